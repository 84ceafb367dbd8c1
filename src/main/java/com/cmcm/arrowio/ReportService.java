/*
 * Its creation makes the KInfocReportManager instance exist, and it cannot be bound to.
 */
package com.cmcm.arrowio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvotec.kinfoc.report.KInfocReportManager;

/**
 * 报表服务：创建后 KInfocReportManager.getInstance() 才可用
 */
public class ReportService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        KInfocReportManager.createInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With no binder to return, bindService callers get nothing; the service is only ever
        // started.
        return null;
    }
}
