package com.ixvotec.internalpush;

import com.cmcm.arrowio.BuildConfig;
import com.unity3d.player.UnityPlayer;

/**
 * Channel, notification and invite calls to the game.
 */
public class CMPPromotionUtils {

    private static final String UNITY_OBJECT = "DeviceHelper";

    public static String getChanel() {
        return BuildConfig.FLAVOR;
    }

    /**
     * Tells the game which notification opened the app.
     */
    public static void sendUnityFormNotify(int id) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "openFromNotify", String.valueOf(id));
    }

    /**
     * Hands an invite link's parameters to the game.
     */
    public static void openInvite(String params) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "openInvite", params);
    }
}
