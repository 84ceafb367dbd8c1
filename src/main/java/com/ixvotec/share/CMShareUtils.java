/*
 * Static entry points that check whether particular share-target apps are installed and pass share
 * requests to ShareHelper. The install checks delegate to Commons with GameApp.mContext. Each
 * share method packs the message and image path into a ShareContent, fetches the current Activity
 * from AppActivity.getActivityRef, and calls ShareHelper.shareToSystem only if that Activity is
 * non-null. Two variants also set a target package from EPlatform; shareToMessenger sets none, so
 * it builds the same request as shareToSystem.
 */
package com.ixvotec.share;

import android.app.Activity;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.GameApp;
import com.ixvotec.util.Commons;

public class CMShareUtils {
    public static boolean isMessengerInstalled(){
        // GameApp.mContext must be set before any of these checks run.
        return Commons.isMessengerInstalled(GameApp.mContext);
    }

    public static boolean isFacebookInstalled(){
        return Commons.isFacebookInstalled(GameApp.mContext);
    }

    public static boolean isTwitterInstalled() {
        return Commons.isTwitterInstalled(GameApp.mContext);
    }

    public static boolean isWechatInstalled() {
        return Commons.isWechatInstalled(GameApp.mContext);
    }

    public static boolean isQQInstalled() {
        return Commons.isQQInstalled(GameApp.mContext);
    }

    /**
     * All shares here use TYPE_SYSTEM_SHARE and pass sceneType through unchanged. When getActivityRef()
     * returns null, nothing is shared and no error is reported.
     */
    public static void shareToMessenger(int sceneType, String msg, String imagePath) {
        ShareContent content = new ShareContent();
        content.setDesc(msg);
        content.setImgPath(imagePath);
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            content.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
            content.setScene(sceneType);
            ShareHelper.getInstance().shareToSystem(activity, content);
        }
    }

    public static void shareToWechat(int sceneType, String msg, String imagePath) {
        ShareContent content = new ShareContent();
        content.setDesc(msg);
        content.setImgPath(imagePath);
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            content.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
            // The only difference from shareToSystem is this package name taken from EPlatform.
            content.setPkgName(EPlatform.WeChat.getPkgName());
            content.setScene(sceneType);
            ShareHelper.getInstance().shareToSystem(activity, content);
        }
    }

    public static void shareToQQ(int sceneType, String msg, String imagePath) {
        ShareContent content = new ShareContent();
        content.setDesc(msg);
        content.setImgPath(imagePath);
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            content.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
            // Same as shareToWechat except for the EPlatform entry the package name comes from.
            content.setPkgName(EPlatform.QQ.getPkgName());
            content.setScene(sceneType);
            ShareHelper.getInstance().shareToSystem(activity, content);
        }
    }

    public static void shareToSystem(int sceneType, String msg, String imagePath) {
        ShareContent content = new ShareContent();
        content.setDesc(msg);
        content.setImgPath(imagePath);
        // Type and scene are set before the Activity check here; the result matches the other
        // methods, because the content is dropped when there is no Activity.
        content.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
        content.setScene(sceneType);
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            ShareHelper.getInstance().shareToSystem(activity, content);
        }
    }
}
