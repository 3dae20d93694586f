package soldavio.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

/*
* 查询已购买的应用内商品
* */
public class QueryPurchasesTask implements Runnable {

    public final BillingManager billing;
    public final Activity activity;

    public QueryPurchasesTask(BillingManager billing, Activity activity) {
        this.billing = billing;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Owned purchases are queried only once the billing connection is ready. On failure nothing
        // is queried and no error is reported. Only in-app products are requested, not
        // subscriptions.
        billing.ensureConnected(activity, new BillingManager.ConnectionCallback() {
            @Override
            public void onSuccess() {
                PurchasesResultHandler resultHandler = new PurchasesResultHandler(billing);
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                BillingManager.billingClient.queryPurchasesAsync(params, new PurchasesQueryListener(billing, resultHandler));
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
