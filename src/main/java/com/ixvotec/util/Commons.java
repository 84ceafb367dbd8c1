/*
 * Static Android helpers for launching activities, probing installed packages, reading package and
 * device info, switching locale, converting display units and showing toasts. The toast helpers
 * post to the UI thread of the activity held by AppActivity, so they can be called from any
 * thread. Most helpers turn lookup or launch failures into false, -1 or null instead of throwing.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.cmcm.arrowio.AppActivity;
import com.ixvotec.base.util.CMLog;

import java.util.Locale;

/**
 * 常用工具类
 * 
 */
public class Commons {

	/**
	 * Blocks until the process exits and returns true whatever its exit code; false only when exec
	 * or waitFor throws.
	 */
	public static boolean runCommand(String exeCuteCmd) {
		Process process = null;

		try {

			process = Runtime.getRuntime().exec(exeCuteCmd);
			process.waitFor();

		} catch (Exception e) {

			e.printStackTrace();
			return false;

		} finally {

			// If exec itself threw, process is still null here, and the resulting exception is
			// absorbed by the inner catch.
			try {
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	public static boolean startActivity(Context context, Intent intent) {
		boolean bResult = true;
		try {
			// A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
			// added; this changes the caller's intent object.
			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * 开始Activit，用于获取返回结果
	 * 
	 * **/
	public static boolean startActivityForResult(Activity activity,
			Intent intent, int request) {
		// Returns false when no activity matches, permission is denied or a null argument triggers
		// NullPointerException, each logged under the "camera" tag; other runtime exceptions still
		// propagate.
		boolean bResult = true;

		try {
			CMLog.debug("camera", "startActivityForResult  request code is " + request);
			activity.startActivityForResult(intent, request);

		} catch (ActivityNotFoundException e) {
			CMLog.debug("camera", "startActivityForResult  ActivityNotFoundException request code is " + request);
			bResult = false;

		}
		catch(SecurityException e){
			CMLog.debug("camera", "startActivityForResult  SecurityException request code is " + request);
			CMLog.debug("camera", e.getMessage());
			bResult = false;
		}
		catch(NullPointerException e){
			CMLog.debug("camera", "startActivityForResult  NullPointerException request code is " + request);
			CMLog.debug("camera", e.getMessage());
			bResult = false;

		}


		return bResult;
	}
	
	
	/**
	 * 检查是否安装指定包名的应用
	 * @param c
	 * @param packagename
	 * @return
	 */
	public static boolean isHasPackage(Context c, String packagename) {
		// A package counts as installed when getPackageInfo returns without throwing; a null
		// argument or any exception gives false.
		boolean result = false;
		if (c == null || packagename == null) {
			result = false;
		} else {
			result = true;
			try {
				c.getPackageManager().getPackageInfo(packagename,
						PackageManager.GET_GIDS);
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	public static int getVersionCode(Context context, String pkgName) {
		// Stays -1 for null or empty input or a failed lookup; otherwise it becomes the installed
		// package's versionCode.
		int result = -1;
		if (context == null || pkgName == null || pkgName.length() <= 0) {
			return result;
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkgName, 0);
			result = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True only when the Play Store package is installed and the Google services framework package
	 * is present and flagged as a system app.
	 */
	public static boolean isGPAvailable(Context ctx) {
		boolean hasGp = isHasPackage(ctx, "com.android.vending");
		if (!hasGp) return false;
		boolean enable = false;
		PackageInfo gsfInfo = getPackageInfo(ctx, "com.google.android.gsf");
		
		if (gsfInfo != null) {
			// FLAG_SYSTEM is bit 0, so the masked value equals 1 exactly when that flag is set.
			if (((gsfInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
				enable = true;
			}
		}

		return enable;
	}	
	
	/**
	 * Returns null on null input or any lookup failure.
	 */
	public static PackageInfo getPackageInfo(Context c, String packagename) {
		PackageInfo pkInfo = null;
		try {
			if (null == c || null == packagename) {
				return pkInfo;
			}
			pkInfo = c.getPackageManager().getPackageInfo(packagename,
					PackageManager.GET_GIDS);

		} catch (Exception e) {
		}
		return pkInfo;
	}
	
	/**
	 * Mutates the current Configuration's locale and pushes it back with updateConfiguration, so
	 * later lookups through these Resources use the new language, e.g. ("zh", "CN").
	 */
	public static void setLanguage(Context context, String strLang, String strRegion){
		Resources resources = context.getResources();
		if(resources == null) return;
		
	    Configuration configuration = resources.getConfiguration();
	    if(configuration == null) return;
	    configuration.locale = new Locale(strLang, strRegion);
	    DisplayMetrics dm = resources.getDisplayMetrics();
	    resources.updateConfiguration(configuration, dm);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}	
	
	/**
	 * Returns {width, height} in pixels from this context's display metrics.
	 */
	public static int[] getScreenSize(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;	
		
		return new int[] {screenWidth, screenHeight};
	}
	
	public static void toastTip(final String content){
		final Activity activity = AppActivity.getActivityRef();
		// Does nothing when no activity reference is available.
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
					}
			});
		}
	}

	public static void toastTipAtCenter(final String content, final boolean isLong) {
		final Activity activity = AppActivity.getActivityRef();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// isLong chooses between the long and short duration, and setGravity centers
					// the toast with zero offsets.
					Toast tempToast = Toast.makeText(activity, content, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
					tempToast.setGravity(Gravity.CENTER, 0, 0);
					tempToast.show();
				}
			});
		}
	}
	
	/**
	 * Each wrapper from here on checks one fixed package name through isHasPackage.
	 */
	public static boolean isFacebookInstalled(Context context) {
		return isHasPackage(context, "com.facebook.katana");
	}
	
	public static boolean isMessengerInstalled(Context context) {
		return isHasPackage(context, "com.facebook.orca");
	}

	public static boolean isTwitterInstalled(Context context){
		return isHasPackage(context, "com.twitter.android");
	}

	public static boolean isWechatInstalled(Context context) {
		return isHasPackage(context, "com.tencent.mm");
	}

	public static boolean isQQInstalled(Context context) {
		return isHasPackage(context, "com.tencent.mobileqq");
	}

}
