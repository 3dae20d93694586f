// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    List<Product> products;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final QueryProductDetailsParams p = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) { p.products = products; return this; }

        public QueryProductDetailsParams build() { return p; }
    }

    public static class Product {
        String productId;
        String type;

        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            final Product p = new Product();

            public Builder setProductId(String productId) { p.productId = productId; return this; }

            public Builder setProductType(String type) { p.type = type; return this; }

            /**
             * Returns the same Product with no check, while the Play Billing builder rejects a
             * missing product id or type.
             */
            public Product build() { return p; }
        }
    }
}
