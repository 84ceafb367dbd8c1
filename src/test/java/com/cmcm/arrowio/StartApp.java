/*
 * Starts the whole app under Robolectric for watching rather than checking. It prints GameApp's
 * start-up log, brings up the local game servers, a Wi-Fi network and the ReportService that
 * GameApp started, and then starts the game through GameTestSupport.startGame. After printing the
 * device facts and storing a signed-in player, each system property that is set runs one more
 * step, in a fixed order: a pay-dialog purchase, a carrier purchase, a feedback post, then a cloud
 * config push. Steps that end in a message to the game wait for it, so a missing message fails the
 * run after WAIT_MILLIS.
 */
package com.cmcm.arrowio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cmcm.arrowio.pay.IplPayCallback;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.pay.SanWangPayAgentHolder;
import com.cmcm.arrowio.ui.PayConfirmDialog;
import com.cmcm.arrowio.utils.IpcSpHelperUtil;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.ixvotec.webview.GameBroadcast;
import com.ixvotec.webview.WebConfigManager;

import gameserver.GameServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as Android does, with the game's servers up, and prints each
 * screen and every message sent to the game. Not part of the test run: see README.md. System
 * properties play the game's side:
 * start.uri (AppActivity's data, e.g. arrow://share/abc123), start.buy (a product bought through the
 * pay dialog's third-party button), start.carrier (a product bought with carrier billing),
 * start.feedback (feedback text posted by the web side), start.cloud (a cloud config file pushed).
 */
@RunWith(GameTestRunner.class)
public class StartApp {
    /**
     * Thirty seconds is the longest each step waits for its DeviceHelper message before the run
     * fails.
     */
    private static final long WAIT_MILLIS = 30 * 1000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("GameApp created: " + app.getClass().getName());
        // GameApp was created before the test body ran, so its log lines under AndroidUtils' tag
        // are already in ShadowLog and are printed in the order they were recorded.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(AndroidUtils.getTag())) {
            System.out.println("GameApp: " + log.msg);
        }
        GameServer.start();
        GameTestSupport.goOnline();
        // The service intent that GameApp started is taken from the application shadow and used to
        // create ReportService, as Android would.
        Robolectric.buildService(ReportService.class, shadowOf(app).getNextStartedService()).create();
        System.out.println("ReportService created");

        // An intent is passed even without start.uri. startGame copies its data and extras onto
        // AppActivity's intent, so an empty intent adds nothing.
        Intent appIntent = new Intent();
        String uri = System.getProperty("start.uri");
        if (uri != null) {
            appIntent.setData(Uri.parse(uri));
        }
        AppActivity game = GameTestSupport.startGame(appIntent).get();
        NativeUtil device = NativeUtil.getInstance();
        System.out.println("device: model " + device.getModel() + ", OS " + device.getOSVersion() + ", version "
                + device.getVersionCode() + ", android id " + device.getAndroidId() + ", uuid " + device.getUUID()
                + ", language " + device.getSystemLanguage());
        // The game's web side signs the player in.
        app.getSharedPreferences(WebConfigManager.CONFIG_NAME, Context.MODE_PRIVATE).edit()
                .putString("userId", "player1").putString("deviceId", device.getUUID()).commit();

        String buy = System.getProperty("start.buy");
        if (buy != null) {
            // The dialog opens for player1 with the product named in start.buy. For a product it
            // does not know, a toast is shown instead of a dialog, and the null branch prints that
            // toast's text.
            PayConfirmDialog.startPayConfirmDialog("player1", "0", buy);
            PayConfirmDialog dialog = (PayConfirmDialog) ShadowDialog.getLatestDialog();
            if (dialog == null) {
                System.out.println("no pay dialog: " + ShadowToast.getTextOfLatestToast());
            } else {
                System.out.println("pay dialog: " + ((TextView) dialog.findViewById(R.id.payconfirm_tv_title)).getText()
                        + " " + ((TextView) dialog.findViewById(R.id.payconfirm_tv_count)).getText());
                // The third-party button starts the purchase. The step ends once payCallBack
                // reaches the game, whatever status it carries.
                dialog.findViewById(R.id.payconfirm_btn_payonlaythird).performClick();
                GameTestSupport.awaitUnityMessage("payCallBack", WAIT_MILLIS);
            }
        }
        String carrier = System.getProperty("start.carrier");
        if (carrier != null) {
            // The log is cleared so the wait below sees only this carrier purchase's payCallBack,
            // not one left over from the start.buy step.
            ShadowLog.clear();
            // These are the same calls, in the same order, as CarrierPayTest: init with the
            // context, get, then the holder's China Mobile init with the activity, and only then
            // pay.
            SanWangPayAgentHolder.init(app);
            SanWangPayAgentHolder.get();
            PayAgentHolder.createInstance().initChinaMobileApp(game);
            SanWangPayAgentHolder.get().pay("player1", carrier, new IplPayCallback());
            GameTestSupport.awaitUnityMessage("payCallBack", WAIT_MILLIS);
        }
        String feedback = System.getProperty("start.feedback");
        if (feedback != null) {
            // The feedback text is sent as the feedback_msg field of a JSON string, and the step
            // waits for showFeedbackSuccess.
            GameBroadcast.PostFeedbackData(app, new JSONObject().put("feedback_msg", feedback).toString());
            GameTestSupport.awaitUnityMessage("showFeedbackSuccess", WAIT_MILLIS);
        }
        String cloud = System.getProperty("start.cloud");
        if (cloud != null) {
            CloudConfig.getInstance().push(new String(Files.readAllBytes(Paths.get(cloud)), StandardCharsets.UTF_8));
            // Idling the main looper lets the pushed config be delivered before KEY_AD is read
            // back.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("key_ad: " + IpcSpHelperUtil.getInstance().sp_getStringValue(IpcSpHelperUtil.KEY_AD, null));
        }
    }
}
