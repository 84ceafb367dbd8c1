/*
 * Verifies a finished payment with the order server and reports the result to the game as JSON
 * sent to DeviceHelper.payCallBack. A success callback builds the query into mParams and sends a
 * verify request. A failed answer starts a retry cycle, in which a daemon Timer posts ticks to the
 * main looper that resend the request. ORDER_VERIFY_TIMER_COUNTS holds that cycle's state: -1 is
 * idle, a positive value is the retries left, and 0 means the next failure is final.
 */
package com.cmcm.arrowio.pay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.BuildConfig;
import com.cmcm.arrowio.NativeUtil;
import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IplPayCallback implements PayCallBack {
	private Timer mOrderVerifyTimer;
	ProgressDialog mDialog;
	private String mParams;
	private String mProductId;
	/**
	 * Sentinel meaning no retry cycle is active.
	 */
	int DEFAULT_VERIFY_TIMER_COUTS = -1;
	int ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;

	@Override
	public void onPayCallbackFailed(int code) {
		String msg = "";
		try {
			JSONObject json = new JSONObject();
			json.put("msg", msg);
			json.put("status", code);
			String sJson = json.toString();

			NativeUtil.getInstance().sendUnityMessage("DeviceHelper", "payCallBack", sJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPayCallbackSucced(String userid, String productid, String orderid, int payPlatform) {
		mParams = "";
		mProductId = productid;
		System.out.println("onPayCallbackSucced--");
		// 拼接HTTP请求串
		try {
			JSONObject jsonparams = new JSONObject();
			jsonparams.put("userId", userid);
			jsonparams.put("idType", "0");
			jsonparams.put("deviceId", PublicMethodUtil.getInst().getiPublicMethod().getUUID());
			jsonparams.put("payPlatform", payPlatform);
			jsonparams.put("channelId", PublicMethodUtil.getInst().getiPublicMethod().getChannelId());
			jsonparams.put("orderId", orderid);
			// If a put throws, mParams stays empty and the request carries no query.
			mParams = "content=" + jsonparams.toString() + "&key=45&protocolVer=12";
		} catch (JSONException e) {

		}
		doOrderVerify();
	}

	private void doOrderVerify() {
		// new Handler() binds to the calling thread's Looper, which must exist or Android throws.
		// Retries are started on the main thread, so their replies arrive there.
		OrderVertify.getInstance().httpGetRequestRepairOrdid(mParams, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.d("verifyFail handleMessage : " + msg.what);
				if (msg.what == 13) {
					{
						LogUtil.d("verifyFail handleMessage success ");
						try {
							JSONObject json = new JSONObject( (String)msg.obj);
							// msg.obj holds the server's data object, and optInt gives 0 when code
							// is absent, which counts as success here.
							int code = json.optInt("code");
							if (code == 0) {
								LogUtil.d("verifyFail cancelTimer 13");
								cancelTimer();

								Log.d(getClass().getName(), "code  == 0");
								JSONObject jsonObject = new JSONObject();
								// 所购买的金币数目
								jsonObject.put("count", json.optInt("diamond"));
								jsonObject.put("status", PAY_SUCESSED);
								jsonObject.put("orderId", json.optString("orderId"));
								jsonObject.put("productId", mProductId);
								NativeUtil.getInstance().sendUnityMessage("DeviceHelper", "payCallBack", jsonObject.toString());
								Log.d(getClass().getName(), "payCallBack == " + jsonObject.toString());
								dismissDialog();
							} else {
								// Recasting to 2 makes a final failure report
								// PAY_FAILED_DATAERROR.
								msg.what = 2;
								verifyFail(msg);
							}
						} catch (JSONException e) {
							Log.d(getClass().getName(), "JSONException");
							cancelTimer();
							dismissDialog();
							onPayCallbackFailed(PAY_FAILED_SEVERERROR);
						}
					}
				} else {
					verifyFail(msg);
				}
			}

		});
	}

	/**
	 * Acts in only two states. At -1 it starts the cycle and shows the dialog; at 0 it stops
	 * everything and reports, mapping what 2 to a data error and 3 or 21 to a server error.
	 * Between 1 and 10 it does nothing and waits for the next tick.
	 */
	private void verifyFail(Message msg) {
		LogUtil.d("verifyFail startVerifyTimer");
		if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
			LogUtil.d("verifyFail startVerifyTimer 1");
			startVerifyTimer();
			showDialog();
		} else if (ORDER_VERIFY_TIMER_COUNTS == 0) {
			LogUtil.d("verifyFail timeer onVerifyFail");
			LogUtil.d("verifyFail cancelTimer 2");
			cancelTimer();
			dismissDialog();
			if (msg.what == 2) {
				onPayCallbackFailed(PAY_FAILED_DATAERROR);
			} else if (msg.what == 3) {
				onPayCallbackFailed(PAY_FAILED_SEVERERROR);
			} else if (msg.what == 21) {
				onPayCallbackFailed(PAY_FAILED_SEVERERROR);
			}
		}

	}

	private void startVerifyTimer() {
		Handler handler = new Handler(Looper.getMainLooper());
		ORDER_VERIFY_TIMER_COUNTS = 10;
		mOrderVerifyTimer = new Timer(true);
		// The first tick runs at once, then every 5 s. Ticks at 0, 5, … 45 s take the count from
		// 10 to 0, each resending, so a failed reply seen at 0 ends the cycle.
		mOrderVerifyTimer.schedule(new MyTimerTask(handler), 0, 1000 * 5);
	}

	private class MyTimerTask extends TimerTask {
		Handler mHandler;

		MyTimerTask(Handler handler) {
			mHandler = handler;
		}

		@Override
		public void run() {
			LogUtil.d("verifyFail MyTimerTask counts:" + ORDER_VERIFY_TIMER_COUNTS);
			mHandler.post(new Runnable() {
				@Override
				public void run() {

					if (ORDER_VERIFY_TIMER_COUNTS > 0) {
						ORDER_VERIFY_TIMER_COUNTS--;
						LogUtil.d("verifyFail timer sendVerify");
						doOrderVerify();
					} else {
						// This cancels only the task; the Timer itself is cancelled and cleared by
						// cancelTimer.
						MyTimerTask.this.cancel();
					}
				}
			});

		}
	}

	private void cancelTimer() {
		LogUtil.d("verifyFail cancelTimer");
		// Resetting first also makes a tick already posted to the main looper cancel its task
		// instead of resending, since -1 fails the count > 0 check.
		ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
		if (mOrderVerifyTimer != null) {
			LogUtil.d("verifyFail cancelTimer 1");
			mOrderVerifyTimer.cancel();
			mOrderVerifyTimer.purge();
			mOrderVerifyTimer = null;
		}
	}

	private void showDialog() {
		// Shown only for one build flavor and only with a live activity reference; dismissDialog
		// checks the same flavor.
		if (BuildConfig.FLAVOR.toLowerCase().equals("huawei") && AppActivity.getActivityRef() != null) {
			mDialog = new ProgressDialog(AppActivity.getActivityRef());
			mDialog.setTitle("支付");
			mDialog.setMessage("支付完成，请稍后......");
			mDialog.setCancelable(true);
			mDialog.show();
		}
	}

	private void dismissDialog() {
		if (BuildConfig.FLAVOR.toLowerCase().equals("huawei")) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
}
