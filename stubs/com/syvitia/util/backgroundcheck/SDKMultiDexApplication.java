// Stand-in for the maker's base application class.
package com.syvitia.util.backgroundcheck;

import android.app.Application;

public class SDKMultiDexApplication extends Application {
}
