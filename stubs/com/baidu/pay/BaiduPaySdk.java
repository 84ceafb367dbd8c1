package com.baidu.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu platform's payment SDK. It charges nothing: every order answers unpaid
 * (cancelled) unless a test sets payResult. The exit confirmation is a plain dialog.
 */
public class BaiduPaySdk {
    private static final String TAG = "BaiduPaySdk";

    public static final int RESULT_PAID = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAILED = 2;

    /**
     * The result every pay call answers with. Only tests change it.
     */
    public static int payResult = RESULT_CANCEL;

    private static boolean sInitialized;

    public interface PayListener {
        void onPayResult(int result);
    }

    public interface ExitListener {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void init(Activity activity) {
        sInitialized = true;
    }

    /**
     * Answers on the UI thread; an order before init fails.
     */
    public static void pay(Activity activity, String orderId, String productId, int price, String title,
                           final PayListener listener) {
        Log.i(TAG, "pay order " + orderId + ": " + title + " (" + productId + "), " + price);
        final int result = sInitialized ? payResult : RESULT_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(result);
            }
        });
    }

    public static void exit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelExit();
                    }
                })
                .show();
    }
}
