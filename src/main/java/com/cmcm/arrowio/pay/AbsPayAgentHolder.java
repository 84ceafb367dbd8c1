/*
 * Holds up to three payment agents and passes each Activity lifecycle call and game event on to
 * them in slot order. Subclasses supply the SMS and third-party agents, and may override the
 * wechat one. init() must run before the forwarding methods, because until then every slot is null
 * and each call does nothing. Null agents are skipped, so a subclass may return null for any
 * channel.
 */
package com.cmcm.arrowio.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cmcm.arrowio.PublicMethodUtil;

public abstract class AbsPayAgentHolder {

    /**
     * init() fills the slots as 0 SMS, 1 third-party and 2 wechat, and every forwarding loop
     * reaches the agents in that order.
     */
    private PayAgent[] agents = new PayAgent[3];
    
    public abstract void generateProductInfo();//半抽像，去实现产生productinfo的方法
    public abstract boolean isSupportMobilePay();
    public abstract boolean isSupportThirdPartyPay();
    
    public abstract PayAgent getSMSPay();//提供短代接口
    public abstract PayAgent getThirdPartyPay();//提供第三方接口
    
    /**
     * Returns null by default, so slot 2 stays empty and is skipped unless a subclass overrides
     * this.
     */
    public PayAgent getXMWechatPay(){
        return null;
    }
    
    /**
     * Calling this again replaces every slot with whatever the getters return at that time.
     */
    public void init() {
        //按顺序初始化
        agents[0] = getSMSPay();
        agents[1] = getThirdPartyPay();
        agents[2] = getXMWechatPay();
    }

    public void onCreate(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onCreate(activity);
            }
        }
    }

    /**
     * This agent comes from PublicMethodUtil and is not stored in the array, so this holder gives
     * it only onCreate and no later lifecycle calls.
     */
    public void initChinaMobileApp(Activity activity) {
        PayAgent chinaMobileAgent = PublicMethodUtil.getInst().getiPublicMethod().getChinaMobileAgent();
        if (chinaMobileAgent != null) {
            Log.d("chengfeng", "agent name " + chinaMobileAgent.getClass().getSimpleName() + ",");
            chinaMobileAgent.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onStart(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onResume(activity);
            }
        }
    }

    public void onRestart(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onRestart(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onPause(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onDestroy(activity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onNewIntent(intent);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }
    
    /**
     * Calls getThirdPartyPay() again instead of reading slot 1, so it works before init(); it
     * returns null when there is no third-party agent.
     */
    public String[] getSyncReqArgs() {
        PayAgent otherAgent = getThirdPartyPay();
        if(otherAgent != null){
            return otherAgent.getSyncReqArgs();
        }
        return null;
    }

    public void onPlayState(boolean isPlay) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.onPlayState(isPlay);
            }
        }
    }
    
    public void exitGame(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.exitGame(activity);
            }
        }
    }
    
    public void exitBaidu(Activity activity) {
        for(PayAgent agent : agents){
            if(agent != null){
                agent.exitBaidu(activity);
            }
        }
    }
}
