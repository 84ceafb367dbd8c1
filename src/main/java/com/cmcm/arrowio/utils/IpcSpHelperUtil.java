/*
 * Provides typed get and set access to one SharedPreferences file, arrowio_save_data_service, from
 * any process. The file is opened in the constructor only when it runs in the service process.
 * There, each sp_ method reads or writes the file directly; in other processes it sends an id and
 * its arguments through createParams and invoke. The service-side handler parses the string
 * arguments back into their types and calls the same sp_ method, which then takes the direct
 * branch. Values cross processes as strings, so getters convert the reply with Long.valueOf,
 * Boolean.valueOf or Integer.valueOf.
 */
package com.cmcm.arrowio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.base.util.SharePreferenceUtil;
import com.ixvotec.base.util.ipc.IpcHandler;

public class IpcSpHelperUtil extends IpcHandler {
    private static final String TAG = "zzb_arrow_ipc";

    private static IpcSpHelperUtil mInstance = null;

    /**
     * Set only when the instance is built in the service process and null elsewhere. Every read of
     * it sits inside an IsServiceProcess branch.
     */
    private SharedPreferences mSharedPreferences;

    private IpcSpHelperUtil() {
        if (RuntimeCheck.IsServiceProcess()) {
            mSharedPreferences = RuntimeCheck.mContext.
                    getSharedPreferences("arrowio_save_data_service", Context.MODE_PRIVATE);
        }
    }

    public static IpcSpHelperUtil getInstance() {
        if (mInstance == null) {
            mInstance = new IpcSpHelperUtil();
        }
        return mInstance;
    }

    /**
     * Preference key offered to callers. Like KEY_AD and KEY_AD_INTERCEPTION below, it is an
     * ordinary string passed as the key to the sp_ methods.
     */
    public static final String APPSFLYER_CHANNEL = "appsflyer_channel";

    /**
     * Only the service-process branches call this, since mSharedPreferences is null in any other
     * process. CheckServiceProcess runs before the field is handed out.
     */
    private synchronized SharedPreferences getSharedPreference() {
        RuntimeCheck.CheckServiceProcess();
        return mSharedPreferences;
    }

    /**
     * Message ids shared by the sending createParams calls and the handler switch. Both sides must
     * agree, or a request reaches the wrong operation.
     */
    private static final int GET_LONG_VALUE = 1;
    private static final int GET_BOOLEAN_VALUE = 2;
    private static final int GET_INT_VALUE = 3;
    private static final int GET_STRING_VALUE = 4;
    private static final int SET_LONG_VALUE = 5;
    private static final int SET_BOOLEAN_VALUE = 6;
    private static final int SET_INT_VALUE = 7;
    private static final int SET_STRING_VALUE = 8;

    @Override
    public String handler(ContentValues data) {
        int id = getMid(data);
        String[] params = getParams(data);

        // Each case expects params[0] as the key and params[1] as the value or default in string
        // form. For example, ["score", "42"] under GET_INT_VALUE becomes sp_getIntValue("score",
        // 42). Getters reply with their result as a string ("" + value), while setters and unknown
        // ids return null.
        switch (id) {
            case GET_LONG_VALUE:
                if (params.length >= 2) {
                    return "" + sp_getLongValue(params[0], Long.valueOf(params[1]));
                }
                break;
            case GET_BOOLEAN_VALUE:
                if (params.length >= 2) {
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // text becomes false.
                    return "" + sp_getBooleanValue(params[0], Boolean.valueOf(params[1]));
                }
                break;
            case GET_INT_VALUE:
                if (params.length >= 2) {
                    return "" + sp_getIntValue(params[0], Integer.valueOf(params[1]));
                }
                break;
            case GET_STRING_VALUE:
                if (params.length >= 2) {
                    return sp_getStringValue(params[0], params[1]);
                }
                break;
            case SET_LONG_VALUE:
                if (params.length >= 2) {
                    sp_setLongValue(params[0], Long.valueOf(params[1]));
                }
                break;
            case SET_BOOLEAN_VALUE:
                if (params.length >= 2) {
                    sp_setBooleanValue(params[0], Boolean.valueOf(params[1]));
                }
                break;
            case SET_INT_VALUE:
                if (params.length >= 2) {
                    sp_setIntValue(params[0], Integer.valueOf(params[1]));
                }
                break;
            case SET_STRING_VALUE:
                if (params.length >= 2) {
                    sp_setStringValue(params[0], params[1]);
                }
                break;
        }

        return null;
    }

    /**
     * 获取SharedPreference中保持的long数据
     *
     * @param key          值对应的KEY
     * @param defaultValue key不存在时候的默认值
     * @return SharedPreference中保持的long数据
     */
    public long sp_getLongValue(String key, long defaultValue) {
        long value;
        if (RuntimeCheck.IsServiceProcess()) {
            //直接sp获取
            value = getSharedPreference().getLong(key, defaultValue);
        } else {
            ContentValues values = createParams(GET_LONG_VALUE, key, defaultValue);
            //调用服务中的处理
            value = Long.valueOf(invoke(values, defaultValue));
        }

        return value;
    }

    /**
     * 获取SharedPreference中保持的boolean数据
     *
     * @param key          值对应的KEY
     * @param defaultValue key不存在时候的默认值
     * @return SharedPreference中保持的boolean数据
     */
    public boolean sp_getBooleanValue(String key, boolean defaultValue) {
        boolean value;
        if (RuntimeCheck.IsServiceProcess()) {
            value = getSharedPreference().getBoolean(key, defaultValue);
        } else {
            ContentValues values = createParams(GET_BOOLEAN_VALUE, key, defaultValue);
            //调用服务中的处理
            value = Boolean.valueOf(invoke(values, defaultValue));
        }

        return value;
    }

    /**
     * 获取SharedPreference中保持的int数据
     *
     * @param key          值对应的KEY
     * @param defaultValue key不存在时候的默认值
     * @return SharedPreference中保持的int数据
     */
    public synchronized int sp_getIntValue(String key, int defaultValue) {
        int value;
        if (RuntimeCheck.IsServiceProcess()) {
            // Among the accessors, only this getter is also synchronized on the instance.
            // getSharedPreference takes the same lock, which is reentrant.
            value = getSharedPreference().getInt(key, defaultValue);
        } else {
            ContentValues values = createParams(GET_INT_VALUE, key, defaultValue);
            //调用服务中的处理
            value = Integer.valueOf(invoke(values, defaultValue));
        }

        return value;
    }

    /**
     * 获取SharedPreference中保持的String数据
     *
     * @param key          值对应的KEY
     * @param defaultValue key不存在时候的默认值
     * @return SharedPreference中保持的String数据
     */
    public String sp_getStringValue(String key, String defaultValue) {
        String value;
        if (RuntimeCheck.IsServiceProcess()) {
            value = getSharedPreference().getString(key, defaultValue);
        } else {
            ContentValues values = createParams(GET_STRING_VALUE, key, defaultValue);
            //调用服务中的处理
            value = invoke(values, defaultValue);
        }

        return value;
    }

    /**
     * 设置SharedPreference的boolean数据
     *
     * @param key   值对应的KEY
     * @param value boolean数据
     */
    public void sp_setBooleanValue(String key, boolean value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putBoolean(key, value);
            SharePreferenceUtil.applyToEditor(editor);
        } else {
            // Setters ignore what invoke returns, since the service handler answers every SET_ id
            // with null.
            ContentValues values = createParams(SET_BOOLEAN_VALUE, key, value);
            //调用服务中的处理
            invoke(values);
        }
    }

    /**
     * 设置SharedPreference的long数据
     *
     * @param key   值对应的KEY
     * @param value long数据
     */
    public void sp_setLongValue(String key, long value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putLong(key, value);
            SharePreferenceUtil.applyToEditor(editor);
        } else {
            ContentValues values = createParams(SET_LONG_VALUE, key, value);
            //调用服务中的处理
            invoke(values);
        }
    }

    /**
     * 设置SharedPreference的int数据
     *
     * @param key   值对应的KEY
     * @param value int数据
     */
    public void sp_setIntValue(String key, int value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putInt(key, value);
            SharePreferenceUtil.applyToEditor(editor);
        } else {
            ContentValues values = createParams(SET_INT_VALUE, key, value);
            //调用服务中的处理
            invoke(values);
        }
    }

    /**
     * 设置SharedPreference的String数据
     *
     * @param key   值对应的KEY
     * @param value String数据
     */
    public void sp_setStringValue(String key, String value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putString(key, value);
            SharePreferenceUtil.applyToEditor(editor);
        } else {
            ContentValues values = createParams(SET_STRING_VALUE, key, value);
            //调用服务中的处理
            invoke(values);
        }
    }

    /**
     * Preference keys for callers; this class treats them like any other key.
     */
    public static final String KEY_AD = "key_ad";
    public static final String KEY_AD_INTERCEPTION = "key_ad_interception";
}
