package com.ijinshan.cloudconfig.deepcloudconfig;

/**
 * Stand-in for the cloud config SDK's typed reads.
 */
public class CloudConfigExtra {

    /**
     * The data of the entry with this key in the section, or defValue when there is none.
     */
    public static String getStringValue(int funcType, String section, String key, String defValue) {
        String data = CloudConfig.getInstance().getData(funcType, section, key);
        return data != null ? data : defValue;
    }
}
