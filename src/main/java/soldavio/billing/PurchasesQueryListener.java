/*
 * Receives the result of a Google Play owned-purchases query and passes the purchase list to a
 * PurchasesResultHandler. A non-OK response code is only logged with its code and debug message,
 * so no restoration runs for that query.
 */
package soldavio.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import soldavio.ad.forward.SdkHelper;

/*
* 已购买商品查询结果：成功时交给结果处理器补单
* */
public class PurchasesQueryListener implements PurchasesResponseListener {
    public final BillingManager manager;
    public final PurchasesResultHandler handler;

    public PurchasesQueryListener(BillingManager manager, PurchasesResultHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Anything other than OK stops here, so handlePurchases never sees the list from a failed
        // query.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            SdkHelper.logError(String.format("Google Play 已购商品查询失败 code = %s msg = %s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
            return;
        }
        handler.handlePurchases(purchases);
    }
}
