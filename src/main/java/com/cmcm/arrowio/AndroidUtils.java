/*
 * Static helpers that query the Android platform for the game: connectivity state, app and build
 * versions, device identifiers, locale and clipboard text. getNetworkState reads the active
 * network and maps Wi-Fi or a mobile subtype onto the NETWORK_TYPE_ codes through isWiFiActive and
 * the isMobile2G/3G/4G tables. getUUID builds on getIMEI's zero-padded 32-character form, and
 * getDeviceInfo gathers versions, that identifier and Build fields into one DeviceInfo.
 * getInviteParamFromClipboard reads text through getPasteDataFromClipboard and, on a matching
 * invite link, writes empty text back through setStringToClipboard so each link is returned once.
 * No state is kept between calls.
 */
package com.cmcm.arrowio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixvotec.base.util.CMLog;
import com.ixvotec.kinfoc.report.DeviceInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AndroidUtils {
	
	private final static String TAG = "u2";
	
	/**
	 * Codes returned by getNetworkState: NONE means a working query found no usable connection,
	 * and UNKNOWN means there was no context or the query failed. The numbers are not ordered by
	 * speed, since 4G is 5 and comes after NONE.
	 */
	public final static int NETWORK_TYPE_UNKNOWN = 0;
	
	public final static int NETWORK_TYPE_2G = 1;
	
	public final static int NETWORK_TYPE_3G = 2;
	
	public final static int NETWORK_TYPE_WIFI = 3;
	
	public final static int NETWORK_TYPE_NONE = 4;
	
	public final static int NETWORK_TYPE_4G = 5;
	
	/**
	 * 补零后的 imei / uuid 长度
	 */
	private final static int UUID_LENGTH 			= 32;

	/**
	 *  TAG
	 *
	 * @return
	 */
	public static String getTag() {
		return AndroidUtils.getTag("");
	}

	/**
	 *  TAG
	 *
	 * @param extend
	 * @return
	 */
	public static String getTag(String extend) {
		// Plain concatenation, so "net" gives "[cm]net" and a null suffix gives "[cm]null".
		return "[cm]" + extend;
	}

	/**
	 *	KeyHash
	 * */
	public static void printKeyHash() {
		 {
			// Lookup and algorithm failures are swallowed with empty catch blocks, so a call may
			// log nothing and never reports an error.
			try {
                // Reads this app's own signing certificates; each one is hashed with the "SHA"
                // MessageDigest algorithm and Base64-encoded, and the result is only logged, never
                // returned.
                PackageInfo info = GameApp.mContext.getPackageManager().getPackageInfo(
                        GameApp.mContext.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // With Base64.DEFAULT the encoded text ends in a line break, which also
                    // appears in the logged line.
                    String s = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.d("KeyHash", "printKeyHash  KeyHash:" + s);
                }
            } catch (PackageManager.NameNotFoundException e) {

            } catch (NoSuchAlgorithmException e) {

			}
        }
	}
	
	public static int getNetworkState(Context context) {
        int netType = NETWORK_TYPE_NONE;
        // A null context yields UNKNOWN, while a successful query with no connection yields NONE;
        // any exception inside the query is also reported as UNKNOWN.
        if(context == null) return NETWORK_TYPE_UNKNOWN;
		try {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if (info != null && info.isConnected()) {
	            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	            	// isWiFiActive repeats the active-network query; if that second look no longer
	            	// sees connected Wi-Fi, the state falls to NONE rather than WIFI.
	            	if(isWiFiActive(context)) {
	                    netType = AndroidUtils.NETWORK_TYPE_WIFI;
	            	} else {
		            	netType = AndroidUtils.NETWORK_TYPE_NONE;
	            	}
	            } else {
		            // Non-Wi-Fi networks are ranked by TelephonyManager subtype, trying the 2G, 3G
		            // and 4G tables in that order; a connected network whose subtype is in none of
		            // them gives NONE.
		            int subType = info.getSubtype();
		            if (isMobile2G(subType)) {
		                netType = AndroidUtils.NETWORK_TYPE_2G;
		            } else if (isMobile3G(subType)) {
		                netType = AndroidUtils.NETWORK_TYPE_3G;
		            } else if(isMobile4G(subType)) {
		            	netType = AndroidUtils.NETWORK_TYPE_4G;
		            } else {
		            	netType = AndroidUtils.NETWORK_TYPE_NONE;
		            }
	            }
	        } else {
	            netType = AndroidUtils.NETWORK_TYPE_NONE;
	        }
		} catch (Exception ex) {
			netType = AndroidUtils.NETWORK_TYPE_UNKNOWN;
		}
        return netType;
    }
	
	/**
	 * 判断无线网是否有效
	 * @param context
	 * @return
	 */
	public static boolean isWiFiActive(Context context) {
		boolean bReturn = false;
        // True only when the active network is connected and of Wi-Fi type; a null context, a null
        // manager or any exception gives false.
        if(context == null) return false;
		try {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if (info != null && info.isConnected()) {
	            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	            	bReturn = true;
	            }
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return bReturn;
    }

	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		if (context == null) {
			return result;
		}
		try {
		    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (connectivityManager == null) {
			return result;
		    }
		    
		    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		    // Requires the active network to be both available and connected; its type is not
		    // checked, so Wi-Fi and mobile both count.
		    if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {//网络可用  
			Log.i(TAG, "isNetworkAvailable");
			result = true;
		    } else {//网络不可用  
			Log.i(TAG, "isNetworkAvailable fail");
			result = false;
		    }
		} catch (Exception e) {
		    // The caught failure leaves result at false, so errors read as "no network".
		    e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * * 2G网络判断
	 * 
	 * @param subType
	 *            NetworkInfo.getSubtype()
	 */
	private static boolean isMobile2G(int subType) {
		switch (subType) {
		// 2G
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		// 2.5G
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 3G网络判断
	 * 
	 * @param subType
	 *            NetworkInfo.getSubtype()
	 */
	private static boolean isMobile3G(int subType) {
		// Only consulted after isMobile2G returns false; EHRPD and HSPAP are counted as 3G here.
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 4G网络判断
	 * */
	private static boolean isMobile4G(int subType) {
		switch (subType) {
			// LTE is the only subtype that maps to NETWORK_TYPE_4G.
			case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 获取系统版本号
	 *
	 * @return
	 */
	static public int getPhoneSDKByInt()
	{
		int sdk = 0;
		try
		{
			// If this read throws, the initial 0 is returned instead.
			sdk = Build.VERSION.SDK_INT;

		}
		catch (Exception e)
		{}
		return sdk;
	} 
	  

    /**
	 * 
     * 返回MCC即移动国家代码（Mobile Country Code，MCC），在国际漫游的时候，GSM/CDMA网络经由MCC来识别用户来自哪里
	 * @param context
	 * @return
	 */
	public static String getMCC(Context context) {
		String  mcc = null;
        if (context == null) {
        	return mcc;
        }
        
	       // There is no try block, so a null TelephonyManager throws NullPointerException to the
	       // caller.
	       TelephonyManager tm = (TelephonyManager) context.getSystemService
	        		(Context.TELEPHONY_SERVICE);
	        
	        // getSimOperator returns the country code followed by the network code; only the first
	        // three characters are kept, e.g. "12345" gives "123", and a null or shorter value
	        // leaves the result null.
	        String mcc_mnc = tm.getSimOperator();
	        if (null != mcc_mnc 
	            		&& mcc_mnc.length() >= 3) {
           	StringBuilder builderMCC = new StringBuilder();
    		builderMCC.append(mcc_mnc.substring(0, 3));
    		mcc = builderMCC.toString(); 
	        }
		return mcc;
	}
	
	/**
	 * 判断wifi网络是否已连接
	 * @param context
	 * @return
	 */
    public static boolean isWifiNetworkUp(Context context) {
		// Unlike isWiFiActive, this scans every network from getAllNetworkInfo by type name, not
		// only the active one, and stops at the first connected "WIFI" entry; context must be
		// non-null because nothing is caught.
		ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	boolean result = false;
    	NetworkInfo[] netInfo = cm.getAllNetworkInfo();
    	int length = netInfo.length;
    	for( int k = 0 ; k <length ; k++){
    		NetworkInfo ni = netInfo[k];
    		String strNetName = ni.getTypeName();
    		if(strNetName.equalsIgnoreCase("WIFI")){
    			if(ni.isConnected()){
    				result = true;
    				break;
    			}
    		}
    	}
    	return result;
    }

	/**
	 * 判断网络是否打开
	 * @param context
	 * @return
	 */
	public static boolean isNetworkUp(Context context){
		// Accepts the first connected network whose type name is "WIFI" or "MOBILE", compared
		// case-insensitively; every other type is ignored.
		ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		int length =netInfo.length;
		for(int i = 0;i<length;i++){
			NetworkInfo ni = netInfo[i];
			String strNetName = ni.getTypeName();
			if(strNetName.equalsIgnoreCase("WIFI")){
				if(ni.isConnected()){
					result = true;
					break;
				}
			}
			else if(strNetName.equalsIgnoreCase("MOBILE")){
				if(ni.isConnected()){
					result = true;
					break;
				}
			}
		}
		return result;
	}
    /**
     * 包名
     * */
    public static String getPackageName(Context context) {
        // Goes through the application context, so any Activity or Service context yields the same
        // name.
        Context appContext = context.getApplicationContext();
        return appContext.getPackageName();
        
    }
    
    /**
     * 返回当前版本名称
     */
    public static String getVersionName(Context context) {
    	String versionName = "";
    	
        try {
        	 // Looks up this package's own info; NameNotFoundException leaves the empty default as
        	 // the result.
        	 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	 versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionName;
    }
    
    /**
     * 返回当前版本号
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        
        try {
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	// The integer version code becomes decimal text, e.g. 7 gives "7"; a failed lookup
        	// returns empty text instead.
        	versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionCode;
    }

    public static String getIMEI(Context context) {
		// Obtaining the service is outside the try, so a null context throws instead of falling
		// back to zeros.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder builder = new StringBuilder();
		try {
			// getDeviceId may throw, for instance SecurityException without phone-state
			// permission; any exception, including a null manager, yields 32 zeros.
			String phoneIMEI 		= tm.getDeviceId();
			int imeiLength = TextUtils.isEmpty(phoneIMEI) ? 0 : phoneIMEI.length();
			// Leading zeros fill up to UUID_LENGTH: a 15-character id gets 17 zeros for 32 in all,
			// a null or empty id gives 32 zeros, and an id of 32 or more gets none.
			for (int i=0; i<UUID_LENGTH-imeiLength; ++i) {
				builder.append('0');
			}
			if (!TextUtils.isEmpty(phoneIMEI)) {
				builder.append(phoneIMEI);
			}
		} catch (Exception ex) {
			for (int i=0; i<UUID_LENGTH; ++i) {
				builder.append('0');
			}
		}
		return builder.toString();
	}

	/**
	 * uuid
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context) {
		// A null context returns null here, whereas getIMEI would throw.
		if (context == null) {
			return null;
		}
		// getIMEI already returns at least 32 characters, so the loop below adds no zeros and the
		// result equals getIMEI's output.
		String phoneIMEI 		= getIMEI(context);
		int imeiLength = TextUtils.isEmpty(phoneIMEI) ? 0 : phoneIMEI.length();
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<UUID_LENGTH-imeiLength; ++i) {
			builder.append('0');
		}

		if (!TextUtils.isEmpty(phoneIMEI)) {
			builder.append(phoneIMEI);
		}

		return builder.toString();
	}

    public static String getAndroidId(Context context) {
        // Reads Settings.Secure.ANDROID_ID with no padding or fallback, so the value can be null.
        return Settings.Secure.getString(context.getContentResolver(), 
        		android.provider.Settings.Secure.ANDROID_ID); 
    }
    
    /**
     * 返回当前语言
     * */
    static public String getLanguage(Context context) {
    	// Returns only the language part of the configuration locale, e.g. "en" for an en_US
    	// locale.
    	Configuration cfg = context.getResources().getConfiguration();
    	Locale locale = cfg.locale;
    	return locale.getLanguage();
    }
    
    public static DeviceInfo getDeviceInfo(Context context) {
    	// Each call builds a new DeviceInfo: version fields come from getVersionCode and
    	// getVersionName, which are empty on lookup failure, the identifier from getIMEI, and the
    	// rest directly from Build.
    	DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.strVersionCode               = AndroidUtils.getVersionCode(context);
        deviceInfo.strVersionName               = AndroidUtils.getVersionName(context);
        // App flags and debug are fixed values, "0" and "false", independent of the running build.
        deviceInfo.strAppFlags                  = String.valueOf(0);
        deviceInfo.strDebug                     = String.valueOf(false);
        deviceInfo.strImei                      = AndroidUtils.getIMEI(context);
        deviceInfo.strBoard                     = Build.BOARD;
        deviceInfo.strBrand                     = Build.BRAND;
        deviceInfo.strCpuAbi                    = Build.CPU_ABI;
        deviceInfo.strDevice                    = Build.DEVICE;
        deviceInfo.strDisplay                   = Build.DISPLAY;
        deviceInfo.strFingerprint               = Build.FINGERPRINT;
        deviceInfo.strHost                      = Build.HOST;
        deviceInfo.strNid                       = Build.ID;
        deviceInfo.strManufacturer              = Build.MANUFACTURER;
        deviceInfo.strModel                     = Build.MODEL;
        deviceInfo.strProduct                   = Build.PRODUCT;
        deviceInfo.strTags                      = Build.TAGS;
        deviceInfo.strType                      = Build.TYPE;
        deviceInfo.strUser                      = Build.USER;
        deviceInfo.strCodeName                  = Build.VERSION.CODENAME;
        deviceInfo.strIncremental               = Build.VERSION.INCREMENTAL;
        deviceInfo.strRelease                   = Build.VERSION.RELEASE;
        deviceInfo.strSdk                       = Build.VERSION.SDK;
        deviceInfo.sdk                          = Build.VERSION.SDK_INT;
        
        return deviceInfo;
    }

	/**
	 *获取设备名
	 */
	public static String getDevice(){
		return Build.DEVICE;
	}

	/**
	 *获取系统SDK版本
	 */
	public static String getOSVersion(){
		// Returns the API level as text, e.g. level 28 gives "28"; getPhoneSDKByInt gives the same
		// number as an int.
		int currentapiVersion= Build.VERSION.SDK_INT;
		return String.valueOf(currentapiVersion);

	}

	public static String getPasteDataFromClipboard(Context context){
		try {
			String pasteData = null;
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the first item of the primary clip is read; further items are ignored and an
			// empty clip returns null.
			if (clipboard != null && clipboard.getPrimaryClip() != null) {
				ClipData clip = clipboard.getPrimaryClip(); // 获取剪切板的内容

				if (clip != null && clip.getItemCount() > 0) {
					ClipData.Item item = clip.getItemAt(0);
					if (item != null) {
						// getText can be null for a non-text item; the resulting
						// NullPointerException is caught below and the method returns null.
						pasteData = item.getText().toString();
					}
				}
			}
			return pasteData;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public static void setStringToClipboard(Context context,String label, String pasteData){
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				// Replaces the whole primary clip with one plain-text item; the label and text are
				// also written to the log in full.
				ClipData clip = ClipData.newPlainText(label, pasteData);// 纯文本
				clipboard.setPrimaryClip(clip);
				CMLog.d("invite","setStringToClipboard   label:"+label+"  pasteData:"+pasteData);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static String getInviteParamFromClipboard(Context context){
		String params = null;
		String pasteData = getPasteDataFromClipboard(context);
		String keyWord = "arrow://share/";
		if (!TextUtils.isEmpty(pasteData) && pasteData.startsWith(keyWord) ) {
			// arrow://share/<params>
			params = pasteData.substring(pasteData.indexOf(keyWord) + keyWord.length(), pasteData.length());
			// Overwriting the clipboard with empty text makes a link count once; AppActivity calls
			// this on every resume, so without it the same invite would open again each time.
			setStringToClipboard(context, "arrow", "");
		}
		return params;
	}
}
