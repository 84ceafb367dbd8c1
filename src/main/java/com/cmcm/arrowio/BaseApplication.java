package com.cmcm.arrowio;

import android.app.Application;

import com.ixvotec.base.util.RuntimeCheck;

/**
 * Sets up RuntimeCheck for this process before the subclass's own start-up runs.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeCheck.Init(this);
    }
}
