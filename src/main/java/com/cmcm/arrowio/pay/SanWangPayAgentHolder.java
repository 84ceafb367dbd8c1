/*
 * Keeps a weak reference to the application context and hands out the single carrier billing agent
 * from MobPayAgentHolder. init must run first: it stores the context and loads the native library,
 * but only when the current process name equals the package name, so secondary processes skip it.
 * get and getMobilePay both check that the context is still reachable, register the agent with the
 * shared public-method helper, and return it. getProcessName tries three sources in turn, and
 * exitYd forwards game exit to GameExitHelper.
 */
package com.cmcm.arrowio.pay;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.pay.YdPay.pay.MobPayAgentHolder;
import com.cmcm.arrowio.pay.YdPay.util.GameExitHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class SanWangPayAgentHolder {
    /**
     * Weak, so holding it does not keep the context alive; once the context is collected, get,
     * getMobilePay and getContext throw instead of returning null.
     */
    private static WeakReference<Context> mRef = null;

    public static final int TELECOM_PAY = 1;
    public static final int CHINA_MOBILE_PAY = 2;
    public static final int UNICOM_PAY = 3;

    public static PayAgent get() {
        // Throws when init was never called or the context has been collected.
        if (mRef == null || mRef.get() == null) {
            throw new RuntimeException("运营商的支付的context is null");
        }
        // Registered again on every call, so the helper always points at the same static agent
        // that is returned.
        PublicMethodUtil.getInst().getiPublicMethod().setChinaMobileAgent(MobPayAgentHolder.get());
        return MobPayAgentHolder.get();
    }

    static Context getContext() {
        if (mRef == null || mRef.get() == null) {
            throw new RuntimeException("运营商的支付的context is null");
        }
        return mRef.get();
    }

    public static void init(Context context) {
        mRef = new WeakReference<>(context);
        // A secondary process named like package:remote does not match the package name, so the
        // native library is loaded only in the main process.
        if (context.getPackageName().equals(getProcessName(context))) {
            System.loadLibrary("megjb");
        }
    }

    public static PayAgent getMobilePay() {
        if (mRef == null || mRef.get() == null) {
            throw new RuntimeException("运营商的支付的context is null");
        }
        PublicMethodUtil.getInst().getiPublicMethod().setChinaMobileAgent(MobPayAgentHolder.get());
        return MobPayAgentHolder.get();
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static String getProcessName(Context context) {
        // 先从 /proc/self/cmdline 读取进程名
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String process = reader.readLine();
                if (!TextUtils.isEmpty(process)) {
                    // cmdline holds NUL-separated arguments with no newline, so readLine returns
                    // its whole content; trim strips leading and trailing NUL characters because
                    // they fall below U+0020.
                    return process.trim();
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

        /**
         * 通过该PID和ActivityManager找到目标进程的ProcessInfo
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reached when cmdline is missing, empty or unreadable; on API 21 and above the
            // running process list is scanned for the entry whose pid matches this process.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
                if (list != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo process = iterator.next();
                        if (process.pid == android.os.Process.myPid()) {
                            return process.processName.trim();
                        }
                    }
                }
            }
        }

        // Last resort when neither source gave a name: the process name declared in the
        // application info.
        return context.getApplicationInfo().processName;
    }

    public static void exitYd() {
        Log.d("cheng", "exitYd");
        GameExitHelper.GameExit();
    }
}
