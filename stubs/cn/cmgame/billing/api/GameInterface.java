package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the carrier (China Mobile) billing SDK. It charges nothing: every billing answers
 * unpaid (cancelled) unless a test sets billingResult. The exit confirmation is a plain dialog.
 */
public class GameInterface {
    private static final String TAG = "GameInterface";

    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_FAILED = 2;
    public static final int BILLING_CANCELLED = 3;

    /**
     * The result every doBilling call answers with. Only tests change it.
     */
    public static int billingResult = BILLING_CANCELLED;

    private static boolean sInitialized;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
        sInitialized = true;
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    /**
     * Answers on the UI thread; billing before initializeApp fails.
     */
    public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms, final String billingIndex,
                                 final String cpOrderId, final IPayCallback callback) {
        Log.i(TAG, "doBilling " + billingIndex + " order " + cpOrderId);
        final int result = sInitialized ? billingResult : BILLING_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, billingIndex, cpOrderId);
            }
        });
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
