package com.ixvotec.base.util.ipc;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.ixvotec.base.util.CMLog;
import com.ixvotec.base.util.RuntimeCheck;

import java.util.HashMap;
import java.util.Map;

/**
 * A store that lives in the service process. Other processes call it with invoke: IpcProvider, in
 * the service process, hands the values to the handler of the same class there and returns its
 * answer. Each call carries an id and its parameters as text.
 */
public abstract class IpcHandler {
    private static final String TAG = "IpcHandler";

    static final String KEY_VALUES = "values";
    static final String KEY_RESULT = "result";
    private static final String KEY_MID = "mid";
    private static final String KEY_COUNT = "count";
    private static final String KEY_PARAM = "param";

    private static final Map<String, IpcHandler> sHandlers = new HashMap<>();

    protected IpcHandler() {
        synchronized (sHandlers) {
            sHandlers.put(getClass().getName(), this);
        }
    }

    static IpcHandler findHandler(String className) {
        synchronized (sHandlers) {
            return sHandlers.get(className);
        }
    }

    /**
     * Runs in the service process and answers one call.
     */
    public abstract String handler(ContentValues data);

    public int getMid(ContentValues data) {
        Integer id = data.getAsInteger(KEY_MID);
        return id != null ? id : 0;
    }

    public String[] getParams(ContentValues data) {
        Integer count = data.getAsInteger(KEY_COUNT);
        String[] params = new String[count != null ? count : 0];
        for (int i = 0; i < params.length; i++) {
            params[i] = data.getAsString(KEY_PARAM + i);
        }
        return params;
    }

    public ContentValues createParams(int id, Object... params) {
        ContentValues values = new ContentValues();
        values.put(KEY_MID, id);
        values.put(KEY_COUNT, params.length);
        for (int i = 0; i < params.length; i++) {
            values.put(KEY_PARAM + i, params[i] != null ? String.valueOf(params[i]) : null);
        }
        return values;
    }

    /**
     * Returns the handler's answer, or null when it has none or the call fails.
     */
    public String invoke(ContentValues values) {
        try {
            Bundle extras = new Bundle();
            extras.putParcelable(KEY_VALUES, values);
            Uri uri = Uri.parse("content://" + IpcProvider.getAuthority(RuntimeCheck.mContext));
            Bundle result = RuntimeCheck.mContext.getContentResolver().call(uri, getClass().getName(), null, extras);
            return result != null ? result.getString(KEY_RESULT) : null;
        } catch (Exception e) {
            CMLog.d(TAG, "invoke failed: " + e);
            return null;
        }
    }

    public String invoke(ContentValues values, Object defValue) {
        String result = invoke(values);
        return result != null || defValue == null ? result : String.valueOf(defValue);
    }
}
