// Stand-in for the sign-in service's third-party authorisation profile: a platform and its token.
package com.syvitia.sdk.account.bean;

public class IGGThirdPartyAuthorizationProfile {
    private String platform;
    private String token;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
