// Stand-in for the game server's app config.
package com.syvitia.sdk.bean;

public class IGGAppConfig {
    private final String rawString;
    private final long serverTimestamp;

    public IGGAppConfig(String rawString, long serverTimestamp) {
        this.rawString = rawString;
        this.serverTimestamp = serverTimestamp;
    }

    public String getRawString() {
        return rawString;
    }

    /** In seconds. */
    public long getServerTimestamp() {
        return serverTimestamp;
    }
}
