/*
 * Checks the start sequence. MainActivity asks for READ_PHONE_STATE and, depending on the answer,
 * either starts AppActivity and finishes, or stays and asks again. RequestPermissionActivity asks
 * for its permissions only after a delay, and GameApp's start-up sets the public method, starts
 * ReportService and readies the pay agents. Each test builds its own activity and answers a
 * permission request by calling onRequestPermissionsResult directly, as the system dialog would.
 */
package com.cmcm.arrowio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.unipay.BaiduPay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GameTestRunner.class)
public class StartTest {

    @Test
    public void grantedPhoneStateGoesOnToAppActivity() {
        // With the permission already held, MainActivity goes straight on: AppActivity is the
        // first activity it starts, and MainActivity finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedPhoneStateAsksAgainAndStays() {
        // Nothing is granted here, so setup ends with a request for READ_PHONE_STATE alone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Denied without "don't ask again"
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);

        // A denial while the rationale flag is set leads MainActivity to ask again, and the test
        // expects the same request code for that new request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(request.requestCode, shadow.getLastRequestedPermission().requestCode);
        // Only permission requests were started, not the game.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void interruptedRequestStaysAndDenialForGoodGoesOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();

        // Empty arrays are what Android delivers when a request is interrupted. MainActivity is
        // expected to neither start the game nor finish on them.
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(main.isFinishing());

        // Here the rationale flag is left unset, as after "don't ask again", so the denial lets
        // the game start anyway.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent next;
        // Any permission request intents started along the way are skipped to reach the
        // AppActivity intent.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void requestPermissionActivityAsksForFourPermissionsAfterItsDelay() {
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Nothing is requested at creation. Advancing the main looper by two seconds runs the
        // delayed request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gameAppStartupSetsPublicMethodAndPayAgents() {
        // Nothing is built before these checks, so they see only what GameApp's onCreate set up.
        assertTrue(PublicMethodUtil.getInst().getiPublicMethod() instanceof PublicMethodImpt);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReportService.class.getName(), service.getComponent().getClassName());

        // The holder's agents were set up by GameApp: onCreate reaches the Baidu agent through them.
        PayAgentHolder.createInstance().onCreate(Robolectric.buildActivity(MainActivity.class).get());
        // diamonds_60 is found by the Baidu agent once the holder's onCreate has reached it.
        assertNotNull(BaiduPay.getInstance().getProductInfo("diamonds_60"));
    }
}
