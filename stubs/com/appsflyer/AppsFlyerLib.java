// Stand-in for AppsFlyer: hands the listener the install's conversion data (set by a run or test,
// empty by default) and logs each event with the customer user id.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /** This install's conversion data. */
    public static Map<String, String> conversionData = new HashMap<>();
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.i(TAG, "customer user id " + id);
    }

    public void startTracking(Application application) {
        // The listener is called before startTracking returns; AppsFlyer delivers conversion data
        // later.
        if (listener != null) {
            listener.onInstallConversionDataLoaded(new HashMap<>(conversionData));
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + new TreeMap<>(eventValues) + " customer " + customerUserId);
    }
}
