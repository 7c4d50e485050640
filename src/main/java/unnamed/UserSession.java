/*
 * Process-wide holder of the signed-in user's source and ID, loaded once from the
 * "coinbill_data_sp" preferences and written back on every change. getInstance creates the
 * instance on first use from the application context, so later calls ignore their context
 * argument. A user counts as logged in only when both values are non-empty, and setFacebookUser
 * with an empty ID logs the user out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class UserSession {
    private static UserSession instance;
    private PreferenceStore prefs;
    private String userId;
    private String userSource;

    private UserSession(Context context) {
        this.prefs = PrefsFactory.open(context.getApplicationContext(), "coinbill_data_sp");
        this.userSource = this.prefs.getString("user_source", "");
        this.userId = this.prefs.getString("user_id", "");
        this.prefs.getBoolean("finish_plus_old_system_coin", false);
    }

    public static UserSession getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new UserSession(context);
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userSource) && !TextUtils.isEmpty(userId);
    }

    public String getUserSource() {
        return userSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setFacebookUser(String str) {
        if (TextUtils.isEmpty(str)) {
            this.clearUser();
            return;
        }
        userSource = "facebook";
        userId = str;
        prefs.putString("user_source", userSource);
        prefs.putString("user_id", userId);
    }

    public void clearUser() {
        // The values are stored as empty strings rather than removed, so a later process reads ""
        // back and isLoggedIn returns false.
        userSource = "";
        userId = "";
        prefs.putString("user_source", userSource);
        prefs.putString("user_id", userId);
    }

}
