/*
 * Sends order requests to the payment server over HTTP GET on one background HandlerThread, so
 * requests run one at a time in posting order. One method fetches a server order id and reports it
 * through an OrderIdCallBack called on that background thread. The other verifies an order and
 * answers by sending a Message, whose what code describes the outcome, to the caller's Handler.
 * Both share the same connection setup, one manual redirect hop, line reading and JSON code
 * checks.
 */
package com.cmcm.arrowio.pay;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cmcm.arrowio.OrderIdCallBack;
import com.cmcm.arrowio.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OrderVertify {
	private static OrderVertify sInstance = null;
	/**
	 * Started in the constructor and never quit here; its Looper backs mBackgroundHandler for the
	 * life of the instance.
	 */
	private HandlerThread mThread = new HandlerThread("midas_thread");
	private Handler mBackgroundHandler;
	public static OrderVertify getInstance(){
		// Double-checked lazy creation: the second null check inside the lock stops two threads
		// that both saw null from building two instances.
		if (sInstance == null) {
			synchronized (OrderVertify.class) {
				if (sInstance == null) {
					sInstance = new OrderVertify();
				}
			}
		}
		return sInstance;
	}
	private OrderVertify () {
		mThread.start();
		mBackgroundHandler = new Handler(mThread.getLooper());
	}
	public static final String GET_ORDER_URL = "http://payment.example/game/operation?";
	/**
	 * Code 0 with a non-empty data.orderId succeeds. Code 0 with an empty id, code 2, or an empty
	 * body gives PAY_FAILED_DATAERROR. Any other code, a non-200 status, or any exception
	 * (including a missing data object) gives PAY_FAILED_NETERROR.
	 */
	public void httpGetRequestGetOrdid(final String userid, final JSONObject jsonParam, final OrderIdCallBack callBack) {
		
		mBackgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					// 拼接HTTP请求串
					String params = "content=" + jsonParam.toString() +
							"&key=44&protocolVer=12" +
							"&user=" + userid + "&checkout=1";

					LogUtil.showLog("httpGetRequest url = "+GET_ORDER_URL + params);
					// 完整的Get URL请求串

					URL url = new URL(GET_ORDER_URL + params);
					connection = (HttpURLConnection) url.openConnection();
					connection.setUseCaches(false);
					// The 20 s connect and read limits bound each attempt; a timeout surfaces as
					// an exception and so as a network error.
					connection.setConnectTimeout(20 * 1000);
					connection.setReadTimeout(20 * 1000);
					connection.setRequestMethod("GET");
					connection.setInstanceFollowRedirects(false);  
					// The static call sets the default for connections opened later, so the
					// redirected connection does not follow either. Only one 302 hop is taken, and
					// a second 302 ends in the non-200 branch.
					HttpURLConnection.setFollowRedirects(false);  
					connection.connect();
					int responseCode = connection.getResponseCode();
					// 手动跟随一次302跳转
					if(responseCode == 302) {
						String subUrl = connection.getHeaderField("Location");
						LogUtil.showLog("302 跳转地址  = " + subUrl);
						connection = (HttpURLConnection) new URL(subUrl).openConnection();

						connection.setUseCaches(false);
						connection.setConnectTimeout(20*1000);
						connection.setReadTimeout(20*1000);
						connection.setRequestMethod("GET");
						connection.connect();
					}
					responseCode = connection.getResponseCode();
					LogUtil.showLog("httpGetRequest res code  = " + responseCode);
					if (responseCode == 200) {
						StringBuffer sb = new StringBuffer();

						BufferedReader bfReader = null;
						bfReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"), 8 * 1024);
						String sData = null;
						// readLine returns null at the end and TextUtils.isEmpty(null) is true, so
						// reading also stops at the first blank line. Lines are joined without
						// separators.
						while (!TextUtils.isEmpty(sData = bfReader.readLine())) {
							sb.append(sData);
						}
						bfReader.close();
						connection.disconnect();
						String data = sb.toString();
						LogUtil.showLog("服务器返回 data  = " + data);
						if (!TextUtils.isEmpty(data)) {
							JSONObject json = new JSONObject(data);
							int code = json.optInt("code");//服务错误码
							if (code == 0) {
								JSONObject subJson = json.getJSONObject("data");
								String oid = subJson.optString("orderId");
								// 获取到服务端订单号
								if(!TextUtils.isEmpty(oid)) {
									callBack.callBackSucced(oid);
									return;
								}
								//返回订单号为空
								callBack.callBackFailed(PayCallBack.PAY_FAILED_DATAERROR);
								return;
							} else if (code == 2) {
								callBack.callBackFailed(PayCallBack.PAY_FAILED_DATAERROR);
								return;
							}else {
								// 多种原因定义为网络错误
								callBack.callBackFailed(PayCallBack.PAY_FAILED_NETERROR);
								return;
							}
						} else {
							LogUtil.showLog("data  = " + data);
							// 没数据
							callBack.callBackFailed(PayCallBack.PAY_FAILED_DATAERROR);
							return;
						}
					} else {
						// 网络错误
						LogUtil.showLog("responseCode  = " + responseCode);
						callBack.callBackFailed(PayCallBack.PAY_FAILED_NETERROR);
					}
				} catch (Exception e) {
					LogUtil.showLog("httpGetRequest exception = " + e.toString());
					callBack.callBackFailed(PayCallBack.PAY_FAILED_NETERROR);
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * The Message is obtained on the calling thread and sent once after the try block, so each
	 * call yields one reply. The what codes are: 13, with obj set to the data object's JSON, for
	 * code 0; 2 for code 2; 21 for other codes, an empty body or an exception; and 23 for a
	 * non-200 status.
	 */
	public void httpGetRequestRepairOrdid(final String strParam, Handler mResponseHandler){
		LogUtil.showLog("httpGetRequestRepairOrdid START");
		final Message hMsg = mResponseHandler.obtainMessage();
		mBackgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					LogUtil.showLog("httpGetRequest url = " + GET_ORDER_URL +strParam);
					// 完整的Get URL请求串

					URL url = new URL(GET_ORDER_URL +strParam);
					connection = (HttpURLConnection) url.openConnection();
					connection.setUseCaches(false);
					connection.setConnectTimeout(20 * 1000);
					connection.setReadTimeout(20 * 1000);
					connection.setRequestMethod("GET");
					connection.setInstanceFollowRedirects(false);  
					HttpURLConnection.setFollowRedirects(false);  
					connection.connect();
					int responseCode = connection.getResponseCode();
					// 手动跟随一次302跳转
					if(responseCode == 302) {
						String subUrl = connection.getHeaderField("Location");
						LogUtil.showLog("302 跳转地址  = " + subUrl);
						connection = (HttpURLConnection) new URL(subUrl).openConnection();

						connection.setUseCaches(false);
						connection.setConnectTimeout(20*1000);
						connection.setReadTimeout(20*1000);
						connection.setRequestMethod("GET");
						connection.connect();
					}
					responseCode = connection.getResponseCode();
					LogUtil.showLog("httpGetRequest res code  = " + responseCode);
					if (responseCode == 200) {
						StringBuffer sb = new StringBuffer();

						BufferedReader bfReader = null;
						bfReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"), 8 * 1024);
						String sData = null;
						while (!TextUtils.isEmpty(sData = bfReader.readLine())) {
							sb.append(sData);
						}
						bfReader.close();
						connection.disconnect();
						String data = sb.toString();
						LogUtil.showLog("服务器返回 data  = " + data);
						if (!TextUtils.isEmpty(data)) {
							JSONObject json = new JSONObject(data);
							int code = json.optInt("code");//服务错误码
							if (code == 0) {
								JSONObject subJson = json.getJSONObject("data");
								// 获取到服务端验证订单号
								if (mResponseHandler != null) {
									hMsg.obj = subJson.toString();
									hMsg.what = 13;
								}
							} else if (code == 2) {
								LogUtil.showLog("code  = " + code);
								hMsg.what = 2;
							}else {
								hMsg.what = 21;
							}
						} else {
							LogUtil.showLog("data  = " + data);
							// 没数据
							hMsg.what = 21;
						}
					} else {
						// 网络错误
						LogUtil.showLog("responseCode  = " + responseCode);
						hMsg.what = 23;
					}
				} catch (Exception e) {
					LogUtil.showLog("httpGetRequest exception = " + e.toString());
					hMsg.what = 21;
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				// sendMessage delivers on the Handler's own Looper, not on this background thread.
				mResponseHandler.sendMessage(hMsg);
			}
		});
	}
}
