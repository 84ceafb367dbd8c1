/*
 * Lazily created singleton that holds one MobilePayAgent. get returns null until setMobileAgent is
 * called, and each set replaces the previous agent.
 */
package com.cmcm.arrowio.pay;

public class MobilePayHelper{
    static final class Holder {
        static final MobilePayHelper INSTANCE = new MobilePayHelper();
    }
    public static MobilePayHelper getInstance() {
        return Holder.INSTANCE;
    }
    
    private MobilePayAgent mAgent = null;
    
    public void setMobileAgent(MobilePayAgent agent) {
        mAgent = agent;
    }
    public MobilePayAgent get() {
        return mAgent;
    }
}
