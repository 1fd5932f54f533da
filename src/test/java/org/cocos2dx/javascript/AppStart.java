package org.cocos2dx.javascript;

import org.junit.Test;

/**
 * Starts the program: AppActivity under Robolectric, its host here, and prints each script that JS
 * received. Run by name: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    /**
     * Launch happens in the base class's setup; this only prints.
     */
    @Test
    public void start() {
        for (String script : logs("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("JS received: " + script);
        }
    }
}
