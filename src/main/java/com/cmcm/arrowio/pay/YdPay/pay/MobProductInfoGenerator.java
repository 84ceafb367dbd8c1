/*
 * Supplies the inherited defaultPaykey array as the raw product ID list for product lookups.
 */
package com.cmcm.arrowio.pay.YdPay.pay;

import com.cmcm.arrowio.pay.AbsProductInfoGenerator;

public class MobProductInfoGenerator extends AbsProductInfoGenerator {
    @Override
    protected String[] getRawProductIDs() {
        return defaultPaykey;
    }
}
