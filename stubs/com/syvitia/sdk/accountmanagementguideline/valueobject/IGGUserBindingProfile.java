// Stand-in for the sign-in service's account binding: type name, key and display name.
package com.syvitia.sdk.accountmanagementguideline.valueobject;

public class IGGUserBindingProfile {
    private final String type;
    private final String key;
    private final String displayName;

    public IGGUserBindingProfile(String type, String key, String displayName) {
        this.type = type;
        this.key = key;
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Every binding the server lists is bound. */
    public boolean isHasBound() {
        return true;
    }
}
