/*
 * Application class that runs shared setup in every process of the app and then picks extra work
 * by the current process name. Each process stores the application context, creates the SP and
 * cloud helper singletons, initializes the push SDK, registers one cloud-update receiver and
 * initializes SharePreferences. Only the main process, whose name has no ':', loads the native
 * library, starts ReportService, installs PublicMethodImpt and initializes the pay agent. The
 * static receiver flag pairs registReceiver with cloudUnInit, so a repeated register adds no
 * second receiver.
 */
package com.cmcm.arrowio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.arrowio.pay.AbsPayAgentHolder;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.utils.IpcCloudHelperUtil;
import com.cmcm.arrowio.utils.IpcSpHelperUtil;
import com.cmcm.arrowio.utils.SharePreferences;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.ixvotec.internalpush.CloudHeplerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class GameApp extends BaseApplication {


    /**
     * Set by registReceiver and cleared by cloudUnInit; while true, further registReceiver calls
     * do nothing.
     */
    public static boolean isReceiver = false;
    public static CloudUpdateReceiver mReceiver;
    /**
     * 是否存在GoogleMarket
     */
    public static boolean isExistGoogleMarket = true;
    /**
     * Static application context that other classes read; it stays null until onCreate runs.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so the context is already set while the base class setup
        // runs.
        mContext = getApplicationContext();
        super.onCreate();
        // SP 初始化
        IpcSpHelperUtil.getInstance();
        // Cloud 初始化
        IpcCloudHelperUtil.getInstance();
        //InternalPush 初始化
        IxvoTecSDK.init(this);
        registReceiver();
        //保存sp
        SharePreferences.init(this);
        // Android creates the Application once per process, so every step above runs again in each
        // secondary process.
        String processName = getProcessName(this);

        // Secondary processes carry a ':' suffix, as in "pkg:dump"; only a name without one gets
        // the main-process setup.
        if (!processName.contains(":")) {
            Log.d(AndroidUtils.getTag(), "start main process");

            loadMainLibrary();
            try {
                startReportService();
            } catch (Exception e) {
                e.printStackTrace();
            }

            PublicMethodUtil.getInst().setiPublicMethod(new PublicMethodImpt());
            // The pay agent is created and initialized only here, so it exists only in the main
            // process.
            AbsPayAgentHolder agentHolder = PayAgentHolder.createInstance();
            agentHolder.init();

        } else if (processName.contains(":dump")) {
            // The ':dump' process only logs here; it gets just the shared setup above.
            Log.d(AndroidUtils.getTag(), "start ':dump' process");
        }



    }

    /**
     * 启动报表服务
     */
    void startReportService(){
        // Any exception from startService is printed and swallowed, so onCreate goes on to the pay
        // setup.
        try {
            Intent intent = new Intent(this, ReportService.class);
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册广播接收器
     */
    public static void registReceiver() {
        // The flag makes the call idempotent: a second call keeps the existing mReceiver.
        if (!isReceiver) {
            //监听从云端过来的广播
            mReceiver = new CloudUpdateReceiver();
            CloudHeplerProxy.addReceiver(mReceiver);
            isReceiver = true;
        }
    }

    /**
     * 反注册广播接收器
     */
    public static void cloudUnInit() {
        if (isReceiver) {
            // unInit is called on the proxy as a whole, and mReceiver keeps its old reference; a
            // later registReceiver creates a new receiver.
            CloudHeplerProxy.unInit();
            isReceiver = false;
        }
    }
    /**
     * <p>Description:动态库加载</p>
     */
    public void loadMainLibrary() {
        // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error;
        // startup then continues without the library.
        try {
            System.loadLibrary("u2netsdk");
            Log.i(AndroidUtils.getTag(), "loadLibrary success!");
        } catch (Throwable e) {
            Log.i(AndroidUtils.getTag(), "loadLibrary error = " + e);
        }
    }

    //获取进程名
    public static String getProcessName(Context context) {
        // Three sources are tried in order: the first line of /proc/self/cmdline, then the
        // running-process entry whose pid matches (API 21+), then the application's declared
        // process name.
        try {
            File file = new File("/proc/self/cmdline");
            if (file.exists() && !file.isDirectory()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                    String processName = reader.readLine();
                    if (!TextUtils.isEmpty(processName)) {
                        // cmdline ends in NUL bytes; String.trim drops every character up to
                        // U+0020, so "pkg:dump\0" becomes "pkg:dump".
                        processName = processName.trim();
                        return processName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
                    if (processInfoList != null) {
                        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                            if (info.pid == android.os.Process.myPid()) {
                                return info.processName.trim();
                            }
                        }
                    }
                }
            }

            // This is the app's default process name, so reaching this fallback makes onCreate
            // take the main-process path.
            return context.getApplicationInfo().processName;
        } catch (Throwable e) {
            throw e;
        }
    }

}
