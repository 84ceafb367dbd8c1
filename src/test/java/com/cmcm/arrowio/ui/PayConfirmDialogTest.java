/*
 * Exercises the Baidu purchase path. Each test starts the game online against the local
 * GameServer, opens PayConfirmDialog for user u1, and reads the outcome as the JSON of the
 * payCallBack message sent to the game. BaiduPaySdk.payResult decides whether the SDK pays or
 * cancels, and it is set back to cancel after each test. The tests also cover the unknown product,
 * no network and close-icon paths, the Baidu agent's exit dialog, and IplPayCallback's retries for
 * an order the server does not know.
 */
package com.cmcm.arrowio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.baidu.pay.BaiduPaySdk;
import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.GameTestRunner;
import com.cmcm.arrowio.GameTestSupport;
import com.cmcm.arrowio.R;
import com.cmcm.arrowio.pay.IplPayCallback;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.pay.PayCallBack;
import com.cmcm.arrowio.PublicMethodUtil;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase: PayConfirmDialog, the Baidu agent, the payment server and the order verification;
 * and the Baidu agent's exit.
 */
@RunWith(GameTestRunner.class)
public class PayConfirmDialogTest {

    private AppActivity mGame;

    @Before
    public void startGame() throws Exception {
        GameServer.start();
        GameTestSupport.goOnline();
        mGame = GameTestSupport.startGame(null).get();
    }

    @After
    public void unpaid() {
        // Resetting here keeps a paid result from one test out of the next.
        BaiduPaySdk.payResult = BaiduPaySdk.RESULT_CANCEL;
    }

    private static PayConfirmDialog openDialog(String productId) {
        PayConfirmDialog.startPayConfirmDialog("u1", "0", productId);
        // For an unknown product no dialog is shown, so this returns null in that case.
        return (PayConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private static JSONObject payCallBack() throws Exception {
        // Waits up to twenty seconds for the first payCallBack message and parses its text as
        // JSON.
        return new JSONObject(GameTestSupport.awaitUnityMessage("payCallBack", 20 * 1000));
    }

    @Test
    public void unpaidPurchaseReportsCancel() throws Exception {
        PayConfirmDialog dialog = openDialog("diamonds_60");
        // diamonds_60 is titled 60钻石 and priced ¥ 6.00. Of the four pay buttons, only the
        // third-party one is visible.
        assertEquals("60钻石", ((TextView) dialog.findViewById(R.id.payconfirm_tv_title)).getText().toString());
        assertEquals("¥ 6.00", ((TextView) dialog.findViewById(R.id.payconfirm_tv_count)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.payconfirm_btn_payonlaythird).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.payconfirm_btn_payother).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.payconfirm_btn_payduanxin).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.payconfirm_btn_payonlayduanxin).getVisibility());

        // With payResult left at cancel, the click closes the dialog and the game receives
        // PAY_FAILED_CANCEL.
        dialog.findViewById(R.id.payconfirm_btn_payonlaythird).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(PayCallBack.PAY_FAILED_CANCEL, payCallBack().getInt("status"));
    }

    @Test
    public void paidPurchaseIsVerifiedWithTheServersOrder() throws Exception {
        // A paid SDK result sends the purchase on to order verification. Success carries the
        // product, a count of 60, and the server's order id, which PublicMethodUtil also keeps.
        BaiduPaySdk.payResult = BaiduPaySdk.RESULT_PAID;

        openDialog("diamonds_60").findViewById(R.id.payconfirm_btn_payonlaythird).performClick();

        JSONObject result = payCallBack();
        assertEquals(PayCallBack.PAY_SUCESSED, result.getInt("status"));
        assertEquals("diamonds_60", result.getString("productId"));
        assertEquals(60, result.getInt("count"));
        String orderId = result.getString("orderId");
        assertEquals("diamonds_60", GameServer.orders.get(orderId));
        assertEquals(orderId, PublicMethodUtil.getInst().getOrderId());
    }

    @Test
    public void unknownProductToastsAndShowsNoDialog() {
        // diamonds_1 is not a known product: no dialog opens, and only the no_pay_service toast
        // appears.
        assertNull(openDialog("diamonds_1"));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_pay_service),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkToastsAndAsksNoOrder() {
        int orders = GameServer.orders.size();
        PayConfirmDialog dialog = openDialog("diamonds_60");
        // The network is dropped after the dialog opens, so the check happens at the click. The
        // result is the nonetwork toast and no new order on the server.
        GameTestSupport.setNetwork(-1, 0);

        dialog.findViewById(R.id.payconfirm_btn_payonlaythird).performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(orders, GameServer.orders.size());
    }

    @Test
    public void closeIconReportsCancel() throws Exception {
        PayConfirmDialog dialog = openDialog("diamonds_60");

        // The close icon counts as a cancel, just as an unpaid purchase does.
        dialog.findViewById(R.id.payconfirm_img_close).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(PayCallBack.PAY_FAILED_CANCEL, payCallBack().getInt("status"));
    }

    @Test
    public void baiduExitEndsTheProcessOnlyWhenConfirmed() {
        PayAgentHolder.createInstance().exitBaidu(mGame);
        // Each exitBaidu call shows a new dialog. Declining it leaves the process running, and
        // confirming the second one kills it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PayAgentHolder.createInstance().exitBaidu(mGame);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unknownOrderIsRetriedThenFailsWithDataError() throws Exception {
        long start = System.currentTimeMillis();

        // This is a success for an order id the server does not know, so verification retries
        // before failing with PAY_FAILED_DATAERROR.
        new IplPayCallback().onPayCallbackSucced("u1", "diamonds_60", "unknown-order", PublicMethodUtil.PAY_PLATFORM_BAIDU);

        // The eighty-second wait covers the retries, which the assertion below times at 45 seconds
        // or more.
        JSONObject result = new JSONObject(GameTestSupport.awaitUnityMessage("payCallBack", 80 * 1000));
        assertEquals(PayCallBack.PAY_FAILED_DATAERROR, result.getInt("status"));
        // Ten retries on the verify timer, five seconds apart, came before the failure.
        assertTrue(System.currentTimeMillis() - start >= 45 * 1000);
    }
}
