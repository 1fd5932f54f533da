// Stand-in for the sign-in service's user profile.
package com.syvitia.sdk.accountmanagementguideline.valueobject;

import java.util.List;

public class IGGUserProfile {
    private final String iggId;
    private final String loginType;
    private final List<IGGUserBindingProfile> bindingProfiles;

    public IGGUserProfile(String iggId, String loginType, List<IGGUserBindingProfile> bindingProfiles) {
        this.iggId = iggId;
        this.loginType = loginType;
        this.bindingProfiles = bindingProfiles;
    }

    public String getIGGID() {
        return iggId;
    }

    /** The IGGLoginType name the account logged in with. */
    public String getLoginType() {
        return loginType;
    }

    public List<IGGUserBindingProfile> getBindingProfiles() {
        return bindingProfiles;
    }
}
