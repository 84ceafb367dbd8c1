package com.ijinshan.cloudconfig.deepcloudconfig;

/**
 * Stand-in for the cloud config SDK's entry: the data of one entry of a section.
 */
public class ConfigInfo {
    private final String mData;

    public ConfigInfo(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
