// Stand-in for the maker's FCM push registration.
package com.syvitia.sdk.push;

public class IGGFCMPushNotification extends IGGPushNotification {
    private static final IGGFCMPushNotification instance = new IGGFCMPushNotification();

    public static IGGFCMPushNotification sharedInstance() {
        return instance;
    }

    /** Registers this device's push for the IGG id. */
    public void initialize(String iggId) {
        register(iggId);
    }
}
