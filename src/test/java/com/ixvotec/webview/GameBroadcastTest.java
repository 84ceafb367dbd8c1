/*
 * Tests the feedback path from the game's web side to the server. Each test starts the local
 * GameServer, clears its last form, goes online and writes a small log file. webConfig then stores
 * the user id, device id and log path in the web config preferences that the feedback reads. A
 * success shows up as a "showFeedbackSuccess" message to the game. A failure shows up as no such
 * message, or as GameServer.lastFeedback staying null.
 */
package com.ixvotec.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.GameTestRunner;
import com.cmcm.arrowio.GameTestSupport;
import com.ixvotec.util.CompressedFileUtil;

import gameserver.GameServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback from the game's web side: the broadcast, the form NativeUtil posts and the server's answer.
 */
@RunWith(GameTestRunner.class)
public class GameBroadcastTest {
    private static final String FEEDBACK = "{\"feedback_msg\":\"crash\",\"contact\":\"a@b.c\"}";

    private Application mApp;
    private File mLog;

    @Before
    public void setUp() throws Exception {
        // start returns at once after its first call, so calling it before every test is harmless.
        GameServer.start();
        // lastFeedback is static, so it must be cleared or a form from an earlier test would
        // satisfy this one's checks.
        GameServer.lastFeedback = null;
        GameTestSupport.goOnline();
        mApp = RuntimeEnvironment.getApplication();
        mLog = new File(mApp.getFilesDir(), "game.log");
        Files.write(mLog.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
    }

    private void webConfig(String logPath, String deviceId) {
        // commit writes the preferences before it returns, so they are in place before the
        // broadcast below reads them.
        mApp.getSharedPreferences(WebConfigManager.CONFIG_NAME, Context.MODE_PRIVATE).edit()
                .putString("userId", "42").putString("deviceId", deviceId).putString("log_path", logPath).commit();
    }

    private static String text(Map<String, byte[]> form, String name) {
        return new String(form.get(name), StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper to deliver the broadcast, then waits half a second for any background
     * post. A null form therefore only proves nothing arrived within that window.
     */
    private static void assertNothingPosted() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertNull(GameServer.lastFeedback);
    }

    @Test
    public void feedbackWithLogReachesTheServer() throws Exception {
        webConfig(mLog.getPath(), "dev-1");
        GameTestSupport.startGame(null);

        GameBroadcast.PostFeedbackData(mApp, FEEDBACK);

        GameTestSupport.awaitUnityMessage("showFeedbackSuccess", 20 * 1000);
        Map<String, byte[]> form = GameServer.lastFeedback;
        assertEquals("23", text(form, "app_id"));
        // The content is the JSON's feedback_msg, a blank line, then the user id from the
        // preferences and the channel.
        assertEquals("crash\n\nUserID: 42\nChannel: baidu_zhushou", text(form, "content"));
        assertEquals("a@b.c", text(form, "contact"));
        assertEquals("dev-1", text(form, "uuid"));
        assertEquals("yes", text(form, "havelog"));
        // The log part must be a zip whose first entry is named after the log file and holds its
        // bytes unchanged.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(form.get("log")))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("game.log", entry.getName());
            assertEquals("log line", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void withoutLogPathNoLogIsSent() {
        // An empty log path must leave out both the log part and the havelog flag.
        webConfig("", "dev-1");
        GameTestSupport.startGame(null);

        GameBroadcast.PostFeedbackData(mApp, FEEDBACK);

        GameTestSupport.awaitUnityMessage("showFeedbackSuccess", 20 * 1000);
        assertFalse(GameServer.lastFeedback.containsKey("log"));
        assertFalse(GameServer.lastFeedback.containsKey("havelog"));
    }

    @Test
    public void invalidJsonPostsNothing() throws Exception {
        webConfig(mLog.getPath(), "dev-1");
        GameTestSupport.startGame(null);

        // "crash" is not JSON, so the feedback is dropped before anything is posted.
        GameBroadcast.PostFeedbackData(mApp, "crash");

        assertNothingPosted();
    }

    @Test
    public void refusedFeedbackSendsNoSuccess() {
        // Without a device id the form's uuid is empty, which the server refuses.
        webConfig(mLog.getPath(), "");
        GameTestSupport.startGame(null);
        // The zipped log is written to this file in the external storage directory, and the wait
        // below uses its removal.
        File zip = new File(CompressedFileUtil.getExternalStorageDirectoryx(mApp), "diamond.log.zip");

        GameBroadcast.PostFeedbackData(mApp, FEEDBACK);

        // The answer has been handled once the callback has deleted the zipped log.
        GameTestSupport.await("the server's answer", 20 * 1000,
                () -> GameServer.lastFeedback != null && !zip.exists() ? true : null);
        // The server answered code 1 for the empty uuid, so no success message may have been sent.
        assertTrue(GameTestSupport.unityMessages("showFeedbackSuccess").isEmpty());
    }

    @Test
    public void logZipFailsForAMissingFileOrAnUnreadableChild() throws Exception {
        // A log path that does not exist gives null instead of a zip.
        assertNull(CompressedFileUtil.zipLogInfo(new File(mApp.getFilesDir(), "missing.log")));

        File dir = new File(mApp.getFilesDir(), "logs");
        dir.mkdirs();
        Files.copy(mLog.toPath(), new File(dir, "game.log").toPath());
        // A link to a file that does not exist is a child that cannot be read, and it must make
        // the whole zip fail even though game.log is readable.
        Files.createSymbolicLink(new File(dir, "gone.log").toPath(), new File(dir, "missing.log").toPath());
        assertNull(CompressedFileUtil.zipLogInfo(dir));
    }

    @Test
    public void broadcastIsDroppedWhenTheGameIsFinishing() throws Exception {
        webConfig(mLog.getPath(), "dev-1");
        AppActivity game = GameTestSupport.startGame(null).get();
        // The activity is finishing before the broadcast arrives, so the broadcast is dropped and
        // nothing reaches the server.
        game.finish();

        GameBroadcast.PostFeedbackData(mApp, FEEDBACK);

        assertNothingPosted();
    }
}
