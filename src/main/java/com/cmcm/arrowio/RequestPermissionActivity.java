/*
 * Splash screen that, on API 23 and later, asks for four runtime permissions before opening
 * AppActivity; on older versions it opens AppActivity at once and finishes. After a 2 second delay
 * it requests all four on the first run recorded in the "config" preferences. On later runs it
 * re-requests only the first permission whose rationale flag is set. onRequestPermissionsResult
 * repeats that check after each answer, so the screen keeps asking until no permission shows a
 * rationale, then opens AppActivity 2 seconds later.
 */
package com.cmcm.arrowio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class RequestPermissionActivity extends Activity {
    /**
     * Request code sent with every permission request here; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_READ_PHONE_STATE = 0x66;
    //要申请的权限
    private static final String[] PERMISSIONS_READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_FINE_LOCATION};
    // Posts the delayed steps, which are dropped when this screen is destroyed.
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsplash);
        System.out.println("SDK_INT--------onCreate1" );
        // Runtime permission requests apply from API 23; below that, permissions are granted at
        // install, so the app moves straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                            System.out.println("SDK_INT--------onCreate2" );

                            // isAppFirstRun also clears the first-run flag, so this branch is
                            // taken at most once per set of app data.
                            if (RequestPermissionActivity.isAppFirstRun(RequestPermissionActivity.this)) {
                                ActivityCompat.requestPermissions(RequestPermissionActivity.this, PERMISSIONS_READ_PHONE_STATE,
                                            REQUEST_READ_PHONE_STATE);
                            } else {

                                boolean isTip = false;
                                // shouldShowRequestPermissionRationale is true for a permission
                                // the user denied without choosing not to be asked again. It is
                                // false when the permission is granted, permanently denied or
                                // never asked. The loop stops at the first true, so isTip ends
                                // true only when a permission is re-requested.
                                for (int i=0;i<PERMISSIONS_READ_PHONE_STATE.length;i++){
                                     isTip = ActivityCompat.shouldShowRequestPermissionRationale(RequestPermissionActivity.this,PERMISSIONS_READ_PHONE_STATE[i]);
                                System.out.println("SDK_INT--------ffa" +isTip+PERMISSIONS_READ_PHONE_STATE[i]);
                                if (isTip){
                                    Toast.makeText(RequestPermissionActivity.this,"请勾选“不再询问”",Toast.LENGTH_LONG).show();
                                        ActivityCompat.requestPermissions(RequestPermissionActivity.this, new String[]{PERMISSIONS_READ_PHONE_STATE[i]},
                                                REQUEST_READ_PHONE_STATE);
                                    break;
                                }}
                                //获取权限失败会返回true
                                if (!isTip) {
                                    // Reached only when no permission was re-requested, whether
                                    // the permissions were granted or permanently denied.
                                    startActivity(new Intent().setClass(RequestPermissionActivity.this, AppActivity.class));
                                    finish();
                                }
                            }
                        }
                    }
                    , 2000);
        } else {
            startActivity(new Intent().setClass(this, AppActivity.class));
            finish();
        }
    }


    /**
     * Checks only permissions[0]. If it is not granted, this shows a toast, requests the whole
     * array with requestCode and returns false. It returns true when the first permission is
     * granted and also when the check throws, since granted starts true.
     */
    public boolean verifyDeviceIdPermissions(Activity activity, String[] permissions, int requestCode) {
        boolean granted = true;
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, permissions[0]);
            System.out.println("SDK_INT----" + permission+permissions[0]+Build.VERSION.SDK_INT);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "为保证功能使用，请授权允许访问IMEI,IMSI权限", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);

            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return granted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        System.out.println("SDK_INT---onRequestPermissionsResult"+requestCode );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == REQUEST_READ_PHONE_STATE) {

            // grantResults is never read; the decision rests only on the rationale flags, so the
            // app continues once every denial is permanent.
            boolean isTip = false;
            for (int i=0;i<PERMISSIONS_READ_PHONE_STATE.length;i++){
                isTip = ActivityCompat.shouldShowRequestPermissionRationale(RequestPermissionActivity.this,PERMISSIONS_READ_PHONE_STATE[i]);
                System.out.println("SDK_INT--------ffa" +isTip+PERMISSIONS_READ_PHONE_STATE[i]);
                if (isTip){
                    Toast.makeText(RequestPermissionActivity.this,"请勾选“不再询问”",Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(RequestPermissionActivity.this, new String[]{PERMISSIONS_READ_PHONE_STATE[i]},
                            REQUEST_READ_PHONE_STATE);
                    break;
                }}
            //获取权限失败会返回true
            if (!isTip) {
                // Unlike the launch in onCreate, this one sets NEW_TASK; it waits 2 seconds and is
                // dropped if the screen is destroyed first.
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent().setClass(RequestPermissionActivity.this, AppActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                finish();
                            }
                        }
                        , 2000);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message stops a delayed step from starting AppActivity or
        // calling finish after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads "first_run" from the private "config" preferences, defaulting to true, and writes
     * false in both branches with a synchronous commit. The first call on fresh app data returns
     * true, and every later call returns false.
     */
    public static boolean isAppFirstRun(Activity act) {
        boolean isFirstRun = true;
        SharedPreferences sp = act.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getBoolean("first_run", true)) {
            editor.putBoolean("first_run", false);
            editor.commit();
        } else {
            editor.putBoolean("first_run", false);
            editor.commit();
            isFirstRun = false;
        }
        return isFirstRun;
    }


}
