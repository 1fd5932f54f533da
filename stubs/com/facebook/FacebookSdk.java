// Stand-in for the Facebook SDK's entry point. graphAddress is where Graph requests go; runs and
// tests point it at a server on this machine.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static String graphAddress = "https://graph.facebook.com";

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
