/*
 * Carries in-app messages on the ACTION broadcast. The static senders build intents limited to
 * this app's package. onReceive passes feedback JSON to NativeUtil, but only while the activity
 * from AppActivity is alive.
 */
package com.ixvotec.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.NativeUtil;

public class GameBroadcast extends BroadcastReceiver{

	public static final String ACTION = "com.cmcm.arrowio.webview.broadcast.gamebroadcast";
	public static final String SEND_PRIZE = "send_prize";
	public static final String POST_FEEDBACK_DATA = "post_feedback_data";

	@Override
	public void onReceive(Context context, Intent intent) {
		Activity activity = AppActivity.getActivityRef();
		// Drops the broadcast when no live activity exists, so feedback arriving after the
		// activity finishes is discarded.
		if(activity == null || activity.isFinishing()){
			return;
		}
		// Only intents flagged with POST_FEEDBACK_DATA are handled; a missing flag defaults to
		// false.
		if (intent.getBooleanExtra(POST_FEEDBACK_DATA, false)) {
			Log.d("Feedback", "onReceive");
			String jsStr = intent.getStringExtra("feedback_json");
			NativeUtil.getInstance().postFeedbackJson(jsStr);
		}
	}

	static public void sendPrize(Context ctx, int sence, int id, int count){
        Intent t= new Intent();
        t.setAction(ACTION);
        // setPackage restricts delivery to receivers inside this app.
        t.setPackage(ctx.getPackageName());
        t.putExtra(SEND_PRIZE, true);
        t.putExtra("sence", sence);
        t.putExtra("id", id);
        t.putExtra("count", count);
        ctx.sendBroadcast(t);
	}

	static public void PostFeedbackData(Context context, String jsStr){
		Intent t = new Intent();
		t.setAction(ACTION);
		t.putExtra("feedback_json", jsStr);
		t.setPackage(context.getPackageName());
		t.putExtra(POST_FEEDBACK_DATA, true);
		context.sendBroadcast(t);
	}
}
