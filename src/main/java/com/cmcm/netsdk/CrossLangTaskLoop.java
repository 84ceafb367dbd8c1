package com.cmcm.netsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper and hands each task (what = task id, obj = data) to the native side.
 */
public class CrossLangTaskLoop extends Handler {

	public CrossLangTaskLoop() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		NetSdk.postH2CTask(msg.what, (String) msg.obj);
	}
}
