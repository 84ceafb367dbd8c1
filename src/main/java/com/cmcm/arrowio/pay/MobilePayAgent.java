package com.cmcm.arrowio.pay;

/**
 * 运营商（短代）支付代理
 */
public abstract class MobilePayAgent extends PayAgent {
}
