/*
 * Holds event-name and scene constants and a singleton that builds event parameters, plus static
 * helpers that map scene and channel codes to numeric fields. logEvent prefixes non-empty names
 * with INFOC_PREFIX, and logAppLaunchEvent and completeRegistration each fill a Bundle and pass it
 * through logEvent. The static mappers are plain switches over ShareCommons constants, one of them
 * over the shared ShareCommons.sShareContentType field. Each returns 0 or "" for codes it does not
 * list.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcm.arrowio.GameApp;
import com.ixvotec.util.Commons;

import java.util.Locale;

public class FBInfocClient {
	
	/**
	 * These three suffixes are the values returned by getSceneTypeStr.
	 */
	public static final String SCENE_MAIN_PAGE = "_main";
	public static final String SCENE_RESULT_PAGE = "_result";
	public static final String SCENE_SETTING_PAGE = "_setting";
	
	public static final String EVENT_ACTION_COMPLETE_REGISTRATION = "complete_registration";
	public static final String EVENT_ACTION_APP_LAUNCH_LANGUAGE = "app_Launch_Lan";
	public static final String EVENT_ACTION_VIP_USER_STATE = "vip_user_state";
	public static final String EVENT_ACTION_LOGIN_STATE = "login_state";
	public static final String EVENT_GAME_LEVEL = "game_level";

	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER = "clk_change_cd_cover";
	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_IMAGE_CAPTURE = "clk_camera";
	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_GALLERY = "clk_Gallery";
	public static final String EVENT_CLICK_SHARE_BTN_AT_RESULT_PAGE = "clk_share_btn_result_pg";
	public static final String EVENT_CLICK_SHARE_BTN_AT_h5_PAGE = "clk_share_btn_h5_pg";
	public static final String EVENT_CLICK_QUIT_CHANGE_CD_FRONT_COVER = "clk_quit_chg_cd_cover_pg";
	public static final String EVENT_CLICK_SYSTEM_SHARE = "clk_system_share";
	public static final String EVENT_CLICK_FB_INVITE = "clk_fb_invite";
	public static final String EVENT_CLICK_FB_TIMELINE = "clk_fb_timeline";
	public static final String EVENT_CLICK_FB_MESSENGER = "clk_fb_messenger";
	public static final String EVENT_CLICK_FB_GAME_REQ = "clk_fb_game_req";
	public static final String EVENT_CLICK_WECHAT_SHARE = "clk_wechat";
	public static final String EVENT_CLICK_WECHAT_TIMELINE_SHARE = "clk_wechat_timeline";
	public static final String EVENT_CLICK_SINA_SHARE = "clk_sina";
	public static final String EVENT_CLICK_CHRISTMAS_CARD_PAGE = "clk_chr_cd_share_btn"; 
	public static final String EVENT_CLICK_TWITTER_SHARE = "clk_twitter_share";
	
	public static final String EVENT_RECEIVED_PUSH = "got_push_ntfy";
	public static final String EVENT_CLICK_PUSH = "clk_push_ntfy";
	
	public static final String EVENT_ACTION_FB_INVITE_REQUEST = "at_fb_invite_req";
	public static final String EVENT_ACTION_FB_INVITE_SUCCESS = "at_fb_invite_success";
	public static final String EVENT_ACTION_FB_INVITE_FAILD = "at_fb_invite_faild";
	public static final String EVENT_ACTION_FB_INVITE_CANCEL = "at_fb_invite_cancel";
	public static final String EVENT_ACTION_FB_TIMELINE_REQUEST = "at_fb_timeline_req";
	public static final String EVENT_ACTION_FB_TIMELINE_SUCCESS = "at_fb_timeline_success";
	public static final String EVENT_ACTION_FB_TIMELINE_FAILD = "at_fb_timeline_faild";
	public static final String EVENT_ACTION_FB_TIMELINE_CANCEL = "at_fb_timeline_cancel";
	public static final String EVENT_ACTION_FB_MESSENGER_REQUEST = "at_fb_messenger_req";
	public static final String EVENT_ACTION_FB_MESSENGER_SUCCESS = "at_fb_messenger_success";
	public static final String EVENT_ACTION_FB_MESSENGER_FAILD = "at_fb_messenger_faild";
	public static final String EVENT_ACTION_FB_MESSENGER_CANCEL = "at_fb_messenger_cancel";
	public static final String EVENT_ACTION_FB_GAME_REQ_SUCCESS = "at_fb_game_req_success";
	public static final String EVENT_ACTION_FB_GAME_REQ_CANCEL = "at_fb_game_req_cancel";
	public static final String EVENT_ACTION_FB_GAME_REQ_FAILD = "at_fb_game_req_faild";
	public static final String EVENT_ACTION_WECHAT_SUCCESS = "at_wechat_success";
	public static final String EVENT_ACTION_WECHAT_FAILD = "at_wechat_faild";
	public static final String EVENT_ACTION_WECHAT_CANCEL = "at_wechat_cancel";
	public static final String EVENT_ACTION_WECHAT_TIMELINE_SUCCESS = "at_wechat_timeline_success";
	public static final String EVENT_ACTION_WECHAT_TIMELINE_FAILD = "at_wechat_timeline_faild";
	public static final String EVENT_ACTION_WECHAT_TIMELINE_CANCEL = "at_wechat_timeline_cancel";
	public static final String EVENT_ACTION_SINA_SUCCESS = "at_sina_success";
	public static final String EVENT_ACTION_SINA_FAILD = "at_sina_faild";
	public static final String EVENT_ACTION_SINA_CANCEL = "at_sina_cancel";
	
	public static final String EVENT_ACTION_UPLOAD_IMAGE_FINISH_WHEN_CLICK_SHARE = "at_upload_img_finish";
	public static final String EVENT_ACTION_UPLOAD_IMAGE_NOT_FINISH_WHEN_CLICK_SHARE = "at_upload_img_not_finish";
	
	public static final String EVENT_ACTION_SYSTEM_SHARE_VALID = "at_sys_share_valid";
	public static final String EVENT_ACTION_SYSTEM_SHARE_INVALID = "at_sys_share_invalid";
	public static final String EVENT_ACTION_TWITTER_SHARE_SUCCESS  = "at_twitter_share_success";
	public static final String EVENT_ACTION_TWITTER_SHARE_FAILD  = "at_twitter_share_faild";
	
	public static final String EVENT_ACTION_MAIN_ACTIVE = "active_main";
	public static final String EVENT_ACTION_SHARE_ACTIVE = "active_share_activity";
	public static final String EVENT_ACTION_SERVICE_ACTIVE = "active_service";
	
	/**
	 * Prepended to every non-empty event name in logEvent, so "game_level" becomes
	 * "PT2_game_level".
	 */
	private static final String INFOC_PREFIX = "PT2_";
	private static final int EVENT_MAX_LENGTH = 40;
	
	private static final String COMMON_ACTIVE = "active";
	private static final String COMMON_RESULT = "result";
	private static final String COMMON_PAGE = "page";
	private static final String COMMON_SOURCE = "source";
	
	/**
	 * The instance is created when the JVM first initializes Holder, on the first getInst call;
	 * class initialization runs once, so every caller gets the same object.
	 */
	private static class Holder {
		private static FBInfocClient mInst = new FBInfocClient();
	}
	
	public static FBInfocClient getInst() {
		return Holder.mInst;
	}
	
	/**
	 * Private, so getInst is the only way to get an instance.
	 */
	private FBInfocClient() {
	}
	
	public void logEvent(String pEventName) {
		logEvent(pEventName, null);
	}
	
	public void logEvent(String pEventName, Bundle pParameters) {
		// Null or empty names return before any prefixing.
		if (TextUtils.isEmpty(pEventName)) {
			return;
		}
		final String eventName = INFOC_PREFIX + pEventName;
	}
	
	public void logAppLaunchEvent() {
		// The identifier is the language alone, or language and country joined by a hyphen, so en
		// with US gives "en-US"; an empty language skips the event.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (TextUtils.isEmpty(language)) {
			return;
		}
		String localeIdentifier;
		String country = locale.getCountry();
		if (!TextUtils.isEmpty(country)) {
			// Locale.US keeps the formatting independent of the device's own locale.
			localeIdentifier = String.format(Locale.US, "%s-%s", language, country);
		} else {
			localeIdentifier = language;
		}
		Bundle parameters = new Bundle();
		parameters.putString("locale", localeIdentifier);
		// Commons.getVersionCode takes the package name explicitly and here gets the app's own
		// package; the value is stored as an int.
		parameters.putInt("app_version", Commons.getVersionCode(GameApp.mContext, GameApp.mContext.getPackageName()));
		logEvent(EVENT_ACTION_APP_LAUNCH_LANGUAGE, parameters);
    }

    public void completeRegistration() {
    	Bundle parameters = new Bundle();
    	// custom_id is the Android ID read through Commons with GameApp.mContext, which must
    	// already be set.
    	parameters.putString("custom_id", Commons.getAndroidID(GameApp.mContext));
    	logEvent(EVENT_ACTION_COMPLETE_REGISTRATION, parameters);
    }
    
    public void reportActive(Activity activity) {
    	if (null != activity) {
    		Bundle eventParams = new Bundle();
    		eventParams.putString(COMMON_PAGE, activity.getClass().getSimpleName());
    	}
    }
    
    public void reportActive(Service service) {
    	if (null != service) {
    		Bundle eventParams = new Bundle();
    		eventParams.putString(COMMON_PAGE, service.getClass().getSimpleName());
    	}
    }
    
    /**
     * Scenes 1, 2 and 3 give "_main", "_result" and "_setting"; any other value gives "".
     */
    public static String getSceneTypeStr(int sceneType) {
    	String sSceneType = "";
    	switch (sceneType) {
    	case ShareCommons.SCENE_MAIN_PAGE:
    		sSceneType = SCENE_MAIN_PAGE;
    		break;
    	case ShareCommons.SCENE_RESULT_PAGE:
    		sSceneType = SCENE_RESULT_PAGE;
    		break;
    	case ShareCommons.SCENE_SETTING_PAGE:
    		sSceneType = SCENE_SETTING_PAGE;
    		break;
    	default:
    		break;
    	}
    	return sSceneType;
    }
    
    /**
     * Maps the same three scene constants as getSceneTypeStr to 200, 300 and 500; any other scene
     * gives 0.
     */
    public static int getTabByScene(int sceneType) {
    	int sTab = 0;
        switch (sceneType) {
        case ShareCommons.SCENE_MAIN_PAGE:
        	sTab = 200;
        	break;
        case ShareCommons.SCENE_RESULT_PAGE:
        	sTab = 300;
        	break;
        case ShareCommons.SCENE_SETTING_PAGE:
        	sTab = 500;
        	break;
		default:
			break;
        }
        
        return sTab;
    }
    
    public static int getFunction1() {
    	int sFunction1 = 0;
    	// The switch reads the static ShareCommons.sShareContentType instead of a parameter, so
    	// the result follows whatever content type was last stored there.
    	switch (ShareCommons.sShareContentType) {
		// Both H5 content types share 6300; the literal 2 gives 6100, and unlisted types give 0.
		case ShareCommons.SHARE_CONTENT_TYPE_H5:
		case ShareCommons.SHARE_CONTENT_TYPE_H5_PICTURE:
			sFunction1 = 6300;
			break;
		case ShareCommons.SHARE_CONTENT_TYPE_PICTURE:
			sFunction1 = 6200;
			break;
		case 2:
			sFunction1 = 6100;
			break;
		case ShareCommons.SHARE_CONTENT_TYPE_RED_PACKAGE:
			sFunction1 = 6356;
			break;
		default:
			break;
		}
    	return sFunction1;
    }
    
    public static int getArea1BySceneAndType(int sceneType, int channelType) {
    	int sAreaType = 0;
    	// Channels 1, 2 and 9 all give 7001, and channels 3 to 7 give 7002, 7003, 7004, 7006 and
    	// 7007. Channel 10 gives 7009, 11 gives 7008, and 8 or any other value falls to default
    	// and gives 0.
    	switch (channelType) {
		case 1:
		case 9:
			sAreaType = 7001;
			break;
		case 2:
			sAreaType = 7001;
			break;
		case 3:
			sAreaType = 7002;
			break;
		case 4:
			sAreaType = 7003;
			break;
		case 5:
			sAreaType = 7004;
			break;
		case 6:
			sAreaType = 7006;
			break;
		case 7:
			sAreaType = 7007;
			break;
		case 10:
			sAreaType = 7009;
			break;
		case 11:
			sAreaType = 7008;
			break;
		default:
			break;
		}
    	return sAreaType;
    }
    
}
