/*
 * Splash activity that opens AppActivity only after its runtime-permission checks. On Android
 * 6.0+, one build flavor requests the whole PERMISSIONS_XIAOMI_STATE set on first run; on later
 * runs and after each result it re-requests the first permission that can still be asked. Other
 * builds on 6.0+ require READ_PHONE_STATE, and older versions go straight on.
 * onRequestPermissionsResult continues each flow by request code. The "first_run" flag in the
 * "config" preferences is cleared only when the flavor flow proceeds, and every path that proceeds
 * starts AppActivity and finishes this activity.
 */
package com.cmcm.arrowio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class MainActivity extends Activity {
    /**
     * Request codes tell onRequestPermissionsResult which of the two flows a result belongs to.
     */
    private static final int REQUEST_READ_PHONE_STATE = 102;// 请求访问手机状态权限
    private static final int REQUEST_XIAOMI_STATE = 103;// 小米权限
    private static final String[] PERMISSIONS_READ_PHONE_STATE = { android.Manifest.permission.READ_PHONE_STATE };
    private static final String[] PERMISSIONS_XIAOMI_STATE = {// 小米权限 直接集合到一起
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsplash);
        // Runtime permissions exist only from API 23 (M); below that the manifest grants suffice.
        if (BuildConfig.FLAVOR.equals("xiaomi")&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //小米手机6.0版本页面
            if (isAppFirstRun(this)){//第一次
                // first_run stays true until the flow proceeds, so the full set is requested again
                // on each launch that ends before that.
                ActivityCompat.requestPermissions(this,PERMISSIONS_XIAOMI_STATE,
                        REQUEST_XIAOMI_STATE);

            }else {
                boolean isTip=false;
                for (int i=0;i<PERMISSIONS_XIAOMI_STATE.length;i++){
                    // The rationale check is true only for a permission denied earlier that can
                    // still be asked; granted or "don't ask again" give false. If only
                    // WRITE_EXTERNAL_STORAGE was denied once, the loop stops at i=1 and asks for
                    // it alone.
                    isTip=	ActivityCompat.shouldShowRequestPermissionRationale(this,PERMISSIONS_XIAOMI_STATE[i]);
                    System.out.println("SDK_INT--------ffa"+isTip+PERMISSIONS_XIAOMI_STATE[i]);
                    if (isTip){
                        Toast.makeText(this,"请勾选“不再询问”",Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(this,new String[]{PERMISSIONS_XIAOMI_STATE[i]},REQUEST_XIAOMI_STATE);
                        break;
                    }
                }
                // No permission is still askable, so the app proceeds even if some were denied for
                // good.
                if (!isTip){
                    setIsAppFirstRunFalse(this);
                    startActivity(new Intent().setClass(this,AppActivity.class));
                    finish();

                }
            }
        }else {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 小于6.0直接跳过权限验证
                // When not granted, a request is already pending and the activity waits for
                // onRequestPermissionsResult.
                boolean isGranted = verifyDeviceIdPermissions(this, PERMISSIONS_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
                if (isGranted) {// 如果有权限
                    startActivity(new Intent().setClass(this, AppActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent().setClass(this, AppActivity.class));
                finish();
            }
        }

    }

    /**
     * 检查权限
     * @param activity
     * @param permissions
     * @param requestCode
     * @return
     */
    public boolean verifyDeviceIdPermissions(Activity activity, String[] permissions, int requestCode) {
        // Starting at true means an exception, such as an empty array at permissions[0], returns
        // true and lets the caller proceed.
        boolean isGranted = true;
        try {
            // Only the first entry is checked, though the whole array is requested.
            int permission = ActivityCompat.checkSelfPermission(activity, permissions[0]);
            System.out.println("SDK_INT----" + permission+permissions[0]+Build.VERSION.SDK_INT);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "为保证功能使用，请授权允许弓箭手大作战拨打电话和管理通话", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }

        } catch (Exception e ) {
            e.printStackTrace();
        }

        return isGranted;
    }

	/*
	* (non-Javadoc)
	*
	* @see
	* android.app.Activity#onRequestPermissionsResult(int,
	* java.lang.String[], int[])
	*/
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        System.out.println("SDK_INT---"+requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Empty results mean the request was cancelled, e.g. while another one is in flight.
            if (requestCode == REQUEST_READ_PHONE_STATE && grantResults.length > 0) {
                // A denial that may still be asked asks again. Once "don't ask again" is ticked
                // the app goes on without the permission.
                boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (isGranted) {// 未拒绝过权限
                    startActivity(new Intent().setClass(this, AppActivity.class));
                    finish();
                } else {// 拒绝过
                    // Asking again triggers another callback, so this cycle repeats until the
                    // permission is granted or denied for good.
                    verifyDeviceIdPermissions(this, PERMISSIONS_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
                }
            }   else if (requestCode==REQUEST_XIAOMI_STATE){
                // Repeats the onCreate re-check after each flavor result; grantResults are not
                // read, and the decision rests on rationale state alone.
                boolean isTip=false;
                for (int i=0;i<PERMISSIONS_XIAOMI_STATE.length;i++){
                    isTip=	ActivityCompat.shouldShowRequestPermissionRationale(this,PERMISSIONS_XIAOMI_STATE[i]);
                    System.out.println("SDK_INT--------ffa"+isTip+PERMISSIONS_XIAOMI_STATE[i]);
                    if (isTip){
                        Toast.makeText(this,"请勾选“不再询问”",Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(this,new String[]{PERMISSIONS_XIAOMI_STATE[i]},REQUEST_XIAOMI_STATE);
                        break;
                    }
                }
                if (!isTip){
                    setIsAppFirstRunFalse(this);
                    startActivity(new Intent().setClass(this,AppActivity.class));
                    finish();

                }

            }
        }

    }

    /**
     * @param activity  page 是否第一次来
     * @return boolean
     */
    public static boolean isAppFirstRun(Activity activity) {
        SharedPreferences p=activity.getSharedPreferences("config", MODE_PRIVATE);
        // A missing key counts as a first run.
        return p.getBoolean("first_run", true);// 默认为true

    }
    /**
     * @param activity  进入第二个page后 不再是第一次
     */
    public void setIsAppFirstRunFalse(Activity activity) {
        SharedPreferences p=activity.getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();
        ed.putBoolean("first_run", false);
        // commit writes synchronously, so the flag is stored before AppActivity starts.
        ed.commit();
    }

}
