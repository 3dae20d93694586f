// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) { this.productId = productId; }
}
