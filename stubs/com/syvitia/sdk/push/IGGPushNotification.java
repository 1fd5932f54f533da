// Stand-in for the maker's push registration: which IGG id this device receives pushes for.
package com.syvitia.sdk.push;

import android.util.Log;

public class IGGPushNotification {
    private static IGGPushNotification current = new IGGPushNotification();
    private String iggId;

    public static IGGPushNotification getCurrent() {
        return current;
    }

    void register(String iggId) {
        this.iggId = iggId;
        current = this;
        Log.i(getClass().getSimpleName(), "push registered for IGG id " + iggId);
    }

    public void uninitialize() {
        if (iggId != null) {
            Log.i(getClass().getSimpleName(), "push unregistered for IGG id " + iggId);
        }
        iggId = null;
    }
}
