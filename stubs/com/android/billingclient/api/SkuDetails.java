// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) { this.sku = sku; }
}
