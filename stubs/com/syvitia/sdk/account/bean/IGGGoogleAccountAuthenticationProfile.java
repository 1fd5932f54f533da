// Stand-in for the sign-in service's Google profile.
package com.syvitia.sdk.account.bean;

public class IGGGoogleAccountAuthenticationProfile extends IGGThirdPartyAuthorizationProfile {
    private IGGGoogleAccountTokenType tokenType;

    public enum IGGGoogleAccountTokenType {
        ID_TOKEN
    }

    public void setTokenType(IGGGoogleAccountTokenType tokenType) {
        this.tokenType = tokenType;
    }
}
