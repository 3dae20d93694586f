/*
 * Walks the purchases returned by an owned-purchases query. For each one that has a local record
 * from BillingManager.recordOf, it picks the next step by the record's stored purchaseState:
 * consume, retry verification, or verify.
 */
package soldavio.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Gives a ConsumeStarter access to the BillingManager it was built with. It restores owned
 * purchases by the state of their local record: verified or consume-failed ones are consumed,
 * failed verifications are retried, the rest are verified.
 */
public class PurchasesResultHandler implements BillingManager.ConsumeStarter {
    public final BillingManager manager;

    public PurchasesResultHandler(BillingManager manager) {
        this.manager = manager;
    }

    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            PurchaseOrder order = manager.recordOf(purchase);
            // Purchases with no local record are skipped and left untouched.
            if (order == null) {
                continue;
            }
            // States 5 and 6 go straight to consumption. The manager's shared consumed flag is set
            // to false before consumePurchase is called.
            if (order.purchaseState == 5 || order.purchaseState == 6) {
                manager.consumed = false;
                manager.consumePurchase(BillingManager.appContext, order.purchaseToken, new OrderConsumeCallback(manager, order.sdkOrderId, order));
            } else if (order.purchaseState == 3) {
                manager.verifyPurchase(order, new RetryVerifyCallback(manager, order));
            } else {
                manager.verifyPurchase(order, new OrderVerifyCallback(manager, order.sdkOrderId, order.purchaseToken, order, false));
            }
        }
    }
}
