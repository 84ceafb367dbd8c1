/*
 * Routes a game-exit request through the billing SDK's exit prompt, passing the current SDK
 * activity and a callback. The no-argument variant, on confirmation, notifies PublicMethodUtil and
 * then either hands off to a registered listener or kills the process. The other variant forwards
 * confirmation to the caller's ConfirmCallback. Cancelling does nothing in both.
 */
package com.cmcm.arrowio.pay.YdPay.util;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.pay.YdPay.cmgamesdk.CmgameSDKUtil;

public class GameExitHelper {
	 /**
     * 确认退出时的回调接口
     */
    public interface ConfirmCallback {
    	//当用户确认退出时被调用
        public void onConfirmExit();
    }
    public GameExitHelper(){
    }
	public static void GameExit(){
		GameInterface.exit(CmgameSDKUtil.getActivity(), new GameInterface.GameExitCallback() {
			
			public void onConfirmExit() {
				PublicMethodUtil publicMethodUtil = PublicMethodUtil.getInst();
				if(publicMethodUtil != null){
					publicMethodUtil.onGameExit();
					// When a listener is registered it takes over the exit, and the process is not
					// killed here.
					if(publicMethodUtil.mYDListener != null){//移动注册的退出监听
						Log.d("cheng", "yd onThirdExit");
						publicMethodUtil.mYDListener.onYDExit();
						return;
					}
				}
				Log.d("cheng", "GameExitHelper onConfirmExit");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			public void onCancelExit() {
			}
		});
	}
	/**
	 * 退出游戏
	 */
	public static void GameExit(final ConfirmCallback confirmCallback) { 
            GameInterface.exit(CmgameSDKUtil.getActivity(), new GameInterface.GameExitCallback() {
                            public void onConfirmExit() {
                            	confirmCallback.onConfirmExit();
                            }
                            public void onCancelExit() {
                            }
                    }); 
} 
}
