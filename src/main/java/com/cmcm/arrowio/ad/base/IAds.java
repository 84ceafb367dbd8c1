package com.cmcm.arrowio.ad.base;

import android.app.Activity;

/**
 * One ad source, driven by the game activity's lifecycle.
 */
public interface IAds {
  void onCreate(Activity activity);

  void onStart(Activity activity);

  void onResume(Activity activity);

  void onPaused(Activity activity);

  void onStop(Activity activity);

  void onDestroy(Activity activity);

  void onBackPressed();

  boolean canShow();

  boolean show();
}
