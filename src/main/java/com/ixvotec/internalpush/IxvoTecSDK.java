package com.ixvotec.internalpush;

import android.app.Application;
import android.content.Context;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

/**
 * Keeps the application context for this package and starts the cloud config it reads.
 */
public class IxvoTecSDK {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
        CloudConfig.getInstance().init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }
}
