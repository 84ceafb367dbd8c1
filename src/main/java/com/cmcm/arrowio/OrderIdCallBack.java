/*
 * Subclasses handle a successful order id, while failures go to the wrapped PayCallBack and are
 * dropped when it is null.
 */
package com.cmcm.arrowio;

import com.cmcm.arrowio.pay.PayCallBack;

public abstract class OrderIdCallBack {
    public abstract void callBackSucced(String orderId);
    private PayCallBack mcallBack;
    public OrderIdCallBack(PayCallBack callBack) {
        mcallBack=callBack;
    }
    public void callBackFailed(int result){
        if (mcallBack!=null){
            mcallBack.onPayCallbackFailed(result);
        }
    }
}
