/*
 * Payment result holding an order ID, an optional product ID and a message. Which constructor is
 * used decides whether the product ID is filled in.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkPayCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public String getOrderId() {
        return orderId;
    }

    public String orderId;

    public String getProductId() {
        return productId;
    }

    public String productId;

    /**
     * Leaves productId null, so getProductId returns null for results built this way.
     */
    public SoldaVioSdkPayCallBackModel(String orderId, String message) {
        super(message);
        this.orderId = orderId;
    }

    /**
     * Sets both IDs. Note the argument order puts the order ID first and the message last.
     */
    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String message) {
        super(message);
        this.orderId = orderId;
        this.productId = productId;
    }
}
