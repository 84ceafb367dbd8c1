/*
 * Lazily created singleton that selects the payment agents. SMS payment is reported as unsupported
 * with no agent, while third-party payment uses the singleton from the unipay package.
 */
package com.cmcm.arrowio.pay;

import com.cmcm.arrowio.unipay.BaiduPay;

public class PayAgentHolder extends AbsPayAgentHolder {
    /**
     * Holder class loading defers creation until the first call.
     */
    public static AbsPayAgentHolder createInstance() {
        return Holder.Instance;
    }
    
    static final class Holder {
        public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }

    /** 
     * 是否支持短信支付
     */
    @Override
    public boolean isSupportMobilePay() {
        return false;
    }

    /** 
     * 是否支持第三方支付
     */
    @Override
    public boolean isSupportThirdPartyPay() {
        return true;
    }

    @Override
    public void generateProductInfo() {
    }

    @Override
    public PayAgent getSMSPay() {
    	return null;
    }

    @Override
    public PayAgent getThirdPartyPay() {
        return BaiduPay.getInstance();
    }
}
