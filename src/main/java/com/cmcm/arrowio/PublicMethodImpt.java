/*
 * Supplies per-install values through IPublicMethod: comma-joined user data strings, the package
 * version code, a device id read from WebConfigManager, a channel id from Env, and an order id
 * kept in SharePreferences under "order_id". Most other interface methods return fixed values or
 * do nothing, and the pay agent is only held for whoever sets it.
 */
package com.cmcm.arrowio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cmcm.arrowio.pay.PayAgent;
import com.cmcm.arrowio.utils.Env;
import com.cmcm.arrowio.utils.SharePreferences;
import com.ixvotec.webview.WebConfigManager;

public class PublicMethodImpt implements IPublicMethod {
	/**
	 * Null until setChinaMobileAgent stores one; getChinaMobileAgent returns whatever was last
	 * set.
	 */
	PayAgent agent = null;

	@Override
	public String getUserData(String userid, String productcode) {

		// 格式：返回码,userid,商品ID,版本号,设备ID,12
		return "0," + userid + "," + productcode + "," + getVersionCode() + ","
				+ PublicMethodUtil.getInst().getiPublicMethod().getUUID() + ","
				+ "12";

	}


	@Override
	public String getUserData(String userid, String productcode, String order_id) {
		// 格式：返回码,userid,商品ID,版本号,设备ID,12,订单id
		return "0," + userid + "," + productcode + "," + getVersionCode() + ","
				+ PublicMethodUtil.getInst().getiPublicMethod().getUUID() + ","
				+ "12," + order_id;

	}

	@Override
	public String getPlatformType() {
		return "";
	}

	@Override
	public String getUUID() {
		return WebConfigManager.getInstanse(GameApp.mContext).getStringValue("deviceId","");
	}


	@Override
	public boolean getIsCloudAd() {
		return false;
	}

	@Override
	public String getChannelId() {
		return String.valueOf(Env.getChannelId(GameApp.mContext));
	}


	@Override
	public String getVersionCode() {
		// Kept when the package lookup throws, so callers get "0" rather than null.
		String s = "0";
		PackageManager packageManager = GameApp.mContext.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					GameApp.mContext.getPackageName(), 0);
			s = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return s;
	}

	@Override
	public String getProtocolVer() {
		return SharePreferences.getString("protocolVer", "");
	}

	@Override
	public String getUKey() {
		return "";
	}

	@Override
	public void reportAdClick(int adFlag, int pos) {

	}

	@Override
	public void channelKillProcess() {

	}

	@Override
	public boolean isNoWifiState(Context context) {
		return true;
	}

	@Override
	public void setPriceCallback(String s) {
	}

	@Override
	public void saveOrderId(String s) {
		Log.d("sunsunsun","saveOrderId..." + s);
		// getOrderId reads this same key, and PublicMethodUtil.cleanOrderId empties it by saving
		// an empty string here.
		SharePreferences.setString("order_id",s);
	}

	@Override
	public String getOrderId() {
		String ret =  SharePreferences.getString("order_id","");
		Log.d("sunsunsun","getOrderId..." + ret);
		return ret;
	}

	@Override
	public void sendOrderInfo4399(String productid,String dingdanid,int platformId){

	}

	@Override
	public void payfail4399(int platformId){}

	@Override public PayAgent getChinaMobileAgent() {
		return agent;
	}
	@Override
	public void setChinaMobileAgent(PayAgent chinaMobileAgent) {
		agent=chinaMobileAgent;
	}

	@Override
	public void onGameExit(){}

}
