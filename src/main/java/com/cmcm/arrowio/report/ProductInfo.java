package com.cmcm.arrowio.report;

/**
 * A product's price as the store lists it, for revenue reports.
 */
public class ProductInfo {
    public String productId;
    public String price_currency_code;
    public float price_amount;

    public ProductInfo(String productId, String price_currency_code, float price_amount) {
        this.productId = productId;
        this.price_currency_code = price_currency_code;
        this.price_amount = price_amount;
    }
}
