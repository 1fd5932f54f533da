// Stand-in for the Facebook SDK's access token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAt;

    /**
     * The SDK's token also carries app id, user id, permissions.
     */
    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getToken() {
        return token;
    }
}
