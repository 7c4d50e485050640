// Stand-in for the Facebook SDK's AccessToken (sign-in is not rebuilt). There is no current token,
// so the app counts as not signed in, unless one was set (a test signs in a user id this way).
// sxzjq is the name the project calls isExpired by.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean sxzjq() {
        return false;
    }
}
