package com.cmcm.arrowio;

import android.content.Context;

import com.cmcm.arrowio.pay.PayAgent;

/**
 * What the pay and report code asks of the app: user data, device and channel ids, the order id
 * store and the China Mobile agent. PublicMethodUtil forwards to the one that is set.
 */
public interface IPublicMethod {
	String getUserData(String userid, String productcode);

	String getUserData(String userid, String productcode, String order_id);

	String getPlatformType();

	String getUUID();

	boolean getIsCloudAd();

	String getChannelId();

	String getVersionCode();

	String getProtocolVer();

	String getUKey();

	void reportAdClick(int adFlag, int pos);

	void channelKillProcess();

	boolean isNoWifiState(Context context);

	void setPriceCallback(String s);

	void saveOrderId(String s);

	String getOrderId();

	void sendOrderInfo4399(String productid, String dingdanid, int platformId);

	void payfail4399(int platformId);

	PayAgent getChinaMobileAgent();

	void setChinaMobileAgent(PayAgent chinaMobileAgent);

	void onGameExit();
}
