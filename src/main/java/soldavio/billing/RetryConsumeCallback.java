/*
 * Handles consumption after a retried verification. Success sets the manager's consumed flag and
 * reports success to the global pay listener. Failure logs and sets the order's state to 6, unless
 * a success was already seen. Unlike OrderConsumeCallback and VerifiedConsumeCallback, success
 * here leaves the local record in place.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;
import pay.PayResultNotifier;

public class RetryConsumeCallback implements BillingManager.ConsumeResultListener {
    public final RetryVerifyCallback holder;

    public RetryConsumeCallback(RetryVerifyCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.manager.consumed = true;
        SdkHelper.logDebug("Google 订单重试验证后消耗成功");

        BillingManager.PayListener payListener = BillingManager.payListener;
        if (payListener != null) {
            ((PayResultNotifier) payListener).notifySuccess(holder.order.productId, holder.order.gameOrderId);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (holder.manager.consumed) {
            SdkHelper.logDebug("消耗接口重复回调了，此处消耗失败可忽略。");
            return;
        }

        SdkHelper.logError("Google 订单重试验证后消耗失败 msg = " + errorMsg);
        SdkHelper.updatePurchaseState(BillingManager.appContext, holder.order.sdkOrderId, 6);
    }
}
