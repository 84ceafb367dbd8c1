/*
 * Receives the cloud-config update broadcast and, in the service process only, copies the first
 * non-null ad config entry into shared storage under "key_ad".
 */
package com.cmcm.arrowio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.arrowio.utils.IpcSpHelperUtil;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.internalpush.CloudHeplerProxy;
import com.ijinshan.cloudconfig.deepcloudconfig.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudUpdateReceiver extends BroadcastReceiver {

    public static final String CLOUD_CFG_UPDATE_ACTION = "com.ixvotec.activesdk.cloud_cfg.update";

    public static final int FUNCTION_TYPE_AD = 2;
    public static final String SECTION_AD = "section_ad";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            if (intent.getAction().equals(CLOUD_CFG_UPDATE_ACTION)) {

                // Only the service process reads the ad section; entries with null data are
                // dropped, and if none remain the stored value is left unchanged.
                if (RuntimeCheck.IsServiceProcess()) {
                List<ConfigInfo> configList = CloudHeplerProxy.getSectionList(FUNCTION_TYPE_AD, SECTION_AD);
                List<String> ad_interstitial = new ArrayList<>();

                if (configList != null) {
                    for (ConfigInfo info : configList) {
                        if (info != null && info.getData() != null) {
                            ad_interstitial.add(info.getData());
                        }
                    }
                }
                if (ad_interstitial.size() > 0) {
                    // Only the first collected entry is stored, so later entries in the section
                    // have no effect.
                    String ad_new = ad_interstitial.get(0);
                    IpcSpHelperUtil.getInstance().sp_setStringValue("key_ad", ad_new);
                    }

                } else if (RuntimeCheck.IsUIProcess()) {
                }
            }
        }

    }
}
