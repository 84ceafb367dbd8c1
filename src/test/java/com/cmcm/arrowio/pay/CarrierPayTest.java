/*
 * Exercises carrier billing against the local GameServer. Each test starts the game online,
 * initialises SanWangPayAgentHolder with the AppActivity, opens the China Mobile agent, and then
 * either buys or exits. The outcome of a purchase is read from a PayCallBack that writes one
 * string into mResult. The billing SDK's answer is chosen through GameInterface.billingResult and
 * is reset to cancelled after each test, together with the YD exit listener. GameServer.orders
 * shows whether the server was asked for an order.
 */
package com.cmcm.arrowio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.GameTestRunner;
import com.cmcm.arrowio.GameTestSupport;
import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.sig.SnsSigCheck;

import gameserver.GameServer;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Carrier billing as the game uses it: SanWangPayAgentHolder, the China Mobile agent, the order
 * server and the billing SDK.
 */
@RunWith(GameTestRunner.class)
public class CarrierPayTest {
    private AppActivity mGame;
    /**
     * The callback writes this field, possibly from another thread, while await polls it; it stays
     * null until a callback arrives.
     */
    private volatile String mResult;

    private final PayCallBack mCallback = new PayCallBack() {
        @Override
        public void onPayCallbackSucced(String userId, String productId, String orderId, int sdkType) {
            // Success is flattened to user,product,order,sdkType so that a test can split it on
            // commas.
            mResult = userId + "," + productId + "," + orderId + "," + sdkType;
        }

        @Override
        public void onPayCallbackFailed(int statusCode) {
            // Failure becomes "failed " plus the status code, which tests compare whole against
            // PayCallBack's constants.
            mResult = "failed " + statusCode;
        }
    };

    @Before
    public void startGame() throws Exception {
        // The order server is started and the network put online before the game starts, since
        // buying asks that server for an order.
        GameServer.start();
        GameTestSupport.goOnline();
        mGame = GameTestSupport.startGame(null).get();
        // This init comes before every get and pay in the tests.
        SanWangPayAgentHolder.init(mGame);
    }

    @After
    public void reset() {
        GameInterface.billingResult = GameInterface.BILLING_CANCELLED;
        PublicMethodUtil.getInst().setYDExitListener(null);
    }

    private void openChinaMobileAgent() {
        // get comes before the holder's China Mobile init, the same order StartApp uses.
        SanWangPayAgentHolder.get();
        PayAgentHolder.createInstance().initChinaMobileApp(mGame);
    }

    private String buy(String userId) {
        openChinaMobileAgent();
        SanWangPayAgentHolder.get().pay(userId, "diamonds_60", mCallback);
        // Idles the main looper for up to twenty seconds until the callback has filled mResult.
        return GameTestSupport.await("the pay callback", 20 * 1000, () -> mResult);
    }

    private static void clickExitDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidBillingAfterARealOrderReportsCancel() {
        // The order count before buying. With billing left at cancelled, a single new order shows
        // the server was asked before the SDK cancelled.
        int orders = GameServer.orders.size();

        assertEquals("failed " + PayCallBack.PAY_FAILED_CANCEL, buy("u1"));
        assertEquals(orders + 1, GameServer.orders.size());
    }

    @Test
    public void paidBillingSucceedsWithTheServersOrder() {
        GameInterface.billingResult = GameInterface.BILLING_SUCCESS;

        // The fields are user, product, server order id and sdk type. The server keeps product
        // code d_60 under that order id, and PublicMethodUtil keeps the same id.
        String[] result = buy("u1").split(",");

        assertEquals("u1", result[0]);
        assertEquals("diamonds_60", result[1]);
        assertEquals("d_60", GameServer.orders.get(result[2]));
        assertEquals(String.valueOf(PublicMethodUtil.PAY_PLATFORM_CMBILLING), result[3]);
        assertEquals(result[2], PublicMethodUtil.getInst().getOrderId());
    }

    @Test
    public void serverRefusalFails() {
        int orders = GameServer.orders.size();

        // Without a user the order has no socialId, which the server refuses with a non-zero res_code.
        assertEquals("failed " + PayCallBack.PAY_FAILED, buy(""));
        // The refusal leaves the server's order count as it was before the purchase.
        assertEquals(orders, GameServer.orders.size());
    }

    @Test
    public void signatureIgnoresParameterOrderAndFollowsValues() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("socialId", "u1");
        params.put("fee", "600");
        params.put("productCode", "d_60");
        LinkedHashMap<String, String> reordered = new LinkedHashMap<>();
        reordered.put("productCode", "d_60");
        reordered.put("socialId", "u1");
        reordered.put("fee", "600");
        // Both maps hold the same pairs in a different insertion order and give the same
        // signature. Changing fee from 600 to 601 changes the signature.
        String sign = SnsSigCheck.makeSig("POST", "/arrow/pay/mon/getOrderId", params, "key");

        assertEquals(sign, SnsSigCheck.makeSig("POST", "/arrow/pay/mon/getOrderId", reordered, "key"));
        reordered.put("fee", "601");
        assertNotEquals(sign, SnsSigCheck.makeSig("POST", "/arrow/pay/mon/getOrderId", reordered, "key"));
    }

    @Test
    public void confirmedExitGoesToTheYdListenerInsteadOfEndingTheProcess() {
        AtomicBoolean ydExit = new AtomicBoolean();
        // When a YD exit listener is set, a confirmed exit calls the listener and the process
        // stays alive.
        PublicMethodUtil.getInst().setYDExitListener(() -> ydExit.set(true));
        openChinaMobileAgent();

        SanWangPayAgentHolder.exitYd();
        clickExitDialog(AlertDialog.BUTTON_POSITIVE);

        assertTrue(ydExit.get());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitEndsTheProcessOnlyWhenConfirmed() {
        openChinaMobileAgent();

        SanWangPayAgentHolder.exitYd();
        // The negative button leaves the process running. Opening the dialog again and confirming
        // it kills the process.
        clickExitDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        SanWangPayAgentHolder.exitYd();
        clickExitDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
