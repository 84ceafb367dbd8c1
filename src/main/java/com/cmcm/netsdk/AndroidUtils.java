/*
 * Static helpers that read device and app facts from an Android Context: the kind of active
 * connection as a NETWORK_TYPE_* code, whether Wi-Fi or mobile data is connected, the SIM country
 * code, the app's package name and version, and device identifiers. getNetworkState first checks
 * the active network's type, then sorts non-Wi-Fi links by telephony subtype through the private
 * isMobile2G, isMobile3G and isMobile4G switches, tried in that order. getUUID builds on getIMEI,
 * and both left-pad to UUID_LENGTH with '0'. No method writes any field, so the calls have no
 * required order.
 */
package com.cmcm.netsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class AndroidUtils {
	
	private static final String TAG = "u2";

	private static final String CMWAP = "cmwap";
	private static final String UNIWAP = "uniwap";
	private static final String THREEGWap = "3gwap";

	private static final String CTWAP = "ctwap";
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Target width for the zero padding in getIMEI and getUUID: an id shorter than 32 characters
	 * gets zeros in front, and a longer one is kept whole because the padding loop then runs zero
	 * times.
	 */
	private static final int UUID_LENGTH = 32;
	
	 /**
     * 非网络连接
     */
    public static final int NETWORK_TYPE_NONE = 4;
    /**
     * 未知形式
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    /**
     * 2.5G网络
     */
    public static final int NETWORK_TYPE_2G = 1;

    /**
     * 3G和3.5G网络
     */
    public static final int NETWORK_TYPE_3G = 2;

    /**
     * WIFI
     */
    public static final int NETWORK_TYPE_WIFI = 3;
    
    /**
     * 4G网络
     */
    public static final int NETWORK_TYPE_4G = 5;

	 /**
     * <p>
     * 获取网络状态
     * </p>
     */
    public static int getNetworkState(Context context) {
        // A null context gives UNKNOWN (0), not NONE (4), so a missing context and a missing
        // connection stay distinguishable.
        if (context == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // Starts at NONE, so a connected mobile link whose subtype is in none of the 2G, 3G or 4G
        // lists still reports NONE.
        int state = NETWORK_TYPE_NONE;
        ConnectivityManager connectivity;
        NetworkInfo activeNetInfo;
        int subType;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetInfo = connectivity.getActiveNetworkInfo();
            // A network that is present but not connected takes the else branch and reports NONE.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // isWiFiActive queries the active network a second time; if it no longer sees
                    // a connected Wi-Fi network, NONE is reported instead of WIFI.
                    boolean isWiFiActive = isWiFiActive(context);
                    state = isWiFiActive ? AndroidUtils.NETWORK_TYPE_WIFI
                            : NETWORK_TYPE_NONE;
                } else {
                    // The subtype is a TelephonyManager.NETWORK_TYPE_* value; the first list that
                    // contains it decides the result.
                    subType = activeNetInfo.getSubtype();
                    if (isMobile2G(subType)) {
                        state = AndroidUtils.NETWORK_TYPE_2G;
                    } else if (isMobile3G(subType)) {
                        state = AndroidUtils.NETWORK_TYPE_3G;
                    } else if(isMobile4G(subType)) {
                    	state = AndroidUtils.NETWORK_TYPE_4G;
                    }
                }

            } else {
                state = AndroidUtils.NETWORK_TYPE_NONE;
            }
        } catch (Exception e) {
        	// Any exception, such as the NullPointerException from a null ConnectivityManager,
        	// turns into UNKNOWN.
        	state = AndroidUtils.NETWORK_TYPE_UNKNOWN;
        }
        return state;
    }
    
    /**
     * 判断是否是wifi接入
     */
    public static boolean isWiFiActive(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // True only for an active network that is connected and of TYPE_WIFI; exceptions are
            // printed and give false.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * <p>
     * 判断网络是否可用
     * </p>
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        NetworkInfo activeNetInfo;
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Both isAvailable and isConnected must hold, so a network that is available but
                // not yet connected counts as unavailable.
                if (activeNetInfo != null && activeNetInfo.isAvailable()
                        && activeNetInfo.isConnected()) {
                    Log.i("u2", "isNetworkAvailable");
                    available = true;
                } else {
                    Log.i("u2", "isNetworkAvailable fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
    
    /**
     * 判断是否是2G网络
     */
    private static boolean isMobile2G(int type) {
        // The listed cases fall through to one true; any other subtype, NETWORK_TYPE_UNKNOWN
        // included, gives false.
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:// ~ 50-100 kbps
        case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
        case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
            return true;
        default:
            return false;
        }
    }
    
    /**
     * 判断是否是3G网络
     */
    private static boolean isMobile3G(int type) {
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
        case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
        case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
        case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
        case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
        case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
        case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
        case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
        case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
            return true;
        default:
            return false;
        }
    }
    
    /**
     * 判断是否是4G网络
     */
    private static boolean isMobile4G(int type) {
        // LTE is the only subtype counted here.
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
            return true;
        default:
            return false;
        }
    }

	
	public static int getPhoneSDKByInt() {
		// Falls back to 0 if reading SDK_INT throws.
		int sdk=0;
		try{
		   
		    sdk=android.os.Build.VERSION.SDK_INT;
		    
		}catch(Exception e){
		
		}
		return sdk;

	  }

	public static String getMCC(Context context) {
	      if (context == null) {
	    	  return null;
	      }

	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	  
	      // getSimOperator gives the mobile country code in its first three digits, followed by
	      // the network code; a null value or one shorter than 3 characters returns null.
	      String mcc_mnc =tm.getSimOperator();
	      if(mcc_mnc==null || mcc_mnc.length()<3){
	    	  return null;
	      }
	      
	      StringBuilder mcc =new StringBuilder();
	      // Copies characters 0 to 2, so for example "310260" gives "310".
	      mcc.append(mcc_mnc,0,3);
	  
	      return mcc.toString();

	}
	
	/**
	 * 判断wifi是否用
	 */
	public static boolean isWifiNetworkUp(Context pContext) {
		ConnectivityManager connectivityManager = null;
		NetworkInfo[] netInfo = null;
		boolean isUp = false;

		// There is no null guard here, so pContext must be non-null; unlike isWiFiActive, every
		// network from getAllNetworkInfo is scanned, not only the active one.
		connectivityManager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			// The type name is compared case-insensitively, and the loop stops at the first
			// connected Wi-Fi entry.
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected()) {
					isUp = true;
					break;
				}
		}
		return isUp;
	}
	public static boolean isNetworkUp(Context pContext) {

		ConnectivityManager connectivityManager = null;
		NetworkInfo[] netInfo = null;
		boolean isUp = false;

		connectivityManager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			// 有可用的网络，mobile或wifi。
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					isUp = true;
					break;
				}
			} else if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					isUp = true;
					break;
				}
			}
		}
		return isUp;
	}

	public static String getPackageName(Context pContext) {
		return pContext.getApplicationContext().getPackageName();
	}

	public static String getVersionName(Context pContext) {
		String versionName = "";
		try {
			// Looks up the context's own package with flags 0; if it is not found, the trace is
			// printed and "" is returned.
			PackageInfo packageInfo = pContext.getPackageManager()
					.getPackageInfo(pContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	public static String getVersionCode(Context pContext) {
		String versionCode = "";
		try {
			PackageInfo packageInfo = pContext.getPackageManager()
					.getPackageInfo(pContext.getPackageName(), 0);
			// The int versionCode becomes a decimal string, so 12 gives "12".
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = "";
		}
		return versionCode;
	}
    /**
     * Returns the device id left-padded with '0' to 32 characters; a null or empty id, or an
     * exception while reading it, gives 32 zeros, so a 15-character id gets 17 zeros in front.
     */
    public static String getIMEI(Context pContext) {
        // This lookup is outside the try, so a null context throws instead of giving zeros.
        TelephonyManager phoneMgr=(TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);  
        StringBuilder imeiSB = new StringBuilder();
        try{
        String phoneIMEI = phoneMgr.getDeviceId();
        int len = 0;
        if (!TextUtils.isEmpty(phoneIMEI)) {
        	len = phoneIMEI.length();
        }
        for (int k = 0; k < (UUID_LENGTH - len); k++) {
        	imeiSB.append('0');
        }
        if (!TextUtils.isEmpty(phoneIMEI)) {
        	imeiSB.append(phoneIMEI);
        }
        }catch(Exception e){
        	// On an exception nothing has been appended yet, so the result is exactly 32 zeros.
        	for(int i =0;i<UUID_LENGTH;i++){
        		imeiSB.append('0');
        	}
        }
        
        return imeiSB.toString();
    }
	
	public static String getUUID(Context pContext) {
		// A null context returns null here, before getIMEI is reached.
		if(pContext == null){
			return null;
		}
		String imei = getIMEI(pContext);
		int len = 0;
		if (!TextUtils.isEmpty(imei)) {
			len = imei.length();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < (UUID_LENGTH - len); i++) {
			sb.append('0');
		}
		if (!TextUtils.isEmpty(imei)) {
			sb.append(imei);
		}
		return sb.toString();
	}
	
	public static String getAndroidId(Context pContext) {
		// The platform value is returned with no padding or fallback, unlike getIMEI.
		return Settings.Secure.getString(pContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

}
