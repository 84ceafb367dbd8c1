/*
 * Keeps one lazily created instance that forwards user data, order id and game exit calls to
 * whichever IPublicMethod was last passed to setiPublicMethod. It also stores the listeners and
 * the current platform id that other code reads from it. The forwarding methods return an empty
 * string or do nothing while their target is unset. onGameExit has no such check, so it needs the
 * implementation set first. getPayPlatform translates a PLATFORM_* id into its PAY_PLATFORM_*
 * counterpart.
 */
package com.cmcm.arrowio;

import android.util.Log;

public class PublicMethodUtil { private static PublicMethodUtil mInstance = null;
	private IListener mListener;
	private IPublicMethod mPublicMethod;

	/**
	 * Same string PublicMethodImpt uses as its SharePreferences key for the order id.
	 */
	public static final String ORDER_ID = "order_id";

	private PublicMethodUtil() {}

	public static PublicMethodUtil getInst() {
		// The second null check runs under the class lock, so a thread that waited while another
		// created the instance returns that one instead of building another.
		if (mInstance == null) {
			synchronized (PublicMethodUtil.class) {
				if (mInstance == null) {
					mInstance = new PublicMethodUtil();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Optional; getYYBInfo returns an empty string until a listener is set.
	 */
	public void setListener(IListener listener) {
		this.mListener = listener;
	}

	public String getYYBInfo() {

		if (mListener != null) {
			return mListener.getYYBInfo();
		}

		return "";
	}



	public String getUserData(String userid, String productcode) {
		if (mPublicMethod != null) {
			return mPublicMethod.getUserData(userid, productcode);
		}

		return "";
	}

	public String getUserData(String userid, String productcode,
							  String order_id) {
		if (mPublicMethod != null) {
			return mPublicMethod.getUserData(userid, productcode, order_id);
		}

		return "";
	}

	/**
	 * Clears the stored order id by saving an empty string, which getOrderId then returns; with no
	 * implementation set it does nothing.
	 */
	public void cleanOrderId(){
		if (mPublicMethod != null) {
			mPublicMethod.saveOrderId("");
		}
	}



	public String getOrderId() {
		if (mPublicMethod != null) {
			return mPublicMethod.getOrderId();
		}

		return "";
	}

	public ISWTGameExit mSWTListener;

	public void setSWTExitListener(ISWTGameExit listener) {
		mSWTListener = listener;
	}

	public IYDGameExit mYDListener;

	public void setYDExitListener(IYDGameExit listener) {
		mYDListener = listener;
	}

	public ITencentExipre mExipreListener;

	public void setTencentExpireListener(ITencentExipre listener) {
		mExipreListener = listener;
	}

	/**
	 * Starts at 0, the value PAY_PLATFORM_XIAOMI and PLATFORM_XIAOMI share, until
	 * setCurrentPlatform replaces it; any int is accepted.
	 */
	public int mCurrentPlatform = PAY_PLATFORM_XIAOMI;

	public void setCurrentPlatform(int platform) {

		Log.d("platform", "platform is " + platform);
		mCurrentPlatform = platform;
	}

	public int getCurrentPlatform() {

		return mCurrentPlatform;
	}


	public interface ISWTGameExit {
		void onSWTExit();
	}

	public interface IYDGameExit {
		void onYDExit();
	}

	public interface ITencentExipre {
		void onTencentExipre();
	}

	public void onGameExit(){
		// Dereferences mPublicMethod without a null check, so setiPublicMethod must have run
		// before this is called.
		mPublicMethod.onGameExit();
	}

	public void setiPublicMethod(IPublicMethod iPublicMethod) {
		this.mPublicMethod = iPublicMethod;
	}

	public IPublicMethod getiPublicMethod() {
		return mPublicMethod;
	}

	/**
	 * Pay ids run from 0 to 21 without gaps, then jump to 26 and 27; 22 to 25 are not defined
	 * here.
	 */
	public static final int PAY_PLATFORM_XIAOMI = 0;
	public static final int PAY_PLATFORM_BAIDU = 1;
	public static final int PAY_PLATFORM_HUAWEI = 2;
	public static final int PAY_PLATFORM_MIDAS = 3;
	public static final int PAY_PLATFORM_TECENT = 4;
	public static final int PAY_PLATFORM_TELECOM = 5;
	public static final int PAY_PLATFORM_UNICOM = 6;
	public static final int PAY_PLATFORM_CMBILLING = 7;
	public static final int PAY_PLATFORM_YYB = 8;
	public static final int PAY_PLATFORM_OPPO = 9;
	public static final int PAY_PLATFORM_BAIDU_SINGLE = 10;
	public static final int PAY_PLATFORM_UC = 11;
	public static final int PAY_PLATFORM_LENOVO = 12;
	public static final int PAY_PLATFORM_COOLPAD = 13;
	public static final int PAY_PLATFORM_JINLI = 14;
	public static final int PAY_PLATFORM_MEIZU = 15;
	public static final int PAY_PLATFORM_VIVO = 16;
	public static final int PAY_PLATFORM_4399 = 17;
	public static final int PAY_PLATFORM_ANZHI = 18;
	public static final int PAY_PLATFORM_UC_MOBILE = 19;
	public static final int PAY_PLATFORM_HUAWEI_SINGLE = 20;
	public static final int PAY_PLATFORM_YYH = 21;

	public static final int PAY_PLATFORM_JINRITOUTIAO = 26;
	public static final int PAY_PLATGORM_BZ = 27;


	/**
	 * The annotation marks only PLATFORM_XIAOMI; the other PLATFORM_* fields are not deprecated.
	 * Their values match the PAY_PLATFORM_* ones except PLATFORM_YYH, which is 22 where
	 * PAY_PLATFORM_YYH is 21.
	 */
	@Deprecated
	public static final int PLATFORM_XIAOMI = 0;
	public static final int PLATFORM_BAIDU = 1;
	public static final int PLATFORM_HUAWEI = 2;
	public static final int PLATFORM_MIDAS = 3;
	public static final int PLATFORM_TECENT = 4;
	public static final int PLATFORM_TELECOM = 5;
	public static final int PLATFORM_UNICOM = 6;
	public static final int PLATFORM_CMBILLING = 7;
	public static final int PLATFORM_YYB = 8;
	public static final int PLATFORM_OPPO = 9;
	public static final int PLATFORM_BAIDU_SINGLE = 10;
	public static final int PLATFORM_UC = 11;
	public static final int PLATFORM_LENOVO = 12;
	public static final int PLATFORM_COOLPAD = 13;
	public static final int PLATFORM_JINLI = 14;
	public static final int PLATFORM_MEIZU = 15;
	public static final int PLATFORM_VIVO = 16;
	public static final int PLATFORM_4399 = 17;
	public static final int PLATFORM_ANZHI = 18;
	public static final int PLATFORM_UC_MOBILE = 19;
	public static final int PLATFORM_HUAWEI_SINGLE = 20;
	public static final int PLATFORM_YYH = 22;
	public static final int PLATFORM_TOUTIAO = 26;
	public static final int PLATFORM_BZ = 27;

	private static final String SHARE_PREF_NAME = "com.white.tap2.pay_info";


	public interface IListener {
		String getYYBInfo();
	}

	// Maps a platform id to its pay platform id, -1 if unknown
	public static int getPayPlatform(int platform) {
		// Cases are keyed by PLATFORM_* values. Inputs 0 to 20, 26 and 27 map to themselves, input
		// 22 returns 21, and input 21 falls to the default and returns -1.
		switch (platform) {
			case PLATFORM_XIAOMI:
				return PAY_PLATFORM_XIAOMI;
			case PLATFORM_MIDAS:
				return PAY_PLATFORM_MIDAS;
			case PLATFORM_BAIDU:
				return PAY_PLATFORM_BAIDU;
			case PLATFORM_TELECOM:
				return PAY_PLATFORM_TELECOM;
			case PLATFORM_HUAWEI:
				return PAY_PLATFORM_HUAWEI;
			case PLATFORM_TECENT:
				return PAY_PLATFORM_TECENT;
			case PLATFORM_UNICOM:
				return PAY_PLATFORM_UNICOM;
			case PLATFORM_CMBILLING:
				return PAY_PLATFORM_CMBILLING;
			case PLATFORM_YYB:
				return PAY_PLATFORM_YYB;
			case PLATFORM_OPPO:
				return PAY_PLATFORM_OPPO;
			case PLATFORM_BAIDU_SINGLE:
				return PAY_PLATFORM_BAIDU_SINGLE;
			case PLATFORM_UC:
				return PAY_PLATFORM_UC;
			case PLATFORM_LENOVO:
				return PAY_PLATFORM_LENOVO;
			case PLATFORM_COOLPAD:
				return PAY_PLATFORM_COOLPAD;
			case PLATFORM_JINLI:
				return PAY_PLATFORM_JINLI;
			case PLATFORM_MEIZU:
				return PAY_PLATFORM_MEIZU;
			case PLATFORM_VIVO:
				return PAY_PLATFORM_VIVO;
			case PLATFORM_4399:
				return PAY_PLATFORM_4399;
			case PLATFORM_ANZHI:
				return PAY_PLATFORM_ANZHI;
			case PLATFORM_UC_MOBILE:
				return PAY_PLATFORM_UC_MOBILE;
			case PLATFORM_HUAWEI_SINGLE:
				return PAY_PLATFORM_HUAWEI_SINGLE;
			case PLATFORM_YYH:
				return PAY_PLATFORM_YYH;
			case PLATFORM_TOUTIAO:
				return PAY_PLATFORM_JINRITOUTIAO;
			case PLATFORM_BZ:
				return PAY_PLATGORM_BZ;
			default:
				// Reached for 21, for 23 to 25, for negatives and for anything above 27.
				return -1;
		}
	}
}
