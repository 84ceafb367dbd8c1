/*
 * A single pay agent for the Baidu SDK. onCreate must run first: it keeps the activity weakly,
 * installs the product catalogue and starts the SDK. pay looks the product up, builds a JSON order
 * request, gets an order id through OrderVertify, then starts the SDK payment on the UI thread and
 * turns its result into a PayCallBack call. exitBaidu shows the SDK's exit prompt.
 */
package com.cmcm.arrowio.unipay;

import android.app.Activity;
import android.content.Intent;

import com.baidu.pay.BaiduPaySdk;
import com.cmcm.arrowio.IPublicMethod;
import com.cmcm.arrowio.OrderIdCallBack;
import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.pay.AbsProductInfoGenerator;
import com.cmcm.arrowio.pay.OrderVertify;
import com.cmcm.arrowio.pay.PayAgent;
import com.cmcm.arrowio.pay.PayCallBack;
import com.cmcm.arrowio.pay.ProductInfo;
import com.cmcm.arrowio.pay.ProductInfoGenerator;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度支付：先向支付服务器取订单号，再交给百度 SDK 付款
 */
public class BaiduPay extends PayAgent {
    /**
     * Made lazily by getInstance and kept for the life of the process.
     */
    private static BaiduPay sInstance;

    /**
     * Weak, so the static instance does not keep a finished activity alive; pay fails with
     * PAY_FAILED when it is gone or onCreate never ran.
     */
    private WeakReference<Activity> mActRef;

    private BaiduPay() {
    }

    /**
     * Synchronized so two first calls on different threads cannot make two instances.
     */
    public static synchronized BaiduPay getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduPay();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Activity activity) {
        // Replaced on every onCreate, so a recreated activity becomes the one that payments start
        // from.
        mActRef = new WeakReference<Activity>(activity);
        AbsProductInfoGenerator productInfoGenerator = new ProductInfoGenerator();
        // The catalogue is initialised before it is installed, and rebuilt on each onCreate.
        productInfoGenerator.init();
        setProductInfoGenerator(productInfoGenerator);
        BaiduPaySdk.init(activity);
    }

    /**
     * This agent does nothing for the other lifecycle hooks or for new intents.
     */
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void pay(final String userId, final String productId, final PayCallBack payCallBack) {
        final ProductInfo product = getProductInfo(productId);
        // An unknown product fails with PAY_FAILED_DATAERROR before any order request is made.
        if (product == null) {
            payCallBack.onPayCallbackFailed(PayCallBack.PAY_FAILED_DATAERROR);
            return;
        }
        final IPublicMethod publicMethod = PublicMethodUtil.getInst().getiPublicMethod();
        // The body of the order request; idType is sent as the string "0".
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("userId", userId);
            jsonParam.put("idType", "0");
            jsonParam.put("deviceId", publicMethod.getUUID());
            jsonParam.put("channelId", publicMethod.getChannelId());
            jsonParam.put("payPlatform", PublicMethodUtil.PAY_PLATFORM_BAIDU);
            jsonParam.put("productId", productId);
        } catch (JSONException e) {
            // A JSON error is reported as a data error and nothing is sent.
            payCallBack.onPayCallbackFailed(PayCallBack.PAY_FAILED_DATAERROR);
            return;
        }
        // Only the success path is overridden here; the order id arrives in callBackSucced.
        OrderVertify.getInstance().httpGetRequestGetOrdid(userId, jsonParam, new OrderIdCallBack(payCallBack) {
            @Override
            public void callBackSucced(final String orderId) {
                // The activity is read again when the id arrives, since it may have gone while the
                // request ran; then PAY_FAILED is reported and the SDK is not called.
                final Activity activity = mActRef != null ? mActRef.get() : null;
                if (activity == null) {
                    callBackFailed(PayCallBack.PAY_FAILED);
                    return;
                }
                // 百度 SDK 在 UI 线程调起
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's order id goes with the catalogue entry's raw id, price and
                        // title.
                        BaiduPaySdk.pay(activity, orderId, product.getRawProductId(), product.getPriceAmount(),
                                product.getTitle(), new BaiduPaySdk.PayListener() {
                                    @Override
                                    public void onPayResult(int result) {
                                        // Paid: the order id is saved through IPublicMethod before
                                        // success is reported. Cancel and every other result give
                                        // different failure codes.
                                        if (result == BaiduPaySdk.RESULT_PAID) {
                                            publicMethod.saveOrderId(orderId);
                                            payCallBack.onPayCallbackSucced(userId, productId, orderId,
                                                    PublicMethodUtil.PAY_PLATFORM_BAIDU);
                                        } else if (result == BaiduPaySdk.RESULT_CANCEL) {
                                            payCallBack.onPayCallbackFailed(PayCallBack.PAY_FAILED_CANCEL);
                                        } else {
                                            payCallBack.onPayCallbackFailed(PayCallBack.PAY_FAILED);
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * 百度退出确认：确认后结束游戏进程，取消则继续游戏
     */
    @Override
    public void exitBaidu(Activity activity) {
        // Confirming runs the game's exit step and then kills this process; cancelling leaves the
        // game running.
        BaiduPaySdk.exit(activity, new BaiduPaySdk.ExitListener() {
            @Override
            public void onConfirmExit() {
                // Runs before killProcess, because nothing runs after the process ends.
                PublicMethodUtil.getInst().onGameExit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCancelExit() {
            }
        });
    }
}
