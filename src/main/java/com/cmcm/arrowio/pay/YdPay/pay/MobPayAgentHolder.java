/*
 * Holds the single carrier billing PayAgent and the static helpers that turn SDK results into
 * PayCallBack calls. onCreate builds and registers the product generator, then initializes the SDK
 * through CmgameSDKUtil. pay remembers the caller's callback in sPayCallback and starts a purchase
 * with the raw product id. CmgameSDKUtil later calls payFail, payCancel or sendOrder, which report
 * to whichever callback the last pay call stored.
 */
package com.cmcm.arrowio.pay.YdPay.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.arrowio.pay.AbsProductInfoGenerator;
import com.cmcm.arrowio.pay.PayAgent;
import com.cmcm.arrowio.pay.PayCallBack;
import com.cmcm.arrowio.pay.ProductInfo;
import com.cmcm.arrowio.pay.YdPay.cmgamesdk.CmgameSDKUtil;
import com.cmcm.arrowio.pay.YdPay.util.GameExitHelper;

public class MobPayAgentHolder {
    private static int sCurrentPackageId = -1;
    public static final int PLATFORM_ID_CMBILLING = 7;
    /**
     * Replaced by every pay call and never cleared; when it is null, payFail, payCancel and
     * sendOrder drop the result.
     */
    public static PayCallBack sPayCallback;

    private MobPayAgentHolder() {

    }

    public static PayAgent get() {
        return sPayAgent;
    }

    /**
     * The varargs are ignored; only the failure code is passed on.
     */
    public static void payFail(String... arg) {
        if (sPayCallback != null) {
            sPayCallback.onPayCallbackFailed(PayCallBack.PAY_FAILED);
        }
    }

    public static void payCancel(String... arg) {
        if (sPayCallback != null) {
            sPayCallback.onPayCallbackFailed(PayCallBack.PAY_FAILED_CANCEL);
        }
    }

    public static void sendOrder(String userid, String productId, String cpOrderId) {
        if (sPayCallback != null) {
            // Success reports the server order id along with platform id 7 for this billing
            // channel.
            sPayCallback.onPayCallbackSucced(userid, productId, cpOrderId, PLATFORM_ID_CMBILLING);
        }
    }

    public static ProductInfo getProductInfo(String oneWayPayId) {
        return sPayAgent.getProductInfo(oneWayPayId);
    }

    private static PayAgent sPayAgent = new PayAgent() {

        public void onCreate(Activity activity) {
            AbsProductInfoGenerator productInfoGenerator = new MobProductInfoGenerator();
            productInfoGenerator.init();
            setProductInfoGenerator(productInfoGenerator);
            CmgameSDKUtil.onCreate(activity);
        }

        public void onStart(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onNewIntent(Intent intent) {
        }

        public String[] getSyncReqArgs() {
            return null;
        }

        public void pay(String userid, String productId,
                        PayCallBack payCallBack) {
            sPayCallback = payCallBack;
            // An empty product id stores the callback but starts nothing, so no result is ever
            // reported.
            if (!TextUtils.isEmpty(productId)) {
                CmgameSDKUtil.pay(userid, productId, getRawProductId(productId));
            }
        }

        public void exitGame(Activity activity) {
            GameExitHelper.GameExit();
        }
    };

}
