// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here).
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * The engine runs this on its GL thread; here the UI thread stands in for it.
     */
    public void runOnGLThread(Runnable runnable) {
        // Called from the UI thread, this runs the runnable at once, before returning; the engine
        // instead queues it on the GL thread.
        runOnUiThread(runnable);
    }
}
