package org.cocos2dx.cpp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starts the game through the manifest's launcher and prints what reached the stand-ins. */
public class Start extends GameTest {
    @Test
    public void start() {
        launch();
        idle(3000);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
