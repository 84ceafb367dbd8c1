/*
 * Process-wide registry where login code plugs in providers for two third-party platforms' login
 * info and for the type of platform used to log in. Other code queries through the singleton
 * without knowing the providers. Each getter returns null, or -1 for the type, until its setter
 * has been called, and a later set replaces the earlier provider.
 */
package com.cmcm.arrowio;

import java.util.HashMap;

/**
 * 登陆信息提供类，主要提供登陆方式
 */

public class LoginedInfoCatcher {
    /**
     * Values compared against what getLoginedPlatformType returns.
     */
    public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
    public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;

    /**
     * Created lazily by getInstance.
     */
    public static LoginedInfoCatcher sInstance;
    private IWechatLoginedInfoProvider mWechatLoginedInfoProvider;
    private IQQLoginedInfoProvider mQQLoginedInfoProvider;
    private ILoginedPlatformTypeProvider mLoginedPlatformTypeProvider;

    private LoginedInfoCatcher() {

    }

    public static LoginedInfoCatcher getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (LoginedInfoCatcher.class) {
                if (sInstance == null) {
                    sInstance = new LoginedInfoCatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passing null removes the provider, and the matching getter returns null again.
     */
    public void setWechatLoginedInfoProvider(IWechatLoginedInfoProvider provider){
        mWechatLoginedInfoProvider=provider;
    }

    public void setQQLoginedInfoProvider(IQQLoginedInfoProvider provider){
        mQQLoginedInfoProvider=provider;
    }

    public void setLoginedPlatformtypeProvider(ILoginedPlatformTypeProvider provider){
        mLoginedPlatformTypeProvider=provider;
    }

    //获取微信登陆信息
    public HashMap<String,String> getWechatLoginedInfo(){
        // Null here means no provider was registered, not an empty result from one.
        if (mWechatLoginedInfoProvider == null){
            return null;
        }
        return mWechatLoginedInfoProvider.getWechatLoginedInfo();
    }

    //获取QQ登陆信息
    public HashMap<String,String> getQQLoginedInfo(){
        if (mQQLoginedInfoProvider == null){
            return null;
        }
        return mQQLoginedInfoProvider.getQQLoginedInfo();
    }

    //获取登陆的第三方平台类型
    public int getLoginedPlatformType(){
        if (mLoginedPlatformTypeProvider == null){
            // -1 matches neither TYPE constant and signals no provider.
            return -1;
        }
        return  mLoginedPlatformTypeProvider.getPlatformType();
    }


    //微信登陆信息回调接口
    public interface IWechatLoginedInfoProvider{
        HashMap<String,String> getWechatLoginedInfo();
    }

    //QQ登陆信息回调接口
    public interface IQQLoginedInfoProvider{
        HashMap<String,String> getQQLoginedInfo();
    }

    //登录的第三放平台类型
    public interface ILoginedPlatformTypeProvider{
        int getPlatformType();
    }
}
