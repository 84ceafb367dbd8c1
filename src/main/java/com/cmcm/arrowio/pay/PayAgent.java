/*
 * Base class for a payment channel agent. Subclasses receive Activity lifecycle events, intents
 * and pay requests, and report each purchase's result through the PayCallBack given to pay.
 * Optional hooks default to doing nothing, and product lookups go through an
 * AbsProductInfoGenerator that a subclass sets.
 */
package com.cmcm.arrowio.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {
    
    private AbsProductInfoGenerator productInfoGenerator;

    public abstract void onCreate(Activity activity);
    
    public abstract void onRestart(Activity activity);
    
    public abstract void onStart(Activity activity);
    
    public abstract void onResume(Activity activity);
    
    public abstract void onPause(Activity activity);
    
    public abstract void onStop(Activity activity);
    
    public abstract void onDestroy(Activity activity);
    
    /**
     * pay product with specific ID. then call payCallBack with result
     */
    public abstract void pay(String productId, String userId, PayCallBack payCallBack);
    
    /**
     * Empty by default and protected, so only subclasses and package code forward activity
     * results.
     */
    protected void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) { }
    
    public abstract void onNewIntent(Intent intent);
    
    /**
     * Returns null unless a subclass supplies request arguments.
     */
    public String[] getSyncReqArgs(){
        return null;
    }
    
    public void onPlayState(boolean isplaying){}
    
    /**
     * 退出游戏回调
     */
    public void exitGame(Activity activity){
    
    }
    
    public void exitBaidu(Activity activity){
    }

    protected void setProductInfoGenerator(
            AbsProductInfoGenerator productInfoGenerator) {
        this.productInfoGenerator = productInfoGenerator;
    }
    
  /**
   * Each lookup delegates to the generator and returns null until setProductInfoGenerator has been
   * called, so callers must handle null.
   */
  public String getRawProductId(String productId) {
        return productInfoGenerator != null ? productInfoGenerator.getRawProductId(productId) : null;
    }
   public ProductInfo getProductInfo(String productId) {
        return productInfoGenerator != null ? productInfoGenerator.getProductInfo(productId) : null;
   
    }
   public ProductInfo getProductInfoByJe(String money) {
        return productInfoGenerator != null ? productInfoGenerator.getProductInfoByJe(money) : null;
    }
}
