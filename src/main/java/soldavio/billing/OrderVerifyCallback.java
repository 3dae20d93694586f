/*
 * Receives the server's verdict on a purchase. Failure stores purchase state 3 and a
 * verify-failure count of 1 on the local record. Only when notifyCallback is set does it also
 * report a message built from a localized string plus the code and message. Success sets the
 * record to state 5 and starts consuming the purchase token, and VerifiedConsumeCallback reads
 * this object's fields to finish the order.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;
import pay.PayResultNotifier;
import soldavio.request.ResultCallback;
import soldavio.response.ProductDetailResponse;
import soldavio.util.AppUtils;

public class OrderVerifyCallback implements ResultCallback {
    public final BillingManager manager;
    public final String sdkOrderId;
    public final String purchaseToken;
    public final PurchaseOrder order;
    public final boolean notifyCallback;

    public OrderVerifyCallback(BillingManager manager, String sdkOrderId, String purchaseToken, PurchaseOrder order, boolean notifyCallback) {
        this.manager = manager;
        this.sdkOrderId = sdkOrderId;
        this.purchaseToken = purchaseToken;
        this.order = order;
        this.notifyCallback = notifyCallback;
    }

    @Override
    public void onFailure(int stateCode, String errorMsg) {
        order.purchaseState = 3;
        // Assigned, not incremented, so any earlier count on this order object is overwritten;
        // RetryVerifyCallback increments it instead.
        order.verifyFailTime = 1;
        // 更新本地订单状态为验证失败
        SdkHelper.updateBillingRecord(BillingManager.appContext, order);

        SdkHelper.logError(String.format("Google 订单验证失败 code = %s msg = %s", stateCode, errorMsg));

        String toastErrorMsg = String.format("%s code = %s msg = %s", AppUtils.getStringResource(BillingManager.appContext, "joy_string_tips_google_pay_verify_failed"), stateCode, errorMsg);
        if (notifyCallback) {
            BillingManager.PayListener payListener = BillingManager.payListener;
            if (payListener != null) {
                ((PayResultNotifier) payListener).notifyFailure(order.productId, order.gameOrderId, toastErrorMsg);
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        ProductDetailResponse response = (ProductDetailResponse) object;
        SdkHelper.logDebug("Google 订单验证成功");

        // 验证成功，更新订单的本地记录状态
        SdkHelper.updatePurchaseState(BillingManager.appContext, sdkOrderId, 5);

        // 验证成功，开始消耗商品
        manager.consumed = false;
        // The consumed flag is cleared just before this call so that VerifiedConsumeCallback can
        // tell a late failure after a success from a real consume failure.
        manager.consumePurchase(BillingManager.appContext, purchaseToken, new VerifiedConsumeCallback(this));
    }
}
