// Stand-in for the sign-in service's login scenes.
package com.syvitia.sdk.accountmanagementguideline.loginscene;

public class IGGAccountLoginScene {

    public IGGGuestLoginScene getGuestLoginScene() {
        return new IGGGuestLoginScene();
    }

    public IGGThirdPartyAccountLoginScene getThirdPartyAccountLoginScene() {
        return new IGGThirdPartyAccountLoginScene();
    }
}
