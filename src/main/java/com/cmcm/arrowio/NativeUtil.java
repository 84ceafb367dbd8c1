/*
 * Singleton that gives game code access to ads, feedback posting and device details, and sends
 * results to the "DeviceHelper" Unity object through UnityPlayer.UnitySendMessage. Ad preparation
 * and display run on the UI thread of the activity from AppActivity.getActivityRef, and do nothing
 * when it is null. Feedback adds device fields to caller-supplied JSON and posts it with an
 * optional zipped log through NetworkUtil. The device helpers read GameApp.mContext, so they need
 * the application's onCreate to have run first.
 */
package com.cmcm.arrowio;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.arrowio.ad.AdsFactory;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.cmcm.arrowio.ad.base.IAds;
import com.ixvotec.base.util.CMLog;
import com.ixvotec.internalpush.CMPPromotionUtils;
import com.ixvotec.kinfoc.report.DeviceInfo;
import com.ixvotec.util.Commons;
import com.ixvotec.util.CompressedFileUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.webview.WebConfigManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class NativeUtil {
    private static NativeUtil sInstance;

    /**
     * Evaluated once when the class initializes; closeTuiaDobber acts only when it is true.
     */
    public static final boolean HAS_DOBBER_AD = CMPPromotionUtils.getChanel() == "taptap"
            || CMPPromotionUtils.getChanel() == "yingyongbao"
            || CMPPromotionUtils.getChanel() == "gionee"
            || CMPPromotionUtils.getChanel() == "jiuyou"
            || CMPPromotionUtils.getChanel() == "wdj"
            || CMPPromotionUtils.getChanel() == "sisanjj"
            || CMPPromotionUtils.getChanel() == "lenovo"
            || CMPPromotionUtils.getChanel() == "meizu";
    private static final String TAG = "TuiaDobberAd";
    private NativeUtil() {

    }

    /**
     * Version code cached by getVersionCode after its first non-empty lookup.
     */
    private String sAppVersionCode;
    private String sAppVersionName;

    public static NativeUtil getInstance() {
        if (sInstance == null) {
            synchronized (NativeUtil.class) {
                if (sInstance == null) {
                    sInstance = new NativeUtil();
                }
            }
        }
        return sInstance;
    }



    /**
     * The request is dropped when no activity is available.
     */
    public void prepareAd(final int adType) {

        Activity activity=AppActivity.getActivityRef();
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CMLog.d("NativeUtil","prepareAd ----");
                    AdsFactory.prepareAd(adType);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread; note that isSomeoneReady takes the scene first and the type
     * second.
     */
    public boolean adCanShow(final int adType,int sence) {
        boolean canShow= AdsFactory.isSomeoneReady(sence,adType);
        CMLog.d("NativeUtil","adCanShow = "+canShow+"adType = "+adType+"sence = "+sence);
        return canShow;
    }

    public void showAd(final int adType,final int sence){

        CMLog.d("NativeUtil","showAd = "+adType);
        Activity activity=AppActivity.getActivityRef();
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        // The order of the cloud keys sets display priority; null keys mean
                        // nothing is shown.
                        Integer[] keys=AdsFactory.getCloudKey();
                        for (int i=0;keys!=null&&i<keys.length;i++){
                            int id=keys[i];
                            int idType=AdsFactory.getADTyle(id);
                            // Ids whose configured type differs from the requested one are
                            // skipped.
                            if (idType==adType){
                                boolean isShow=false;
                                IAds ads;
                               ads=AdsFactory.getAdInstance(id,new IAdListener() {
                                   @Override
                                   public void onVideoStarted() {
                                   }

                                   @Override
                                   public void onVideoCompleted(boolean b) {
                                       // The completion flag is sent negated as text:
                                       // onVideoCompleted(true) sends "false" to
                                       // innerVideoComplete.
                                       UnityPlayer.UnitySendMessage("DeviceHelper", "innerVideoComplete", String.valueOf(!b));
                                   }

                                   @Override
                                   public void onInterstitialShow() {

                                   }

                                   @Override
                                   public void onInterstitialClose() {

                                   }
                               });
                               if (null!=ads){
                                    if (ads.canShow()){
                                        isShow = ads.show();
                                        CMLog.d("NativeUtil","showAd = "+adType+"id = "+id+"isShow = "+isShow);
                                    }
                               }
                                // The first ad that shows ends the whole runnable; if none shows,
                                // the game gets no message.
                                if (isShow){
                                    return;
                                }
                            }

                        }

                }
            });
        }
    }


    /**
     * 反馈 回调封feedback
     * 到json的方法
     * @param json
     */
    public void postFeedbackJson(String json) {
        try {
            // The input must be a JSON object string; otherwise the parse error is printed and
            // nothing is posted. The added keys overwrite any of the same name.
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("model", getModel());
            jsonObject.put("sysversion", getOSVersion());
            String uuid = WebConfigManager.getInstanse(GameApp.mContext).getStringValue("deviceId", "");
            jsonObject.put("uuid", uuid);
            jsonObject.put("version", getVersionCode());
            postFeedback(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postFeedback(String json) {
        String url;
        int appId;
        // The two gp flavors use one app id and endpoint, and every other flavor uses the other
        // pair.
        if (BuildConfig.FLAVOR.equals("gpArm") || BuildConfig.FLAVOR.equals("gpX86")) {
            appId = 42;
            url = "https://feedback-b.example/report";
        } else {
            appId = 23;
            url = "https://feedback-a.example/report";
        }

        try {
            JSONObject elem = new JSONObject(json);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("app_id", "" + appId);
            params.put("chanel", "0");
            params.put("type", "feedback");
            // optString returns "" for absent keys, so missing fields are sent as empty strings.
            params.put("model", elem.optString("model"));
            params.put("sysversion", elem.optString("sysversion"));
            params.put("uuid", elem.optString("uuid"));
            params.put("version", elem.optString("version"));
            params.put("contact", elem.optString("contact"));
            params.put("syslang", WebConfigManager.getInstanse(GameApp.mContext).getStringValue("key_lan", "zh"));
            // With feedback_msg "Crash", userId "u1" and flavor "gpArm", content becomes
            // "Crash\n\nUserID: u1\nChannel: gpArm".
            String temp = elem.optString("feedback_msg");
            temp += "\n\n";
            temp += ("UserID: " + WebConfigManager.getInstanse(GameApp.mContext).getStringValue("userId",""));
            temp += "\n";
            temp += ("Channel: " + BuildConfig.FLAVOR);
            params.put("content", temp);
            File logZip = null;
            String logPath = WebConfigManager.getInstanse(GameApp.mContext).getStringValue("log_path", "");
            // The log is attached only when a path is stored, the file exists and zipping yields a
            // file; only then are the "log" and "havelog" keys set.
            if (!TextUtils.isEmpty(logPath)) {
                File log = new File(logPath);
                if (log.exists()) {
                    logZip = CompressedFileUtil.zipLogInfo(log);
                    if (logZip != null && logZip.exists()) {
                        params.put("log", logZip);
                        params.put("havelog", "yes");
                    }
                }
            }
            Log.d("FeedbackPost", " start: post ");
            // Final copy so the callback can delete the zip once the request completes.
            final File temLogZip = logZip;
            NetworkUtil.getInstance().post(url, params, new NetworkUtil.ICallback() {
                @Override
                public void onResponse(int statu, String respond) {
                    if (temLogZip != null) {
                        // Deleted on every response, whatever the status.
                        temLogZip.delete();
                    }
                    if (!TextUtils.isEmpty(respond)) {
                        try {
                            JSONObject json = new JSONObject(respond);
                            int code = json.optInt("code");
                            // optInt gives 0 when "code" is absent or not numeric, so such a
                            // response also triggers the success message.
                            if (code == 0) {
                                NativeUtil.this.sendUnityMessage("DeviceHelper", "showFeedbackSuccess", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only with a live activity and HAS_DOBBER_AD true; otherwise it just logs.
     */
    public static void closeTuiaDobber(int adTpye){
        Log.d(TAG, "closeTuiaDobber============111111111111=====================1");
        Activity activity=AppActivity.getActivityRef();
       if (activity==null){
           Log.d(TAG, "closeTuiaDobber=====1111111111============================2");
       }else {
           if (HAS_DOBBER_AD) {
               Log.d(TAG, "closeTuiaDobber=====1111111111============================3");
               AdsFactory.closeTuiaDobber(adTpye,activity);
           }
       }

    }

    public  void sendUnityMessage(String className,String methonName,String arg){
        UnityPlayer.UnitySendMessage(className, methonName, arg);
    }
public String getModel(){
    Context context = GameApp.mContext;
    DeviceInfo deviceInfo = AndroidUtils.getDeviceInfo(context);
    // The model string comes from the DeviceInfo that AndroidUtils builds for the application
    // context.
    return deviceInfo.strModel;
}
    public String getOSVersion(){
       // The API level as text, such as "28", not the release name.
       int sdkVersion = android.os.Build.VERSION.SDK_INT;
        return String.valueOf(sdkVersion);
    }

    public String getVersionCode(){
        // An empty lookup is not cached, so the next call tries again.
        if (TextUtils.isEmpty(sAppVersionCode)){
            sAppVersionCode= AndroidUtils.getVersionCode(GameApp.mContext);
        }
        return sAppVersionCode;
    }
    public String getAndroidId(){
        return Commons.getAndroidID(GameApp.mContext);
    }

    public String getUUID(){
        return AndroidUtils.getUUID(GameApp.mContext);
    }

    public String getSystemLanguage(){
        // Returns the locale's country part in lower case, so zh_CN yields "cn".
        return GameApp.mContext.getResources().getConfiguration().locale.getCountry().toLowerCase();
    }
}
