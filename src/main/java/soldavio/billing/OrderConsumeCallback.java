/*
 * Handles the consume result for a stored order. Success sets the manager's consumed flag, deletes
 * the local billing record and reports success to the global pay listener. Failure writes purchase
 * state 6 for the order unless a success was already recorded.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;
import pay.PayResultNotifier;

public class OrderConsumeCallback implements BillingManager.ConsumeResultListener {
    public final BillingManager manager;
    public final String sdkOrderId;
    public final PurchaseOrder order;

    public OrderConsumeCallback(BillingManager manager, String sdkOrderId, PurchaseOrder order) {
        this.manager = manager;
        this.sdkOrderId = sdkOrderId;
        this.order = order;
    }

    @Override
    public void onSuccess() {
        manager.consumed = true;
        SdkHelper.deleteBillingRecord(BillingManager.appContext, sdkOrderId);

        // 消耗成功，通知购买成功
        BillingManager.PayListener payListener = BillingManager.payListener;
        if (payListener != null) {
            ((PayResultNotifier) payListener).notifySuccess(order.productId, order.gameOrderId);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // A failure arriving after onSuccess has set the flag is only logged, so an order that was
        // already reported as successful is never marked as state 6.
        if (manager.consumed) {
            SdkHelper.logDebug("消耗接口重复回调了，此处消耗失败可忽略。");
            return;
        }

        SdkHelper.updatePurchaseState(BillingManager.appContext, order.sdkOrderId, 6);
    }
}
