package com.ixvotec.base.util;

import android.content.Context;

import com.cmcm.arrowio.GameApp;

/**
 * Tells which process this is. The manifest keeps every component in the main process (a name with
 * no ':'), so that process is both the UI process and the service process; any other process is
 * neither and reaches the stores through IpcHandler.
 */
public class RuntimeCheck {

    public static Context mContext;

    private static boolean sIsServiceProcess;
    private static boolean sIsUIProcess;

    public static void Init(Context context) {
        mContext = context.getApplicationContext();
        boolean mainProcess = !GameApp.getProcessName(context).contains(":");
        sIsServiceProcess = mainProcess;
        sIsUIProcess = mainProcess;
    }

    public static boolean IsServiceProcess() {
        return sIsServiceProcess;
    }

    public static boolean IsUIProcess() {
        return sIsUIProcess;
    }

    public static void CheckServiceProcess() {
        if (!sIsServiceProcess) {
            throw new IllegalStateException("only the service process may do this");
        }
    }
}
