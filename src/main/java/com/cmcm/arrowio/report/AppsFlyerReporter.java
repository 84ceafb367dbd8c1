/*
 * Sends analytics events to AppsFlyer for purchases, ad clicks, app opens, video plays, ad closes,
 * item consumption and free-form events, each built as a key-value map and tracked through the
 * library's shared instance. Purchase revenue relies on a static product list that
 * parsePayProductInfos fills from a JSON price array. appsFlyerReportInnerPurchase looks the
 * product up there, so the list must be parsed before purchases are reported or no event goes out.
 * Every method is static and the class cannot be instantiated.
 */
package com.cmcm.arrowio.report;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.ixvotec.base.util.CMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerReporter {

    public static final String TAG = "AppsFlyer";

    private static final String ITEM_DIAMOND = "af_item_diamond";

    /**
     * Shared by parsing and lookup; replaced wholesale on each non-empty parse and otherwise never
     * pruned.
     */
    private static List<ProductInfo> mProductInfoList = new ArrayList<ProductInfo>();

    private AppsFlyerReporter() {

    }

    /**
     * Reports only products found in the parsed list; an unknown or null id logs and sends
     * nothing. Revenue is the parsed amount in major units, e.g. 0.99, with the currency from the
     * same entry.
     */
    public static void appsFlyerReportInnerPurchase(Context activity, String productId) {
        CMLog.d(TAG,"appsFlyer reportRevenueOfInnerPurchase   productId:" + productId);
        ProductInfo productInfo = getProductInfo(productId);
        if (productInfo != null) {
            CMLog.d(TAG,"appsFlyer reportRevenueOfInnerPurchase   REVENUE:"+productInfo.price_amount+"  CURRENCY:"+productInfo.price_currency_code);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", productInfo.price_amount);
            eventValue.put("af_content_type", "inner_purchase");
            eventValue.put("af_content_id", productId);
            eventValue.put("af_currency", productInfo.price_currency_code);
            AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "af_purchase", eventValue);
        }
    }

    /**
     * Unlike the purchase event, revenue is the price passed in, the currency is fixed to USD and
     * the content id is a constant.
     */
    public static void reportRevenueOfAdClick(Context activity,int adType,float price){
        CMLog.d(TAG,"appsFlyer reportRevenueOfAdClick  revenue:"+price);
        String eventName = "ad_click";
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", "ad_click");
        eventValue.put("af_content_id", "1");
        eventValue.put("af_currency", "USD");
        eventValue.put("af_ad_type",adType);
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), eventName, eventValue);
    }

    public static void reportOpen(Context activity, int source){
        CMLog.d(TAG, "reportOpen source = " + source);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_source", source);
        String eventName = "af_open";
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), eventName, eventValues);
    }

    /**
     * Revenue is a fixed 1 in USD for every play, not a measured amount.
     */
    public static void reportVideoPlayed(Context activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", 1);
        eventValue.put("af_content_type", "play_video");
        eventValue.put("af_content_id", "1");
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "video", eventValue);
        CMLog.d(TAG,"appsFlyer 上报reportVideoPlayed");
    }

    public static void reportCloseAd(Context activity, String placement) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("placement", placement);
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "af_advertisement", eventValue);
        CMLog.d(TAG, "appsFlyer 上报reportCloseVideo");
    }

    /**
     * eventValues must be a JSON object string, and each top-level key is copied with its parsed
     * value, e.g. {"level":3} gives level=3. If the string is not valid JSON, the error is printed
     * and the event is still sent with an empty map.
     */
    public static void reportCustomerEvent(Context activity, String eventName, String eventValues){
        Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(eventValues);
            Iterator<String> keys = json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                eventValue.put(key, json.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValue);
        CMLog.d(TAG, "appsFlyer eventValue=" + eventValue);
    }


    /**
     * Diamond spending is reported as a generic consume-item event tagged with the diamond item
     * type.
     */
    public static void reportDiamondConsume(Context activity, int count) {
        reportItemConsume(activity, ITEM_DIAMOND, count);
    }

    private static void reportItemConsume(Context activity, String itemType, int count) {
        CMLog.d(TAG, "reportItemConsume itemType =  " + itemType + ", count = " + count);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_item_type", itemType);
        eventValues.put("af_item_count", count);
        String eventName = "af_consume_item";
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), eventName, eventValues);
    }



    /**
     * Expects a JSON array of objects with optional productId, price_currency_code and
     * price_amount_micros; missing keys default to an empty string or 0. Micros are divided by one
     * million, e.g. 990000 becomes 0.99. Null or empty input leaves the current list untouched.
     */
    public static void parsePayProductInfos(String info){
        CMLog.d(TAG, "parsePayProductInfos  info=" + info);
        if(!TextUtils.isEmpty(info)){
            // The list is cleared before parsing, so a malformed array leaves only the entries
            // read before the error.
            mProductInfoList.clear();
            try {
                JSONArray jsonArray = new JSONArray(info);
                for(int i = 0; i < jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String productId = "";
                    String price_currency_code = "";
                    float price_amount = 0;

                    if(jsonObject.has("productId")){
                        productId = jsonObject.getString("productId");
                    }
                    if(jsonObject.has("price_currency_code")){
                        price_currency_code = jsonObject.getString("price_currency_code");
                    }
                    if(jsonObject.has("price_amount_micros")){
                        price_amount = jsonObject.getLong("price_amount_micros");
                        if(0 != price_amount){
                            price_amount = price_amount / 1000000;
                        }
                    }
                    mProductInfoList.add(new ProductInfo(productId,price_currency_code,price_amount));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dumps the parsed entries only when CMLog reports debug mode.
            if (CMLog.isDebugModel()) {
                Iterator<ProductInfo> iterator = mProductInfoList.iterator();
                ProductInfo productInfo = null;
                while (iterator.hasNext()) {
                    productInfo = iterator.next();
                    CMLog.d(TAG,"parsePayProductInfos  productId:"+productInfo.productId+"  price_currency_code:"+productInfo.price_currency_code+"  price_amount:"+productInfo.price_amount);
                }
            }
        }
    }

    /**
     * Matches ids case-insensitively and keeps scanning, so when several entries match, the last
     * one is returned. Returns null when none match or productId is null.
     */
    private static ProductInfo getProductInfo(String productId){
        ProductInfo productInfo = null;
        Iterator<ProductInfo> iterator = mProductInfoList.iterator();
        while (iterator.hasNext()) {
            ProductInfo temp = iterator.next();
            if (temp != null && temp.productId.equalsIgnoreCase(productId)) {
                productInfo = temp;
            }
        }
        return productInfo;
    }
}
