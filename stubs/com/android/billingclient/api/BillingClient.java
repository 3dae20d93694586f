// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
// It answers unpaid: a checkout ends as a user cancel and nothing is owned. Only a test's own call
// (payNextFlow, addOwnedPurchase) makes a purchase succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Purchases the Play account owns and has not consumed. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** Test hook: the next checkout is paid. */
    public static boolean payNext;
    /** Test hook: false sends the SDK down its SkuDetails path. */
    public static boolean productDetailsSupported = true;
    static int count;

    final PurchasesUpdatedListener listener;
    boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void payNextFlow() {
        payNext = true;
    }

    public static Purchase addOwnedPurchase(String productId, String accountId, String profileId) {
        count++;
        Purchase p = new Purchase(productId, "token-" + count, "GPA.0000-" + count, accountId, profileId);
        synchronized (owned) {
            owned.add(p);
        }
        return p;
    }

    public static void reset() {
        synchronized (owned) {
            owned.clear();
        }
        payNext = false;
        productDetailsSupported = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }

    static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike Play Billing, which binds to the Play Store service and can fail or later disconnect,
     * this stub always reports OK on the main looper and never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(productDetailsSupported ? BillingResponseCode.OK : -2, "");
    }

    /**
     * Every requested id comes back as a ProductDetails with OK, whereas Play Billing returns only
     * products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            list.add(new ProductDetails(p.productId));
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * No purchase screen is shown, unlike Play Billing; the outcome comes from payNext, which is
     * read and cleared when this is called.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final boolean paid = payNext;
        payNext = false;
        post(() -> {
            if (paid) {
                List<Purchase> list = new ArrayList<>();
                list.add(addOwnedPurchase(params.productId, params.accountId, params.profileId));
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The product type in params is ignored and every owned purchase is returned, whereas Play
     * Billing filters by that type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        final List<Purchase> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        post(() -> {
            boolean removed = false;
            synchronized (owned) {
                for (Purchase p : owned) {
                    if (p.token.equals(params.token)) {
                        removed = owned.remove(p);
                        break;
                    }
                }
            }
            l.onConsumeResponse(removed ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.token);
        });
    }
}
