/*
 * Wraps the GameInterface billing SDK. onCreate keeps a weak reference to the activity and
 * initializes the SDK; pay then fetches an order id from the payment server on a background thread
 * and, on success, starts billing on the main thread. State flows through static fields: pay
 * stores the user and product ids, the server response stores the order id, and PayCallback reads
 * all three when the SDK reports a result. Every failure path, from a bad HTTP status to an
 * exception, ends in MobPayAgentHolder.payFail, and results reach the game only through
 * MobPayAgentHolder.
 */
package com.cmcm.arrowio.pay.YdPay.cmgamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.cmcm.arrowio.IPublicMethod;
import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.pay.ProductInfo;
import com.cmcm.arrowio.pay.YdPay.pay.MobPayAgentHolder;
import com.cmcm.arrowio.sig.SnsSigCheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CmgameSDKUtil {
    /**
     * Shared between pay, the request thread and PayCallback; a second pay before the first result
     * arrives overwrites these, so the callback reports the later values.
     */
    private static String mUserId;
    private static String mCpOrderId;
    private static String mProductId;
    private static WeakReference<Activity> sActRef;

    public static Activity getActivity() {
        // Null when onCreate was never called or the activity has been collected.
        return sActRef != null && sActRef.get() != null ? sActRef.get() : null;
    }

    public static void onCreate(Activity act) {
        sActRef = new WeakReference<Activity>(act);
        GameInterface.initializeApp(act);
        Log.d("cmbilling", "onCreate initializeApp");
    }

    public static void pay(String userid, String productid, String billingIndex) {
        Log.d("cmbilling pay: ", " userid: " + userid + " productid:" + productid);
        // Without an activity nothing is requested and no callback fires, so the caller gets no
        // result at all.
        if (getActivity() != null) {
            mUserId = userid;
            mProductId = productid;
            requestOrderId(productid, billingIndex);
        }
    }

    public static boolean isMusicEnable() {
        return GameInterface.isMusicEnabled();
    }


    //签名 key, 用于验证请求参数是否被篡改, 因此key 的保密级别非常高
    private static final String CMBILLING_KEY = "YOUR_SIGN_KEY";
    private static final String sURL = "https://arrowpay.example/arrow/pay/mon/getOrderId";
    private static final String sURI = "/pay/mon/getOrderId";

    private static void requestOrderId(final String productid, final String billingIndex) {
        // Created on the calling thread but bound to the main looper, so the worker thread can
        // post the billing call back to the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();

                    // A null product for an unknown id throws inside the try and is reported as a
                    // payment failure.
                    ProductInfo product = MobPayAgentHolder.getProductInfo(productid);

                    // Only these six fields are signed; the form below repeats them with identical
                    // values and adds the signature, so both lists must change together.
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("socialId", mUserId);
                    parameters.put("platformType", "0");
                    parameters.put("productCode", product.getProductId());
                    parameters.put("fee", product.getPriceAmount() + "");
                    parameters.put("deviceId", iPublicMethod.getUUID());
                    parameters.put("protocolVer", iPublicMethod.getProtocolVer());

                    String sign = SnsSigCheck.makeSig("POST", "/arrow/pay/mon/getOrderId", parameters, CMBILLING_KEY);
                    List<NameValuePair> kvs = new ArrayList<NameValuePair>();
                    kvs.add(new BasicNameValuePair("socialId", mUserId));
                    kvs.add(new BasicNameValuePair("platformType", "0"));
                    kvs.add(new BasicNameValuePair("productCode", product.getProductId()));
                    kvs.add(new BasicNameValuePair("fee", product.getPriceAmount() + ""));
                    kvs.add(new BasicNameValuePair("deviceId", iPublicMethod.getUUID()));
                    kvs.add(new BasicNameValuePair("protocolVer", iPublicMethod.getProtocolVer()));
                    kvs.add(new BasicNameValuePair("sign", sign));
                    HttpPost httppost = new HttpPost(sURL);
                    httppost.setEntity(new UrlEncodedFormEntity(kvs, "UTF-8"));
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpResponse response = httpClient.execute(httppost);
                    String result = EntityUtils.toString(response.getEntity());
                    Log.d("cmbilling--", "result---" + result);
                    // Success needs a 200 status, a non-empty body, res_code 0 and a non-empty
                    // orderId; anything else falls through to the single payFail below. A body
                    // without res_code makes getInt throw, which also ends in payFail.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        if (TextUtils.isEmpty(result)) {
                            MobPayAgentHolder.payFail();
                            return;
                        }
                        JSONObject json = new JSONObject(result);
                        int resCode = json.getInt("res_code");
                        if (resCode == 0) {
                            mCpOrderId = json.optString("orderId");
                            if (!TextUtils.isEmpty(mCpOrderId)) {
                                // doBilling runs on the main thread with the SDK billing index and
                                // the server order id, which PayCallback later reads back from
                                // mCpOrderId.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("cmbilling  doBilling: ", "" + billingIndex);
                                        GameInterface.doBilling(sActRef.get(), true, true, billingIndex, mCpOrderId, new PayCallback());
                                    }
                                });
                                // Returns so the trailing payFail is skipped; the outcome now
                                // comes from PayCallback.
                                return;
                            }

                        }
                    }

                    MobPayAgentHolder.payFail();
                } catch (Exception e) {
                    Log.e("cmbilling", "getorderid exception.", e);
                    MobPayAgentHolder.payFail();
                }
            }
        }.start();
    }


    //支付结果回调处理类
    static class PayCallback implements GameInterface.IPayCallback {

        /**
         * Result code 1 means paid and 2 means failed; every other code is treated as a cancel.
         */
        public void onResult(int resultCode, String billingIndex, Object obj) {
            Log.d("cmbilling  onResult: ", resultCode + "..." + billingIndex + " : " + obj);
            switch (resultCode) {
                case 1:
                    //保存服务器返回的订单id
                    PublicMethodUtil.getInst().getiPublicMethod().saveOrderId(mCpOrderId);
                    //向服务器发送通知
                    MobPayAgentHolder.sendOrder(mUserId, mProductId, mCpOrderId);
                    break;
                //此次请求已失败退出，并不代表后续不再收费，有可能成功调用了2条以上的计费请求，这时只能放弃本次动作，重新进行购买
                case 2:
                    MobPayAgentHolder.payFail();
                    break;
                //取消计费，放弃本次购买操作
                default:
                    MobPayAgentHolder.payCancel();
                    break;
            }
        }

    }
}
