/*
 * Manages Facebook sign-in and keeps the user's id, photo URL and name in RankManager's API store.
 * A new helper, refresh() and a successful login each fetch the "/me" profile through a Graph
 * request whose callback saves those values. login() either saves test data from ObbConfigReader
 * or registers the login callback and opens the read-permission login, whose result arrives
 * through onActivityResult. isLoggedIn and getSavedUserId read the stored id, not the access
 * token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calrero.rank.RankManager;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {
    private CallbackManager callbackManager;

    private FacebookLoginHelper(Context context) {
        AccessToken t = AccessToken.getCurrentAccessToken();
        // Counts as signed in only when a token exists and sxzjq() returns false.
        boolean isLoggedIn = t != null && !t.sxzjq();
        if (isLoggedIn) {
            requestProfile();
        }
    }

    private void requestProfile() {
        Bundle params = new Bundle();
        params.putString("fields", "picture,name,id,email,permissions");
        // The response goes to a static handler, so nothing on this instance is touched.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", params, HttpMethod.GET, FacebookLoginHelper::handleProfileResponse);
        request.executeAsync();
    }

    /**
     * Each call builds a new helper, which may start a profile request, and which has no
     * callbackManager until login runs.
     */
    public static FacebookLoginHelper getInstance(Context context) {
        return new FacebookLoginHelper(context);
    }

    private static void handleProfileResponse(GraphResponse response) {
        JSONObject profile;
        try {
            profile = response.getJSONObject();
            // A null JSON object, or a missing name or id (which throws JSONException), leaves the
            // stored data unchanged.
            if (null == profile) {
                return;
            }
            String name = profile.getString("name");
            String id = profile.getString("id");
            // The photo URL is built from the id alone rather than from the returned picture
            // field.
            String photoUrl = "http://graph.facebook.com/" + id + "/picture";
            RankManager.getInstance().getApi().saveFacebookLogin(id, photoUrl, name);
        } catch (JSONException e) {
        }
    }

    private void registerLoginCallback() {
        // Registers only once per helper, so repeated logins don't stack callbacks.
        if (null != callbackManager) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestProfile();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // Stored values are cleared to empty strings, which makes isLoggedIn return false.
        RankManager.getInstance().getApi().saveFacebookLogin("", "", "");
    }

    /** Fetches the signed-in user's profile again, as a new helper does. */
    public void refresh() {
        AccessToken t = AccessToken.getCurrentAccessToken();
        if (t != null && !t.sxzjq()) {
            requestProfile();
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(RankManager.getInstance().getApi().getFacebookId());
    }

    public String getSavedUserId() {
        return RankManager.getInstance().getApi().getFacebookId();
    }

    /**
     * Must be forwarded from the activity for login results to reach the callback; it does nothing
     * before login has registered one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(Activity activity) {
        // In test mode the Facebook login is skipped and config values are saved directly, with
        // the id also given to AdsManager.
        boolean fbTest = ObbConfigReader.getBoolean("fbtest");
        if (fbTest) {
            String fbId = ObbConfigReader.getString("fbid");
            String fbName = ObbConfigReader.getString("fbname");
            if (TextUtils.isEmpty(fbId)) {
                // A UUID string has 36 characters, so dropping the first 10 leaves a 26-character
                // id.
                fbId = UUID.randomUUID().toString().substring(10);
            }
            if (TextUtils.isEmpty(fbName)) {
                // For example, id "abc" with no name gives "abc**".
                fbName = fbId + "**";
            }
            RankManager.getInstance().getApi().saveFacebookLogin(fbId, "http://image.gxnews.com.cn/uploadpic/2015/04/17/1452895b8b06ca6e50e14ba7ac063384.jpg", fbName);
            AdsManager.getInstance().setUserId(fbId);
            return;
        }
        registerLoginCallback();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

}
