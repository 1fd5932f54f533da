// Stand-in for Google's ad network set-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** Back to not set up, as at the start of a process. */
    public static void reset() {
        appId = null;
    }
}
