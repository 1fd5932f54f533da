// Stand-in for the maker's SDK error: a code, or none.
package com.syvitia.sdk.error;

public class IGGException extends Exception {
    private final String code;

    public IGGException(String code, String message) {
        super(message);
        this.code = code;
    }

    public static IGGException noneException() {
        return new IGGException(null, null);
    }

    public boolean isOccurred() {
        return code != null;
    }

    public boolean isNone() {
        return code == null;
    }

    public String getCode() {
        return code;
    }
}
