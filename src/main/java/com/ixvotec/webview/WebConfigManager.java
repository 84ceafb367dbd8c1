package com.ixvotec.webview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web config store that the game's web side fills (deviceId, userId, key_lan, log_path).
 */
public class WebConfigManager {

    public static final String CONFIG_NAME = "web_config";

    private static WebConfigManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private WebConfigManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance for the application context.
     */
    public static synchronized WebConfigManager getInstanse(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new WebConfigManager(appContext);
        }
        return sInstance;
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
