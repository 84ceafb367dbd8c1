/*
 * Product description built with ProductInfo.Builder and serialized to JSON for the game. The
 * builder copies every field into the instance at build time; after that, only the product id and
 * raw product id can change, through setters.
 */
package com.cmcm.arrowio.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements IProduct {
    private String mProductId;
    private String mRawProductId;

    private String mTitle;
    private String mDescription;
    private String mPriceInfo;
    private String mType;
    private String mCurrencyCode;
    private int mPriceAmount;

    /**
     * Protected, so the builder, subclasses and package code create instances. Fields are copied,
     * so later builder calls do not affect a built object.
     */
    protected ProductInfo(Builder builder) {
        this.mProductId = builder.productId;
        this.mRawProductId = builder.rawProductId;
        this.mTitle = builder.title;
        this.mPriceInfo = builder.priceInfo;
        this.mType = builder.type;
        this.mDescription = builder.description;
        this.mCurrencyCode = builder.currencyCode;
        this.mPriceAmount = builder.priceAmount;
    }

    public static class Builder {
        private String productId;
        private String rawProductId;
        /**
         * Title, type, description and currency code default to empty strings. Product id, raw
         * product id and price info default to null, and price amount defaults to 0.
         */
        private String title = "";
        private String priceInfo;
        private String type = "";
        private String description = "";
        private String currencyCode = "";
        private int priceAmount;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }


        public Builder setRawProductId(String id) {
            this.rawProductId = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPriceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder setPriceAmount(int priceAmount) {
            this.priceAmount = priceAmount;
            return this;
        }


        /**
         * Each call makes a new instance, so one builder can produce several products.
         */
        public ProductInfo build() {
            return new ProductInfo(this);
        }
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getRawProductId() {
        return mRawProductId;
    }

    public void setRawProductId(String mRawProductId) {
        this.mRawProductId = mRawProductId;
    }

    public int getPriceAmount() {
        return mPriceAmount;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPriceInfo() {
        return mPriceInfo;
    }

    public JSONObject toJsonObject() {

        JSONObject jo = new JSONObject();
        try {
        	// JSONObject.put with a null value removes the key, so a null price or product id is
        	// left out rather than written as null. mPriceAmount is written under
        	// price_amount_micros as stored, with no conversion.
        	jo.put("title", mTitle)
            .put("price", mPriceInfo)
            .put("type", mType)
            .put("description", mDescription)
            .put("price_amount_micros", mPriceAmount)
            .put("price_currency_code", mCurrencyCode)
            .put("productId",mProductId);

		} catch (JSONException e) {
			// A JSONException only prints its trace; the method still returns the object with
			// whatever keys were set before it.
			e.printStackTrace();
		}
        return jo;

    }

     

}
