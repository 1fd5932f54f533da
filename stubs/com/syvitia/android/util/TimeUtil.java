// Stand-in for the maker's TimeUtil.
package com.syvitia.android.util;

public class TimeUtil {

    /**
     * Now, in milliseconds.
     */
    public static long getCurrTimeStemp() {
        return System.currentTimeMillis();
    }
}
