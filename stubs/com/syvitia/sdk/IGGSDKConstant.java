// Stand-in for the maker's SDK constants.
package com.syvitia.sdk;

public class IGGSDKConstant {

    /**
     * The game's scripts send the ordinal, so the order stays as it is.
     */
    public enum IGGLoginType {
        GUEST("guest"), FACEBOOK("facebook"), Email("email"), GOOGLE_PLAY("googleplus");

        private final String typeName;

        IGGLoginType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        public static IGGLoginType getInstanceFromTypeName(String typeName) {
            for (IGGLoginType type : values()) {
                if (type.typeName.equals(typeName)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum IGGAppConfigContentFormat {
        DEFAULT
    }
}
