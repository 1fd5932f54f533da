// Stand-in for the sign-in service's binding scenes.
package com.syvitia.sdk.accountmanagementguideline.bindscene;

public class IGGAccountBindScene {

    public IGGThirdPartyAccountBindingScene getThirdPartyAccountBindingScene() {
        return new IGGThirdPartyAccountBindingScene();
    }
}
