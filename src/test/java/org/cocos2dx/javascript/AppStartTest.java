/*
 * Checks that launching AppActivity makes JS receive exactly one onInitIggSdkFinished call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void launchingAppActivityInitialisesTheSdk() {
        assertEquals(1, js("onInitIggSdkFinished").size());
    }
}
