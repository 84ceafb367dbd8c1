/*
 * Reports the build flavor and maps the SIM subscriber id to one of the FLAVOR_ constants. Because
 * both are plain strings, a caller can compare the SIM result with getCurrentFLAVOR using
 * TextUtils.equals, as isFlavorTelecom does with FLAVOR_telecom.
 */
package com.cmcm.arrowio.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcm.arrowio.BuildConfig;
import com.cmcm.arrowio.GameApp;

/**
 * 获取当前运营商
 */
public class SimCardUtil {

    private static final String FLAVOR_unknow = "unknow";
    private static final String FLAVOR_unicom = "unicom";
    private static final String FLAVOR_chinamobile = "chinamobile";
    private static final String FLAVOR_telecom = "telecom";

    public static String getCurrentFLAVOR(){
        return BuildConfig.FLAVOR;
    }

    public static boolean isFlavorTelecom(){
        return TextUtils.equals(FLAVOR_telecom, getCurrentFLAVOR());
    }

    public static String getSimOperator(){
        TelephonyManager telManager = (TelephonyManager) GameApp.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        telManager.getSimOperator();
        // A null or empty subscriber id returns null rather than FLAVOR_unknow. A non-empty id
        // that starts with none of the listed five-character prefixes returns FLAVOR_unknow.
        // Example: an id starting 46001 returns FLAVOR_unicom.
        if(!TextUtils.isEmpty(imsi)){
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")
                    || imsi.startsWith("46020")) {
                return FLAVOR_chinamobile;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return FLAVOR_unicom;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                return FLAVOR_telecom;
            } else {
                return FLAVOR_unknow;
            }
        } else{
            return null;
        }
    }
}
