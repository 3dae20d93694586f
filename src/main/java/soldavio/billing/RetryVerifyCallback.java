/*
 * Handles the server's answer when a stored order is verified again. Failure increments
 * verifyFailTime and saves the record, so the count grows by one per failed retry. Success clears
 * the manager's consumed flag and consumes the order's stored purchase token. RetryConsumeCallback
 * then reads this object's manager and order.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.response.ProductDetailResponse;

public class RetryVerifyCallback implements ResultCallback {
    public final BillingManager manager;
    public final PurchaseOrder order;

    public RetryVerifyCallback(BillingManager manager, PurchaseOrder order) {
        this.manager = manager;
        this.order = order;
    }

    @Override
    public void onFailure(int stateCode, String errorMsg) {
        SdkHelper.logError(String.format("Google 订单重试验证失败 code = %s msg = %s", stateCode, errorMsg));
        order.verifyFailTime++;
        // 记录订单验证失败次数
        SdkHelper.updateBillingRecord(BillingManager.appContext, order);
    }

    @Override
    public void onSuccess(Object object) {
        ProductDetailResponse response = (ProductDetailResponse) object;
        SdkHelper.logDebug("Google 订单重试验证成功");

        // 验证成功
        manager.consumed = false;
        manager.consumePurchase(BillingManager.appContext, order.purchaseToken, new RetryConsumeCallback(this));
    }
}
