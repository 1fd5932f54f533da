// Stand-in for the Cocos2d-x JavaScript bridge: it logs each script it is handed, which is what
// "JS received" means here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        // The script is never run and the result is always 0 here; the engine's evalString
        // evaluates the script in its JavaScript engine.
        return 0;
    }
}
