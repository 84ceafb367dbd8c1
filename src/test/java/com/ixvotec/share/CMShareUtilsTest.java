/*
 * Checks that the share calls start nothing until the game's activity exists. Once it exists they
 * start their intents from it. shareToWechat sends text and a file URI straight to one package,
 * and shareToSystem wraps a send with no package in a chooser. It also checks that
 * isWechatInstalled follows what the package manager holds.
 */
package com.ixvotec.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.GameTestRunner;
import com.cmcm.arrowio.GameTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing from the game through the system.
 */
@RunWith(GameTestRunner.class)
public class CMShareUtilsTest {

    @Test
    public void sharesOnlyFromTheGameToWechatOrThroughTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        // Before the game's activity exists nothing is shared.
        CMShareUtils.shareToWechat(2, "msg", image.getPath());
        // With no activity yet, the application is the only place a started intent could show up.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppActivity game = GameTestSupport.startGame(null).get();
        CMShareUtils.shareToWechat(2, "msg", image.getPath());
        // The intent is read from the game's activity, not the application, because the share is
        // started from that activity.
        Intent wechat = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("msg", wechat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(image), wechat.getParcelableExtra(Intent.EXTRA_STREAM));

        // A null path must leave the send without a stream extra, as checked below.
        CMShareUtils.shareToSystem(2, "msg", null);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        assertEquals("msg", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wechatInstalledFollowsThePackage() {
        // The package manager starts each test without the package, so the answer is false until
        // it is installed below.
        assertFalse(CMShareUtils.isWechatInstalled());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        assertTrue(CMShareUtils.isWechatInstalled());
    }
}
