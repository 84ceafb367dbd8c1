/*
 * Callbacks an ad source uses for video and interstitial events.
 */
package com.cmcm.arrowio.ad.base;

/**
 * Ad playback callbacks.
 */
public interface IAdListener {
  void onVideoStarted();

  void onVideoCompleted(boolean skipped);

  void onInterstitialShow();

  void onInterstitialClose();
}
