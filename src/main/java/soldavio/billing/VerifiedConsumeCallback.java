/*
 * Finishes a verified purchase by handling its consume result, reading the order, ids and notify
 * flag from the OrderVerifyCallback that created it. Success marks the manager consumed, deletes
 * the local record and reports success.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;
import pay.PayResultNotifier;

public class VerifiedConsumeCallback implements BillingManager.ConsumeResultListener {
    public final OrderVerifyCallback holder;

    public VerifiedConsumeCallback(OrderVerifyCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.manager.consumed = true;
        SdkHelper.deleteBillingRecord(BillingManager.appContext, holder.sdkOrderId);

        BillingManager.PayListener payListener = BillingManager.payListener;
        if (payListener != null) {
            ((PayResultNotifier) payListener).notifySuccess(holder.order.productId, holder.order.gameOrderId);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // A failure arriving after a success is only logged, so an order that was already reported
        // as successful is never set to state 6.
        if (holder.manager.consumed) {
            SdkHelper.logDebug("消耗接口重复回调了，此处消耗失败可忽略。");
            return;
        }

        // 顺便更新本地流水
        holder.order.purchaseState = 6;
        SdkHelper.updateBillingRecord(BillingManager.appContext, holder.order);

        // Only failures from verifications created with notifyCallback set reach the pay listener.
        if (holder.notifyCallback) {
            BillingManager.PayListener payListener = BillingManager.payListener;
            if (payListener != null) {
                ((PayResultNotifier) payListener).notifyFailure(holder.order.productId, holder.order.gameOrderId, errorMsg);
            }
        }
    }
}
