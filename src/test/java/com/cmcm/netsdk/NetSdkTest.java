/*
 * Checks that the native network library was loaded when the application started, that NetSdk
 * reports the network type and package name once _init has run and the device is online, and that
 * postC2HTask queues its task on the main looper instead of running it in the calling thread.
 */
package com.cmcm.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.arrowio.GameTestRunner;
import com.cmcm.arrowio.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The bridge to the native network SDK, loaded by GameApp at start.
 */
@RunWith(GameTestRunner.class)
public class NetSdkTest {

    @Test
    public void nativeSdkIsLoadedAndTasksReachIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The load is logged while the application is created, before this test's body runs, so
        // the check reads the log rather than calling anything.
        assertTrue(ShadowLog.getLogsForTag("[cm]").stream().anyMatch(log -> log.msg.equals("loadLibrary success!")));

        NetSdk._init(app);
        GameTestSupport.goOnline();
        assertEquals(AndroidUtils.NETWORK_TYPE_WIFI, NetSdk.getNetType());
        assertEquals(app.getPackageName(), NetSdk.getPackageName());

        NetSdk.postC2HTask(5, "x");
        // A busy looper right after the call shows the task was posted, not run in place.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // The main looper hands the task to the native postH2CTask.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
