package com.ixvotec.internalpush;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.cmcm.arrowio.CloudUpdateReceiver;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's way to the cloud config: update receivers and section reads.
 */
public class CloudHeplerProxy {

    private static final List<BroadcastReceiver> sReceivers = new ArrayList<>();

    /**
     * Registers the receiver for the cloud config update broadcast.
     */
    public static synchronized void addReceiver(BroadcastReceiver receiver) {
        IxvoTecSDK.getContext().registerReceiver(receiver,
                new IntentFilter(CloudUpdateReceiver.CLOUD_CFG_UPDATE_ACTION));
        sReceivers.add(receiver);
    }

    /**
     * Unregisters every receiver that addReceiver registered.
     */
    public static synchronized void unInit() {
        for (BroadcastReceiver receiver : sReceivers) {
            IxvoTecSDK.getContext().unregisterReceiver(receiver);
        }
        sReceivers.clear();
    }

    /**
     * The entries of one section of a function's config; empty when the config has none.
     */
    public static List<ConfigInfo> getSectionList(int funcType, String section) {
        return CloudConfig.getInstance().getSectionList(funcType, section);
    }
}
