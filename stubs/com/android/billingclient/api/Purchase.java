// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productId;
    final String token;
    final String orderId;
    final AccountIdentifiers ids;

    Purchase(String productId, String token, String orderId, String accountId, String profileId) {
        this.productId = productId;
        this.token = token;
        this.orderId = orderId;
        this.ids = new AccountIdentifiers(accountId, profileId);
    }

    public String getPurchaseToken() { return token; }

    public List<String> getProducts() { return Collections.singletonList(productId); }

    public String getOrderId() { return orderId; }

    /**
     * Always PURCHASED here; Play Billing can also report PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public AccountIdentifiers getAccountIdentifiers() { return ids; }
}
