package com.cmcm.arrowio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private key-value store. init must run first; GameApp calls it at start-up.
 */
public class SharePreferences {

    private static final String NAME = "arrowio_share_data";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
