// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    String productId;
    String accountId;
    String profileId;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final BillingFlowParams p = new BillingFlowParams();

        /**
         * Keeps only the first entry's product id, whereas Play Billing keeps the whole list.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { p.productId = list.get(0).details.productId; return this; }

        public Builder setSkuDetails(SkuDetails skuDetails) { p.productId = skuDetails.sku; return this; }

        public Builder setObfuscatedAccountId(String id) { p.accountId = id; return this; }

        public Builder setObfuscatedProfileId(String id) { p.profileId = id; return this; }

        public BillingFlowParams build() { return p; }
    }

    public static class ProductDetailsParams {
        ProductDetails details;

        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            final ProductDetailsParams p = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails details) { p.details = details; return this; }

            public ProductDetailsParams build() { return p; }
        }
    }
}
