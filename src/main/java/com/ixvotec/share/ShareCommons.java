/*
 * Holds the share constants and the global share state used to choose a target link for each share
 * channel and screen. Channels (TYPE_*), screens (SCENE_*), outcomes (RESULT_*) and content kinds
 * are plain int codes that callers pass around. getShareUrl reads the mutable static
 * sShareContentType and, for H5 result shares, the share id from getCurrentShareUUID. Those
 * statics must therefore be set before a URL is built. generateNewShareUUID starts a fresh id for
 * the next share.
 */
package com.ixvotec.share;

import android.text.TextUtils;

import java.util.UUID;

public class ShareCommons {

	public static final String SHARE_HOST_URL = "http://gamehost.example/shares";
    public static final String RESULT_SHARE_PICTURE_H5_URL = "http://cdn.gamehost.example/transfer.html";
    public static final String RESULT_SHARE_H5_URL = "http://gamehost.example/statics/share.html";
	public static final String PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT = "http://media.example/beta/tmp/005.jpg";
	/**
	 * Null until first needed; getCurrentShareUUID fills it, and the same id is reused by every
	 * later share until generateNewShareUUID replaces it.
	 */
	public static String sUUID = null;
	
	public static final int SHARE_CONTENT_TYPE_H5 = 0;
    public static final int SHARE_CONTENT_TYPE_PICTURE = 1;
    public static final int SHARE_CONTENT_TYPE_H5_PICTURE = 3;
    public static final int SHARE_CONTENT_TYPE_RED_PACKAGE = 4;
    /**
     * Global switch read by getShareUrl for result-page shares; only PICTURE, H5 and H5_PICTURE
     * produce a URL there, so RED_PACKAGE leaves result-page URLs null.
     */
    public static int sShareContentType = SHARE_CONTENT_TYPE_H5;
    /**
     * Read only by getSceneTypeOfResultPage; its default of 0 matches neither RESULT_SHARE_SCENE
     * constant.
     */
    public static int sResultShareScene;
    public static final int RESULT_SHARE_SCENE_NORMAL_MUSIC = 1;
    public static final int RESULT_SHARE_SCENE_CHRISTMAS_COPY = 2;
    
	public static final String INVITE_PREVIEW_IMAGE_URL = "http://media.example/beta/tmp/006.jpg";

	public static final String MESSENGER_PREVIEW_IMAGE_URL = "http://media.example/beta/tmp/005.png";
	public static final String LINK_URL = "https://fb.me/YOUR_APP_LINK_ID";
	//FB分享
	public static final int TYPE_FB_INVITE  				= 	1; 		        //FB邀请
	public static final int TYPE_FB_TIMELINE                =   2;			//FB朋友圈分享
	public static final int TYPE_FB_MESSENGER               =   3;			//FB聊天窗分享
	public static final int TYPE_FB_GAME_REQUEST            =   9;          //FB游戏邀请

	//推特分享
	public static final int TYPE_TWITTER_SHARE 				=  	4;   			//推特分享
	
	//系统分享
	public final static int TYPE_SYSTEM_SHARE               = 	5;              //系统分享

	//微信分享
	public static final int TYPE_WECHAT 					= 	6;				//微信
	public static final int TYPE_WECHAT_TIMELINE			= 	7;				//微信朋友圈

    public static final int TYPE_QQ                         =   10;             //QQ分享
    public static final int TYPE_QQZONE                      =   11;             //QQZone 分享

	// 分享结果
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 0;
	public static final int RESULT_CANCEL = 2;
	
	public static final int SCENE_MAIN_PAGE = 1;
    public static final int SCENE_RESULT_PAGE = 2;
	public static final int SCENE_SETTING_PAGE = 3;
	
	public static final int SHARE_CONTENT_INVITE  = 2;
	
	public static final String HOSTNAME = "gamehost.example";
	
	//Server's info
	public final static String DEFUALT_BACKUP_IP	=	"203.0.113.10";
	public final static String BASE_BACKUP_IP = "";
	
	/**
	 * Replaces the shared id, so the next H5 result-page URL carries the new value.
	 */
	public static void generateNewShareUUID() {
		sUUID = UUID.randomUUID().toString();
	}
	
	/**
	 * Creates the id lazily when it is null or empty, so callers never receive null.
	 */
	public static String getCurrentShareUUID() {
		if (TextUtils.isEmpty(sUUID)) {
			generateNewShareUUID();
		}
		return sUUID;
	}
	
	/**
	 * Picks the link by screen first, then by channel; any combination not listed returns null,
	 * e.g. SCENE_MAIN_PAGE for every channel, or SCENE_SETTING_PAGE with TYPE_TWITTER_SHARE.
	 */
	public static String getShareUrl(int shareType, int scene) {
		String targetUrl = null;
		switch (scene) {
            case SCENE_SETTING_PAGE: {
                switch (shareType) {
                    case TYPE_FB_MESSENGER:
                    case TYPE_FB_INVITE:
                    case ShareCommons.TYPE_FB_GAME_REQUEST:
                    case ShareCommons.TYPE_SYSTEM_SHARE:
                    case ShareCommons.TYPE_WECHAT:
                    case ShareCommons.TYPE_WECHAT_TIMELINE:
                        targetUrl = RESULT_SHARE_PICTURE_H5_URL;
                        break;
                }
                break;
            }

            case SCENE_RESULT_PAGE: {
                // Picture shares send TYPE_FB_TIMELINE and TYPE_FB_MESSENGER to LINK_URL, and the
                // twitter, system and wechat channels to the transfer page; other channels get
                // null.
                if (SHARE_CONTENT_TYPE_PICTURE == sShareContentType) {
                    switch (shareType) {
                        case TYPE_FB_TIMELINE:
                        case TYPE_FB_MESSENGER:
                            targetUrl = LINK_URL;
                            break;
                        case ShareCommons.TYPE_TWITTER_SHARE:
                        case ShareCommons.TYPE_SYSTEM_SHARE:
                        case ShareCommons.TYPE_WECHAT:
                        case ShareCommons.TYPE_WECHAT_TIMELINE:
                            targetUrl = RESULT_SHARE_PICTURE_H5_URL;
                            break;
                    }
                } else if (SHARE_CONTENT_TYPE_H5 == sShareContentType || SHARE_CONTENT_TYPE_H5_PICTURE == sShareContentType) {
                    if (TextUtils.isEmpty(targetUrl)) {
                        // Here the channel is ignored: for example, any shareType on an H5 result
                        // share yields RESULT_SHARE_H5_URL + "?uuid=" + the current shared id.
                        targetUrl = RESULT_SHARE_H5_URL + "?uuid=" + getCurrentShareUUID();
                    }
                }
                break;
            }
        }
		return targetUrl;
	}

	/**
	 * Starts from SCENE_RESULT_PAGE; the normal-music scene sets that same value, and every other
	 * sResultShareScene keeps the default.
	 */
	public static int getSceneTypeOfResultPage() {
		int scene = SCENE_RESULT_PAGE;
		switch (sResultShareScene) {
			case RESULT_SHARE_SCENE_NORMAL_MUSIC: {
				scene = SCENE_RESULT_PAGE;
			}break;
			default:
				break;
		}

		return scene;
	}
}
