/*
 * Sets up the application through its base class, then loads two AsyncTask classes by name and
 * only prints a stack trace if either load fails.
 */
package org.cocos2dx.javascript;

import com.syvitia.util.backgroundcheck.SDKMultiDexApplication;

public class SSApplication extends SDKMultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        fixPushCrash();

    }


    // Loads the AsyncTask classes up front, ignoring any failure
    private void fixPushCrash() {
        try {
            // Class.forName initialises the class as well as loading it.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ig) {
            ig.printStackTrace();
        }
        try {
            Class.forName("com.syvitia.util.AsyncTask");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


}
