/*
 * Abstract base for sharing to one platform. Each subclass implements shareContent and also
 * handles activity results through IActivityResult. It keeps the caller's Context and target
 * EPlatform, maps that platform to the destination app package name, and forwards analytics
 * actions to the shared FBInfocClient instance.
 */
package com.ixvotec.share.item;

import android.app.Activity;
import android.content.Context;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.FBInfocClient;
import com.ixvotec.share.IActivityResult;
import com.ixvotec.share.ShareContent;

public abstract class SharePlatform implements IActivityResult{

    protected Context mContext;
    protected EPlatform platform;
    public SharePlatform(Context context, EPlatform platform){
        this.platform = platform;
        mContext = context;
    }

    /**
     * Only the two-argument constructor sets platform; an instance built with the one-argument
     * form has a null platform here.
     */
    public String getDestAppPkgName(){
        return platform.getPkgName();
    }

    public SharePlatform(Context context) {
        this.mContext = context;
    }

    public abstract void shareContent(ShareContent param);

    protected void shareResultNotifyJNI(int platform, int result){
    }

    protected void finish() {
        Activity activity = (Activity) mContext;
    }

    protected void logEvent(String action){
        FBInfocClient.getInst().logEvent(action);
    }

}
