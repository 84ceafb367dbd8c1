/*
 * Main activity hosting the Unity player, forwarding lifecycle events to the payment agent and to
 * ad objects built from cloud codes. onCreate parses the launch intent, records a static weak
 * reference to itself, then fills the ad list through initAd before calling each ad's onCreate.
 * Intents at launch and through onNewIntent go either to a notification handler or to share-link
 * handling. Every resume also checks the clipboard for an invite link, which AndroidUtils clears
 * after reading so each link opens once.
 */
package com.cmcm.arrowio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcm.arrowio.ad.AdsFactory;
import com.cmcm.arrowio.ad.base.IAds;
import com.cmcm.arrowio.pay.AbsPayAgentHolder;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.ixvotec.base.util.CMLog;
import com.ixvotec.internalpush.CMPPromotionUtils;
import com.ixvotec.kinfoc.report.KInfocReportManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends UnityPlayerActivity {
    private List<IAds> mAdsList = new ArrayList<>();

    /**
     * Static weak reference so other code can reach the current activity without keeping it alive;
     * getActivityRef returns null before the first onCreate or once the activity is collected.
     */
    private static WeakReference<Activity> mActRef;

    public static Activity getActivityRef() {
        if (null == mActRef) {
            return null;
        } else {
            return mActRef.get();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        // Set only after parseIntent, so during that first parse getActivityRef still returns null
        // or an earlier activity.
        mActRef = new WeakReference<Activity>(this);
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onCreate(this);
        // Must run before the loop below, because the ad list stays empty until initAd fills it.
        initAd();
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onCreate(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CMLog.d("zzb_notify", "onNewIntent------");
        // setIntent makes getIntent return the new intent, which parseIntent then reads.
        setIntent(intent);
        parseIntent(getIntent());
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onNewIntent(intent);
    }

    private void initAd() {
        // Each cloud code yields at most one ad; a null code array or a null instance is skipped,
        // so the list can be shorter than the codes.
        Integer[] codeArray = AdsFactory.getCloudKey();
        if (codeArray!= null) {
            for (int i = 0; i < codeArray.length; ++i) {
                IAds ads = AdsFactory.getAdInstance(codeArray[i], null);
                if (ads != null) {
                    mAdsList.add(ads);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onStart(this);
            }
        }

        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onResume(this);
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onResume(this);
            }
        }
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGameResume();
        }
        // Runs on every resume, the first included, after payment, ads and reporting have resumed.
        checkClipboardAndOpenInvite();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onPaused(this);
            }
        }
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGamePause();
        }
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onStop(this);
            }
        }
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Exit is reported and ads and payment torn down before cloudUnInit and finally
        // super.onDestroy.
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGameExit();
        }
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onDestroy(this);
            }
        }
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onDestroy(this);
        GameApp.cloudUnInit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only reaches the ads and never
        // finishes the activity by default.
        for (IAds ad : mAdsList) {
            if (ad != null) {
                ad.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the payment agent; the superclass is not called.
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        payAgentHolder.onActivityResult(this, requestCode, resultCode, data);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            int notifyAction = intent.getIntExtra("notify_action", 0);
            // A notify_action of 100 forwards the notification id; any other value, including the
            // default 0, is treated as a possible share link.
            if (100 == notifyAction) {
                int id = intent.getIntExtra("id", 0);
                CMPPromotionUtils.sendUnityFormNotify(id);
            } else {
                CMLog.d("zzb_notify", "parseIntent 22");
                handShareIntent(intent);
            }
        }
    }

    private void handShareIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("arrow".equals(scheme)) {
                    String dataStr = uri.toString();
                    int start = dataStr.indexOf("share/");
                    String params = start < 0 ? "" : dataStr.substring(start + "share/".length(), dataStr.length());
                    if (!TextUtils.isEmpty(params)) {
                        CMPPromotionUtils.openInvite(params);
                    }

                    // clears a pending invite link from the clipboard
                    AndroidUtils.getInviteParamFromClipboard(this);
                }
            }
        }
    }

    private void checkClipboardAndOpenInvite() {
        String params = AndroidUtils.getInviteParamFromClipboard(this);
        if (!TextUtils.isEmpty(params)) {
            CMPPromotionUtils.openInvite(params);
        }
    }
}
