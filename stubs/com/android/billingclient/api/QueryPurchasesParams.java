// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String type;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final QueryPurchasesParams p = new QueryPurchasesParams();

        public Builder setProductType(String type) { p.type = type; return this; }

        public QueryPurchasesParams build() { return p; }
    }
}
