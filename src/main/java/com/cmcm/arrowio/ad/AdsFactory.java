/*
 * Static ad helpers: only getADTyle computes a value, and the other methods return null or false
 * or do nothing.
 */
package com.cmcm.arrowio.ad;

import android.app.Activity;

import com.cmcm.arrowio.ad.base.IAdListener;
import com.cmcm.arrowio.ad.base.IAds;

public class AdsFactory {

  public static Integer[] sCloudKey;

  /**
   * Integer division keeps the thousands part, so ad id 3042 gives type 3; negative ids round
   * toward zero, so -1 gives 0.
   */
  public static int getADTyle(int adid) {
    return adid / 1000;
  }

  public static IAds getAdInstance(int adid, IAdListener adLis) {
    return null;
  }

  public static Integer[] getCloudKey() {
    return null;
  }

  public static void prepareAd(int adType) {
  }

  public static boolean isSomeoneReady(int sence, int adType) {
    return false;
  }

  public static void closeTuiaDobber(int adid, Activity activity) {
  }
}
