package com.veldebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs MainActivity on Robolectric (Android's host here) through create, start and
 * resume, printing the app's log. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
