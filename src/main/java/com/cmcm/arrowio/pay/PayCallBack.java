/*
 * Result contract for payment flows. These are the codes IplPayCallback sends to the game as
 * status: 100 for success and the 200 range for failures.
 */
package com.cmcm.arrowio.pay;

public interface PayCallBack {
	public final static int PAY_SUCESSED = 100;// 支付成功

	public final static int PAY_FAILED = 200; // 支付失败
	public final static int PAY_FAILED_NETERROR = 201;
	public final static int PAY_FAILED_SEVERERROR = 202;
	public final static int PAY_FAILED_DATAERROR = 203;
	public final static int PAY_FAILED_CANCEL = 204;
	public final static int PAY_FAILED_HAS_REMAIN_ORDER = 205;

	public void onPayCallbackSucced(String arrowUserId, String productId, String orderId, int SDKType);

	public void onPayCallbackFailed(int statusCode);
}
