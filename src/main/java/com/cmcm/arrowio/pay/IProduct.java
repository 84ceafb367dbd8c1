/*
 * Anything that can name the store product id it stands for.
 */
package com.cmcm.arrowio.pay;

public interface IProduct {
    String getProductId();
}
