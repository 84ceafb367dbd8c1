/*
 * Builds a fixed catalogue of 19 purchasable items and stores it in mProductMap, keyed by the
 * recharge-side product id. The items are seven diamond packs plus cards and gift packs. A
 * concrete subclass supplies the platform's raw ids through getRawProductIDs. init then pairs each
 * raw id, by array position, with one hard-coded price, title and description. getProductInfo and
 * getRawProductId look items up by id, and getProductInfoByJe looks them up by whole-yuan price;
 * all of them return null until init has run. A separate static JSON string lists product ids with
 * display prices for callers that need the list without an instance.
 */
package com.cmcm.arrowio.pay;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pay : Product infomation , i.e.diamond count ,the price and display name of diamond count <br/>
 * Subclasses supply the platform's raw product ids in the order of {@link #defaultPaykey}.
 */
public abstract class AbsProductInfoGenerator {
    /*increate diamond text id*/
    public static final String D_60 = "d_60";
    /**
     * The d_* values are what init stores as each ProductInfo's productId. For the seven diamond
     * packs they differ from the map keys (d_60 against diamonds_60). For the cards and gift packs
     * the string equals the matching PRODUCT_* map key, so either constant finds the entry.
     */
    public static final String D_188 = "d_188";
    public static final String D_315 = "d_315";
    public static final String D_715 = "d_715";
    public static final String D_1346 = "d_1346";
    public static final String D_3478 = "d_3478";
    public static final String D_7168 = "d_7168";
    public static final String D_W6="common_weekly_card";  //周卡6
    public static final String D_W30="senior_weekly_card";  //高级周卡
    public static final String D_B6="break_through_card";  //突破卡6
    public static final String D_G6="increase_goldencoins_card";  //增产卡6
    public static final String D_L6="increase_luckybox_card";  //好运卡6
    public static final String D_C30="christmas_hero_2";  //圣诞妮妮30
    public static final String D_YY="yiyuan_activity";  //1元礼包
    public static final String D_C25="christmas_hero_3";  //圣诞驯鹿25
    public static final String D_N18="nyear_hero_2";  //18元礼包露丝
    public static final String D_N30="nyear_hero_1";  //30元礼包旺财
    public static final String D_NCP3="gold_skins_trial_card";  //超值体验卡
    public static final String D_FC = "first_recharge"; //首充豪礼


    /*default pay keys*/
    public static final String DIAMONDS_60 = "001";
    /**
     * Three-digit pay keys numbered in the order defaultPaykey lists them. NEW_PLAYER_CARD (018)
     * is declared after FIRST_RECHARGE (019), but defaultPaykey still puts it first, at raw-id
     * positions 17 and 18.
     */
    public static final String DIAMONDS_180 = "002";
    public static final String DIAMONDS_300 = "003";
    public static final String DIAMONDS_680 = "004";
    public static final String DIAMONDS_1280 = "005";
    public static final String DIAMONDS_3280 = "006";
    public static final String DIAMONDS_6480 = "007";
    
    public static final String COMMON_WEEKLY_CARD = "008";//周卡
    public static final String SENIOR_WEEKLY_CARD = "009";//高级周卡
    public static final String BREAK_THROUGH_CARD = "010";//突破卡
    public static final String INCREASE_GOLDENCOINS_CARD = "011";//增产卡
    public static final String INCREASE_LUCKYBOX_CARD = "012";//好运卡
    public static final String CHRISTMAS_HERO_2 = "013";//圣诞妮妮
    public static final String NYEAR_HERO_1 = "014";//新年英雄
    public static final String YIYUAN_ACTIVITY = "015";//1元礼包
    public static final String CHRISTMAS_HERO_3 = "016";//圣诞驯鹿
    public static final String NYEAR_HERO_2 = "017";//露丝18元
    public static final String FIRST_RECHARGE = "019"; //首充礼包
    public static final String NEW_PLAYER_CARD = "018";//新手卡


    /* Platform config define 配置充值和后台交互产品idr*/

    public static final String PRODUCT_60 = "diamonds_60";
    /**
     * These strings are the map keys that init writes and that getProductInfo and getRawProductId
     * expect. The constant name carries one amount (180) and the string another (188); only the
     * string value matters for lookups.
     */
    public static final String PRODUCT_180 = "diamonds_188";
    public static final String PRODUCT_300 = "diamonds_315";
    public static final String PRODUCT_680 = "diamonds_715";
    public static final String PRODUCT_1280= "diamonds_1346";
    public static final String PRODUCT_3280= "diamonds_3478";
    public static final String PRODUCT_6480 = "diamonds_7168";
    
    public static final String PRODUCT_COMMON_WEEKLY_CARD= "common_weekly_card";  //周卡6
    public static final String PRODUCT_SENIOR_WEEKLY_CARD= "senior_weekly_card";  //高级周卡
    public static final String PRODUCT_BREAK_THROUGH_CARD= "break_through_card";  //突破卡6
    public static final String PRODUCT_INCREASE_GOLDENCOINS_CARD= "increase_goldencoins_card";  //增产卡6
    public static final String PRODUCT_INCREASE_LUCKYBOX_CARD= "increase_luckybox_card";  //好运卡6
    public static final String PRODUCT_CHRISTMAS_HERO_2= "christmas_hero_2";  //圣诞妮妮30
    public static final String PRODUCT_NYEAR_HERO_1= "nyear_hero_1";  //新年30
    public static final String PRODUCT_YIYUAN_ACTIVITY= "yiyuan_activity";  //1元礼包
    public static final String PRODUCT_CHRISTMAS_HERO_3= "christmas_hero_3";  //圣诞驯鹿25
    public static final String PRODUCT_NYEAR_HERO_2= "nyear_hero_2";  //18元礼包露丝


    /**
     * Map keys for the trial card and first-recharge pack, filled from raw-id positions 17 and 18;
     * their values equal D_NCP3 and D_FC.
     */
    public static final String PRODUCY_NEW_CARD_PLAYER= "gold_skins_trial_card"; //超值体验卡
    public static final String PRODUCY_FIRST_RECHARGE= "first_recharge"; //首充礼包

    /**
     * Map<ProductClientId,ProductInfo>
     */
    public Map<String, ProductInfo> mProductMap = new HashMap<>();

    /**
     * Pay keys in the exact slot order in which init reads getRawProductIDs: index 0 is the
     * 60-diamond pack and index 18 the first-recharge pack. This array, defaultPaykey_2 and the
     * ids[] indices in init must stay aligned, because position alone ties a raw id to its price.
     */
    protected String[] defaultPaykey = {
            DIAMONDS_60,
            DIAMONDS_180,
            DIAMONDS_300,
            DIAMONDS_680,
            DIAMONDS_1280,
            DIAMONDS_3280,
            DIAMONDS_6480,
            COMMON_WEEKLY_CARD,
            SENIOR_WEEKLY_CARD,
            BREAK_THROUGH_CARD,
            INCREASE_GOLDENCOINS_CARD,
            INCREASE_LUCKYBOX_CARD,
            CHRISTMAS_HERO_2,//圣诞妮妮
            NYEAR_HERO_1,//新年英雄
            YIYUAN_ACTIVITY,//1元礼包
            CHRISTMAS_HERO_3,
            NYEAR_HERO_2,
            NEW_PLAYER_CARD, //新手卡
            FIRST_RECHARGE //首充礼包
            
            };
    /**
     * Parallel to defaultPaykey, giving the same 19 slots as d_* product ids, so defaultPaykey[i]
     * and defaultPaykey_2[i] describe the same item; for example, index 13 holds D_N30 beside
     * NYEAR_HERO_1.
     */
    protected String[] defaultPaykey_2 = {
            D_60,//60钻石
            D_188,//188钻石
            D_315,//315钻石 
            D_715,//715钻石
            D_1346,//1346钻石
            D_3478,//3478钻石
            D_7168,//7168钻石
            D_W6,//周卡6
            D_W30,//高级周卡
            D_B6,//突破卡6
            D_G6,//增产卡6
            D_L6,//好运卡6
            D_C30,//圣诞妮妮 30
            D_N30,//新年英雄
            D_YY,//1元礼包
            D_C25,//圣诞驯鹿
            D_N18,//露丝18元
            D_NCP3, //超值体验卡
            D_FC //首充  
          };

    /**
     * Must return exactly 19 platform ids ordered like defaultPaykey. init rejects null or any
     * other length, but a wrong order goes unnoticed and attaches raw ids to the wrong price.
     */
    protected abstract String[] getRawProductIDs();

    /**
     * Fills mProductMap with 19 entries. Calling it again asks the subclass for ids once more and
     * overwrites the same 19 keys, so the map never grows beyond 19.
     */
    public void init() {
        String[] ids = getRawProductIDs();
        // The length test runs before any ids[] access, so an 18-element array ends here with this
        // RuntimeException rather than failing later at ids[18].
        if (ids == null || ids.length != 19) {
            throw new RuntimeException("RawProductIDs method  must be Override!!!");
        }
        if (ids.length == 19) {
            // Every block follows one pattern: priceInfo is the display text and priceAmount the
            // same price times 100 (¥ 6.00 gives 600). getProductInfoByJe relies on that ×100
            // relation when it divides by 100, so a new item must keep it.
            ProductInfo diamonds_60 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 6.00")
                    .setPriceAmount(600) //6c

                    .setTitle("60钻石")
                    .setDescription("购买60个钻石，爽快一下")
                    .setProductId(D_60)
                    .setRawProductId(ids[0])

                    .build();
            // Keyed by PRODUCT_60 ("diamonds_60"), not by the productId D_60 set in the builder.
            mProductMap.put(PRODUCT_60, diamonds_60);

            ProductInfo diamonds_180 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 18.00")
                    .setPriceAmount(1800)//18c

                    .setTitle("188钻石")
                    .setDescription("购买188个钻石，爽快一下")
                    .setProductId(D_188)
                    .setRawProductId(ids[1])

                    .build();
            mProductMap.put(PRODUCT_180, diamonds_180);

            ProductInfo diamonds_300 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 30.00")
                    .setPriceAmount(3000)//30c

                    .setTitle("315钻石")
                    .setDescription("购买315个钻石，爽快一下")
                    .setProductId(D_315)
                    .setRawProductId(ids[2])

                    .build();
            mProductMap.put(PRODUCT_300, diamonds_300);

            ProductInfo diamonds_680 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 68.00")
                    .setPriceAmount(6800)//68c

                    .setTitle("715钻石")
                    .setDescription("购买715个钻石，爽快一下")
                    .setProductId(D_715)
                    .setRawProductId(ids[3])

                    .build();
            mProductMap.put(PRODUCT_680, diamonds_680);

            ProductInfo diamonds_1280 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 128.00")
                    .setPriceAmount(12800)//128c

                    .setTitle("1346钻石")
                    .setDescription("购买1346个钻石，爽快一下")
                    .setProductId(D_1346)
                    .setRawProductId(ids[4])

                    .build();
            mProductMap.put(PRODUCT_1280, diamonds_1280);

            ProductInfo diamonds_3280 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 328.00")
                    .setPriceAmount(32800)//328c

                    .setTitle("3478钻石")
                    .setDescription("购买3478个钻石，爽快一下")
                    .setProductId(D_3478)
                    .setRawProductId(ids[5])

                    .build();
            mProductMap.put(PRODUCT_3280, diamonds_3280);

            ProductInfo diamonds_6480 = new ProductInfo.Builder()
                    .setPriceInfo("¥ 648.00")
                    .setPriceAmount(64800)//648c

                    .setTitle("7168钻石")
                    .setDescription("购买7168个钻石，爽快一下")
                    .setProductId(D_7168)
                    .setRawProductId(ids[6])

                    .build();
            mProductMap.put(PRODUCT_6480, diamonds_6480);
            
            // From here on the entries are cards and gift packs. Four of these cards share the 600
            // amount with diamonds_60, which makes price lookups ambiguous for "6".
            ProductInfo common_weekly_card = new ProductInfo.Builder()
            .setPriceInfo("¥ 6.00")
            .setPriceAmount(600) //6c

            .setTitle("周卡")
            .setDescription("购买周卡，爽快一下")
            .setProductId(D_W6)
            .setRawProductId(ids[7])

            .build();
            mProductMap.put(PRODUCT_COMMON_WEEKLY_CARD, common_weekly_card);
            
            ProductInfo senior_weekly_card = new ProductInfo.Builder()
            .setPriceInfo("¥ 30.00")
            .setPriceAmount(3000)

            .setTitle("高级周卡")
            .setDescription("购买高级周卡，爽快一下")
            .setProductId(D_W30)
            .setRawProductId(ids[8])

            .build();
            mProductMap.put(PRODUCT_SENIOR_WEEKLY_CARD, senior_weekly_card);
            
            ProductInfo break_through_card = new ProductInfo.Builder()
            .setPriceInfo("¥ 6.00")
            .setPriceAmount(600) //6c

            .setTitle("突破卡")
            .setDescription("购买突破卡，爽快一下")
            .setProductId(D_B6)
            .setRawProductId(ids[9])

            .build();
            mProductMap.put(PRODUCT_BREAK_THROUGH_CARD, break_through_card);
            
            ProductInfo increase_goldencoins_card = new ProductInfo.Builder()
            .setPriceInfo("¥ 6.00")
            .setPriceAmount(600) //6c

            .setTitle("增产卡")
            .setDescription("购买增产卡，爽快一下")
            .setProductId(D_G6)
            .setRawProductId(ids[10])

            .build();
            mProductMap.put(PRODUCT_INCREASE_GOLDENCOINS_CARD, increase_goldencoins_card);
            
            ProductInfo increase_luckybox_card = new ProductInfo.Builder()
            .setPriceInfo("¥ 6.00")
            .setPriceAmount(600) //6c

            .setTitle("好运卡")
            .setDescription("购买好运卡，爽快一下")
            .setProductId(D_L6)
            .setRawProductId(ids[11])

            .build();
            mProductMap.put(PRODUCT_INCREASE_LUCKYBOX_CARD, increase_luckybox_card);

            ProductInfo christmas_hero_2 = new ProductInfo.Builder()
            .setPriceInfo("¥ 30.00")
            .setPriceAmount(3000)

            .setTitle("圣诞妮妮")
            .setDescription("购买圣诞妮妮，爽快一下")
            .setProductId(D_C30)
            .setRawProductId(ids[12])

            .build();
            mProductMap.put(PRODUCT_CHRISTMAS_HERO_2, christmas_hero_2);
            
            // Slot 13 is the 30-yuan item. Its map key PRODUCT_NYEAR_HERO_1 and its productId
            // D_N30 are the same string, "nyear_hero_1".
            ProductInfo nyear_hero_1 = new ProductInfo.Builder()
            .setPriceInfo("¥ 30.00")
            .setPriceAmount(3000)

            .setTitle("旺财")
            .setDescription("购买旺财，爽快一下")
            .setProductId(D_N30)
            .setRawProductId(ids[13])

            .build();
            mProductMap.put(PRODUCT_NYEAR_HERO_1, nyear_hero_1);
            
            ProductInfo yiyuan_activity = new ProductInfo.Builder()
            .setPriceInfo("¥ 1.00")
            .setPriceAmount(100)

            .setTitle("1元礼包")
            .setDescription("购买1元礼包，爽快一下")
            .setProductId(D_YY)
            .setRawProductId(ids[14])

            .build();
            mProductMap.put(PRODUCT_YIYUAN_ACTIVITY, yiyuan_activity);
            
            ProductInfo christmas_hero_3 = new ProductInfo.Builder()
            .setPriceInfo("¥ 25.00")
            .setPriceAmount(2500)

            .setTitle("圣诞驯鹿")
            .setDescription("购买圣诞驯鹿，爽快一下")
            .setProductId(D_C25)
            .setRawProductId(ids[15])

            .build();
            mProductMap.put(PRODUCT_CHRISTMAS_HERO_3, christmas_hero_3);
            
            ProductInfo nyear_hero_2 = new ProductInfo.Builder()
            .setPriceInfo("¥ 18.00")
            .setPriceAmount(1800)

            .setTitle("露丝")
            .setDescription("购买露丝，爽快一下")
            .setProductId(D_N18)
            .setRawProductId(ids[16])

            .build();
            mProductMap.put(PRODUCT_NYEAR_HERO_2, nyear_hero_2);
            
            // The 300 amount makes this the only entry that getProductInfoByJe finds for "3".
            ProductInfo gold_skins_trial_card = new ProductInfo.Builder() //超值体验卡
            .setPriceInfo("¥ 3.00")
            .setPriceAmount(300)

            .setTitle("超值体验卡")
            .setDescription("购买超值体验卡，爽快一下")
            .setProductId(D_NCP3)
            .setRawProductId(ids[17])

            .build();
            mProductMap.put(PRODUCY_NEW_CARD_PLAYER, gold_skins_trial_card);
            
            // Position 18 is the last slot, so this is the entry that completes the 19 keys
            // checked above.
            ProductInfo first_recharge = new ProductInfo.Builder() //首充礼包
            .setPriceInfo("¥ 1.00")
            .setPriceAmount(100)

            .setTitle("首充福利")
            .setDescription("购买首充福利，爽快一下")
            .setProductId(D_FC)
            .setRawProductId(ids[18])

            .build();
            mProductMap.put(PRODUCY_FIRST_RECHARGE, first_recharge);

        }
    }

    /**
     * Returns null for unknown ids and for every id before init. The id must be a map key such as
     * "diamonds_60" or "first_recharge", not a d_* productId such as "d_60".
     */
    public ProductInfo getProductInfo(String id) {
        return mProductMap.get(id);
    }
    
    /**
     * Goes through the same map as getProductInfo and returns the raw platform id the subclass
     * supplied, or null when the id has no entry.
     */
    public String getRawProductId(String id){
        ProductInfo product = mProductMap.get(id);
        return null != product ? product.getRawProductId() : null;
    }
    
    /**
     * A static list that does not depend on mProductMap or init. Its 19 entries run in a different
     * order from defaultPaykey (nyear_hero_2 before nyear_hero_1), and its prices are written out
     * here separately, so changing a price in init leaves this string as it is.
     */
    public static final String productIds = "[" +
            "{\"productId\":\"diamonds_60\",\"price\":\"¥ 6.00\"}, " +

            "{\"productId\":\"diamonds_188\",\"price\":\"¥ 18.00\"}, " +

            "{\"productId\":\"diamonds_315\",\"price\":\"¥ 30.00\"}, " +

            "{\"productId\":\"diamonds_715\",\"price\":\"¥ 68.00\"}, " +

            "{\"productId\":\"diamonds_1346\",\"price\":\"¥ 128.00\"}, " +

            "{\"productId\":\"diamonds_3478\",\"price\":\"¥ 328.00\"}, " +

            "{\"productId\":\"diamonds_7168\",\"price\":\"¥ 648.00\"}, " + 
            "{\"productId\":\"common_weekly_card\",\"price\":\"¥ 6.00\"}, " + 
            "{\"productId\":\"senior_weekly_card\",\"price\":\"¥ 30.00\"}, " + 
            "{\"productId\":\"break_through_card\",\"price\":\"¥ 6.00\"}, " + 
            "{\"productId\":\"increase_goldencoins_card\",\"price\":\"¥ 6.00\"}, " + 
            "{\"productId\":\"increase_luckybox_card\",\"price\":\"¥ 6.00\"}, " + 
            "{\"productId\":\"christmas_hero_2\",\"price\":\"¥ 30.00\"}, " + 
            "{\"productId\":\"yiyuan_activity\",\"price\":\"¥ 1.00\"}, " + 
            "{\"productId\":\"christmas_hero_3\",\"price\":\"¥ 25.00\"}, " + 
            "{\"productId\":\"nyear_hero_2\",\"price\":\"¥ 18.00\"}, " + 
            "{\"productId\":\"nyear_hero_1\",\"price\":\"¥ 30.00\"}, " + 
            "{\"productId\":\"gold_skins_trial_card\",\"price\":\"¥ 3.00\"}, " + 
            "{\"productId\":\"first_recharge\",\"price\":\"¥ 6.00\"}" +

            "]";


    /**
     * Returns the shared constant string; nothing is built or parsed per call.
     */
    public static String getProductIds() {
        return productIds;

    }
    
    /**
     * Finds a product whose priceAmount, divided by 100 with integer division, equals totalFee
     * once both sides are trimmed. Example: totalFee " 25 " trims to "25" and matches
     * christmas_hero_3, since 2500 / 100 = 25. "25.00" matches nothing, because the computed side
     * never has decimals.
     */
    public ProductInfo getProductInfoByJe(String totalFee) {
        Collection<ProductInfo> products = mProductMap.values();
        // values() of a HashMap is never null. The size test just skips the loop when init has not
        // run, which leads to the null return.
        if (null != products && products.size() > 0) {
            for (Iterator<ProductInfo> iterator = products.iterator(); iterator.hasNext();) {
                ProductInfo productInfo = iterator.next();
                // Several entries share a price: five give "6", four give "30", two give "18" and
                // two give "1". Which one is returned depends on HashMap iteration order, not on
                // catalogue order. A null totalFee fails at trim() with a NullPointerException.
                if (String.valueOf(productInfo.getPriceAmount()/100).trim().equals(totalFee.trim())) {
                    return productInfo;
                }
                
            }
        }
        // Reached when no whole-yuan price matches or the map is still empty.
        return null;
    }



}
