/*
 * Plain holder for device and build facts as text fields, plus one int, sdk. It has no logic, and
 * every field stays null or 0 until it is filled.
 */
package com.ixvotec.kinfoc.report;

/**
 * Device and app facts, filled by AndroidUtils.getDeviceInfo.
 */
public class DeviceInfo {
    public String strVersionCode;
    public String strVersionName;
    public String strAppFlags;
    public String strDebug;
    public String strImei;
    public String strBoard;
    public String strBrand;
    public String strCpuAbi;
    public String strDevice;
    public String strDisplay;
    public String strFingerprint;
    public String strHost;
    public String strNid;
    public String strManufacturer;
    public String strModel;
    public String strProduct;
    public String strTags;
    public String strType;
    public String strUser;
    public String strCodeName;
    public String strIncremental;
    public String strRelease;
    public String strSdk;
    /**
     * The only non-text field; it is 0 until set.
     */
    public int sdk;
}
