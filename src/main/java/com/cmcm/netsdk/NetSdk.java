/*
 * Static bridge between Java and a native library, with Java-side device and app queries and a
 * long list of native methods for HTTP requests, WebSocket traffic and named task loops. _init
 * must run first: it stores the Context that every getter here hands to AndroidUtils, and passes
 * that Context and its AssetManager to nativeSetContext. Java tasks are posted as Messages to a
 * CrossLangTaskLoop created on first use, with the task id in what and the string payload in obj.
 */
package com.cmcm.netsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Message;
import android.util.Log;

public class NetSdk {
	/**
	 * Set only by _init; before that each getter passes null, so getNetType returns 0 (UNKNOWN)
	 * while getPackageName throws.
	 */
	private static Context mContext = null;
	private static CrossLangTaskLoop mCrossLangTaskLoop = null;
	
	/**
	 * A null argument stores null and then throws at getAssets, so nativeSetContext is never
	 * reached.
	 */
	public static void _init(Context pContext) {
		mContext = pContext;
		nativeSetContext(mContext, mContext.getAssets());
	}
	
	public static String getPackageName() {
		return AndroidUtils.getPackageName(mContext);
	}
	
	public static String getVersionName() {
		return AndroidUtils.getVersionName(mContext);
	}
	
	public static String getVersionCode() {
		return AndroidUtils.getVersionCode(mContext);
	}
	
	public static int getNetType() {
		return AndroidUtils.getNetworkState(mContext);
	}
	
	public static String getUdid() {
		// This is the Android ID from Settings.Secure, not the padded id that AndroidUtils.getUUID
		// builds.
		return AndroidUtils.getAndroidId(mContext);
	}
	
	/**
	 * Appends to the back of the loop's queue; any exception while building or sending is only
	 * logged, so the caller never learns that a post failed.
	 */
	public static void postC2HTask(int pTaskId, String pTaskData) {
		if (null == mCrossLangTaskLoop) {
			mCrossLangTaskLoop = new CrossLangTaskLoop();
		}
		try {
			// Message.obtain takes a Message from the platform pool when one is free.
			Message msg = Message.obtain();
			msg.what = pTaskId;
			msg.obj = pTaskData;
			mCrossLangTaskLoop.sendMessage(msg);
		} catch (Exception e) {
			Log.e("u2", e.toString());
		}
	}
	
	/**
	 * Like postC2HTask, but the task goes to the front of the queue.
	 */
	public static void postC2HImmediateTask(int pTaskId, String pTaskData) {
		if (null == mCrossLangTaskLoop) {
			mCrossLangTaskLoop = new CrossLangTaskLoop();
		}
		try {
			Message msg = Message.obtain();
			msg.what = pTaskId;
			msg.obj = pTaskData;
			// Each front insert goes ahead of everything queued, so several immediate tasks run
			// newest first.
			mCrossLangTaskLoop.sendMessageAtFrontOfQueue(msg);
		} catch (Exception e) {
			Log.e("u2", e.toString());
		}
	}

	
	public static native void nativeSetContext(Context pContext, AssetManager pAssetManager);
	public static native int init(String pInitInfo);
	public static native int destroy();
	public static native int pause();
	public static native int resume();
	public static native int networkCheck(String pGatewhoseIp, String pDnsIp, String pPingIp);
	/**
	 * The request method is an int and all headers are passed as one string; both HTTP post
	 * methods share this signature.
	 */
	public static native String postHttpTask(String pUrl, int pMethod, String pData, String pHeaderKey2ValueStr);
	public static native String postImmediateHttpTask(String pUrl, int pMethod, String pData, String pHeaderKey2ValueStr);
	public static native int createTaskLoop(String pTaskLoopName, String pLoopData);
	public static native int runTaskLoop(String pTaskLoopName);
	public static native int pauseTaskLoop(String pTaskLoopName);
	public static native int resumeTaskLoop(String pTaskLoopName);
	public static native int quitTaskLoop(String pTaskLoopName);
	public static native int destroyTaskLoop(String pTaskLoopName);
	public static native boolean isTaskLoopActive(String pTaskLoopName);
	public static native int getTaskLoopQueueSize(String pTaskLoopName);
	public static native int getRecvTaskCount(String pTaskLoopName);
	public static native int clearTaskLoopQueue(String pTaskLoopName);
	public static native String frontHttpRecvTask(String pTaskLoopName);
	public static native int popRecvTask(String pTaskLoopName);
	/**
	 * These accessors all take a task loop name plus a content string and differ only in return
	 * type.
	 */
	public static native String frontHttpRecvTaskContent(String pTaskLoopName, String pContent);
	public static native String frontHttpRecvTaskError(String pTaskLoopName, String pContent);
	public static native long frontHttpRecvTaskResultCode(String pTaskLoopName, String pContent);
	public static native boolean frontHttpRecvTaskSuccess(String pTaskLoopName, String pContent);
	
	public static native int setWebSocketUrl(String pTaskLoopName, String pUrl);
	public static native String frontWebSocketRecvTask(String pTaskLoopName);
	public static native String frontWebSocketRecvTaskType(String pTaskLoopName, String pContent);
	public static native String frontWebSocketRecvTaskContent(String pTaskLoopName, String pContent);
	public static native int postWebSocketTask(String pTaskLoopName, String pData, boolean pDataIsBinary);
	
	public static native void postH2CTask(int pTaskId, String pTaskData);
	
	
}
