/*
 * Receives ad callbacks for one ad id and scene. The video callbacks do nothing, and the
 * interstitial show and close callbacks only write debug log lines under the "zzb_ads" tag. No
 * code here reads the status constants or the report table name.
 */
package com.cmcm.arrowio.ad;

import android.util.Log;

import com.cmcm.arrowio.ad.base.IAdListener;

public class AdListener implements IAdListener {
  /**
   * 重要插屏行为的整形ID
   */
  public static final int INTERSTITIAL_PLAY_STATUES_SUCCESS = 1;
  public static final int INTERSTITIAL_PLAY_STATUES_FAILURE = 2;
  /**
   * 重要激励视频的整形ID
   */
  public static final int VIDEO_PLAY_STATUES_START = 3;
  public static final int VIDEO_PLAY_STATUES_SUCCESS = 4;
  public static final int VIDEO_PLAY_STATUES_FAILURE = 5;
  /**
   * 报表名称
   */
  public static final String REPORT_TABLE_SHOWED = "rollingsky_games_adsource";

  /**
   * Both fields default to -1 and are set only by the constructor; no method here reads them.
   */
  private int mAdId = -1;
  private int mSence = -1;

  public AdListener(int adid, int sence) {
    mAdId = adid;
    mSence = sence;
  }

  @Override
  public void onVideoStarted() {
  }

  @Override
  public void onVideoCompleted(boolean skipped) {
  }

  @Override
  public void onInterstitialShow() {
    Log.d("zzb_ads", "onInterstitialShow");
  }

  @Override
  public void onInterstitialClose() {
    Log.d("zzb_ads", "onInterstitialClose");
  }
}
