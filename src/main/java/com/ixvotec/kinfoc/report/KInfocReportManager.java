package com.ixvotec.kinfoc.report;

import android.os.SystemClock;

import com.ixvotec.base.util.CMLog;

/**
 * Counts the game's time in the foreground and reports it when the game exits. Exists once
 * ReportService has created it.
 */
public class KInfocReportManager {
    private static final String TAG = "KInfocReport";

    private static KInfocReportManager sInstance;

    private long mResumeTime = -1;
    private long mForegroundTime;

    public static synchronized KInfocReportManager createInstance() {
        if (sInstance == null) {
            sInstance = new KInfocReportManager();
        }
        return sInstance;
    }

    public static KInfocReportManager getInstance() {
        return sInstance;
    }

    public synchronized void onGameResume() {
        mResumeTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onGamePause() {
        if (mResumeTime >= 0) {
            mForegroundTime += SystemClock.elapsedRealtime() - mResumeTime;
            mResumeTime = -1;
        }
    }

    /**
     * Reports the foreground time so far, then starts counting again from zero.
     */
    public synchronized void onGameExit() {
        onGamePause();
        CMLog.d(TAG, "game exit, foreground time " + mForegroundTime + " ms");
        mForegroundTime = 0;
    }
}
