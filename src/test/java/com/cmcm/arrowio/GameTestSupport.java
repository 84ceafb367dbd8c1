package com.cmcm.arrowio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as Android and the game would: the network, the start, and the game's messages.
 */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    /**
     * Sets the active network: a connected one of the type and subtype, or none for type -1.
     */
    public static void setNetwork(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    public static void goOnline() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    /**
     * The start: MainActivity, its READ_PHONE_STATE request granted and answered as the system
     * dialog would, then the AppActivity it starts, built and resumed. The intent's data and extras
     * go to AppActivity.
     */
    public static ActivityController<AppActivity> startGame(Intent appIntent) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("screen: MainActivity");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permission request: " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            System.out.println("permission granted");
        }
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        if (next == null || !AppActivity.class.getName().equals(next.getComponent().getClassName())) {
            fail("MainActivity did not start AppActivity: " + next);
        }
        if (appIntent != null) {
            next.setData(appIntent.getData());
            next.putExtras(appIntent);
        }
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        System.out.println("screen: AppActivity resumed");
        return game;
    }

    /**
     * Runs the main looper until the game has been sent a DeviceHelper message for the method, and
     * returns that message's text (the first, when there are several).
     */
    public static String awaitUnityMessage(String method, long timeoutMillis) {
        return await("DeviceHelper." + method + " message", timeoutMillis, () -> {
            List<String> messages = unityMessages(method);
            return messages.isEmpty() ? null : messages.get(0);
        });
    }

    /**
     * Runs the main looper, as the app's other threads post to it, until the value is there.
     */
    public static <T> T await(String what, long timeoutMillis, Supplier<T> value) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the DeviceHelper messages for the method sent so far in this test.
     */
    public static List<String> unityMessages(String method) {
        String prefix = "UnitySendMessage DeviceHelper." + method + "(";
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length(), msg.length() - 1))
                .collect(Collectors.toList());
    }
}
