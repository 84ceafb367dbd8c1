/*
 * Supplies the base product info generator with a fixed list of nineteen raw product id strings.
 */
package com.cmcm.arrowio.pay;

public class ProductInfoGenerator extends AbsProductInfoGenerator {
	
    @Override
    protected String[] getRawProductIDs() {
        // A new array is built on every call.
        return new String[]{
        		"29424","29425","29426","29427",
        		"29428","29429",
        		"29430",
                "37882","37883","37884",
                "37885","37886", "40511", "41928",
                "52194", "52195", "52196", "58700","58701",
        };
    }
}
