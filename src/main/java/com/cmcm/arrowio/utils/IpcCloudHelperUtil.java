/*
 * Gives every process read access to cloud configuration. Inside the service process, each ipc_
 * method queries CloudConfig or CloudConfigExtra directly. In any other process, it packs a
 * message id and its arguments with createParams and sends them through invoke. On the service
 * side, handler reads that id and the string params and dispatches back into the same ipc_ method,
 * which then takes the direct branch.
 */
package com.cmcm.arrowio.utils;

import android.content.ContentValues;

import com.ixvotec.base.util.CMLog;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.base.util.ipc.IpcHandler;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigExtra;

public class IpcCloudHelperUtil extends IpcHandler {
    public static final String TAG = "zzb_arrow_ipc";

    private static IpcCloudHelperUtil mInstance = null;

    private IpcCloudHelperUtil() {
        if (RuntimeCheck.IsServiceProcess()) {
            CMLog.d(TAG, "IpcCloudHelperUtil 构造");
        }
    }

    public static IpcCloudHelperUtil getInstance() {
        if (mInstance == null) {
            mInstance = new IpcCloudHelperUtil();
        }
        return mInstance;
    }

    //id
    public static final int GET_CLOUD_DATA = 1;
    public static final int GET_CLOUD_STRING = 2;

    @Override
    public String handler(ContentValues data) {
        int id = getMid(data);
        String[] params = getParams(data);

        // params[0] is parsed with Integer.valueOf, so it must arrive as a decimal string such as
        // "12". An unknown id, or too few params, falls through to the empty-string return.
        switch (id) {
            case GET_CLOUD_DATA:
                if (params.length >= 2) {
                    return ipc_getCloudData(Integer.valueOf(params[0]), params[1]);
                }
                break;
            case GET_CLOUD_STRING:
                if (params.length >= 4) {
                    return ipc_getCloudString(Integer.valueOf(params[0]), params[1], params[2], params[3]);
                }
                break;
        }

        return "";
    }

    /**
     * 获取云端配置
     * @param fuc_type 功能ID
     * @param key 功能key
     * @return 配置详情
     */
    public String ipc_getCloudData(int fuc_type, String key) {

        String value;
        if (RuntimeCheck.IsServiceProcess()) {
            //直接从云端配置获取
            value = CloudConfig.getInstance(). getData(fuc_type, key);
        } else {
            ContentValues values = createParams(GET_CLOUD_DATA, fuc_type, key);
            //调用服务中的处理
            value = invoke(values);
        }

        return value;
    }

    public String ipc_getCloudString(int fun_type, String section, String key, String defValue) {
        String value;
        if (RuntimeCheck.IsServiceProcess()) {
            //直接从云端配置获取
            value = CloudConfigExtra.getStringValue(fun_type, section, key, defValue);
        } else {
            // defValue travels twice: once as the fourth parameter for the service-side lookup,
            // and once as the fallback handed to invoke.
            ContentValues values = createParams(GET_CLOUD_STRING, fun_type, section, key, defValue);
            //调用服务中的处理
            value = invoke(values, defValue);
        }

        return value;
    }
}
