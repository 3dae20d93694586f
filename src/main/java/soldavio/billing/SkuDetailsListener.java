/*
 * Handles the product details query of a purchase. On OK it closes the flow's progress dialog,
 * launches the Google Play billing screen for the first returned product, stores a local order
 * record with state 0, and arms a 60-second TimeoutCompensationTask. If the launch or the query
 * fails, it reports the failure through the flow's listener. All purchase data comes from the
 * PurchaseFlow reached through the callback, so the callback must be a
 * PurchaseFlow.ProductQueryHandler. The timeout handler and runnable are static fields on
 * BillingManager, and every successful launch replaces them.
 */
package soldavio.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import pay.PayResultNotifier;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/*
* 商品查询结果处理：成功时启动Google Play结算页面，失败时回调失败信息
* */
public class SkuDetailsListener implements SkuDetailsResponseListener {

    /**
     * When this is null, nothing is launched and no failure is reported; the outcome is only
     * logged.
     */
    public final BillingManager.SkuDetailsCallback callback;
    /**
     * Used only for the localized tip text when the query itself fails; the launch uses the flow's
     * own activity.
     */
    public final Activity activity;

    /**
     * billing is not stored; only the callback and activity are kept.
     */
    public SkuDetailsListener(BillingManager billing, BillingManager.SkuDetailsCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            SdkHelper.logDebug("Google Play 商品查询成功");
            if (callback != null) {
                // Only the first returned product is launched.
                SkuDetails skuDetails = skuDetailsList.get(0);
                // The callback is cast to PurchaseFlow.ProductQueryHandler, which carries the
                // flow with its dialog, ids and listener.
                PurchaseFlow.ProductQueryHandler handler = (PurchaseFlow.ProductQueryHandler) callback;
                // The dialog is cancelled only while it is still showing, and always before
                // launchBillingFlow is called.
                if (handler.getPurchaseFlow().progressDialog.isShowing()) {
                    handler.getPurchaseFlow().progressDialog.cancel();
                }
                PurchaseFlow flow = handler.getPurchaseFlow();
                Activity launchActivity = flow.activity;
                // These two strings go into both the billing params and the local record below, so
                // the record and the returned purchase carry the same ids.
                String userId = flow.obfuscatedAccountId;
                String sdkOrderId = flow.obfuscatedProfileId;
                // The holder wraps the handler so the timeout task can still reach the same
                // PurchaseFlow after this listener returns.
                CallbackHolder holder = new CallbackHolder(handler);
                // The user id and SDK order id are attached to the purchase, so Google Play
                // returns them with it and the purchase can be matched to this order.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(userId).setObfuscatedProfileId(sdkOrderId).build();
                // An OK code here only means the billing screen opened; the purchase result
                // arrives separately.
                BillingResult launchResult = BillingManager.billingClient.launchBillingFlow(launchActivity, flowParams);
                int launchCode = launchResult.getResponseCode();
                if (launchCode == BillingClient.BillingResponseCode.OK) {
                    SdkHelper.logDebug("Google Play结算页面启动成功");
                    // Stored with purchaseState 0 right after launch, before any purchase result,
                    // so the order is recorded even if no result arrives.
                    PurchaseOrder record = new PurchaseOrder();
                    record.userId = userId;
                    record.sdkOrderId = sdkOrderId;
                    // The record always uses the in-app product type, whatever type the SkuDetails
                    // has.
                    record.productType = "inapp";
                    PurchaseFlow owner = holder.callback.getPurchaseFlow();
                    record.productId = owner.productId;
                    record.productName = owner.productName;
                    record.gameOrderId = owner.gameOrderId;
                    record.price = owner.price;
                    record.purchaseState = 0;
                    SdkHelper.insertBillingRecord(owner.activity, record);
                    // Clears the compensating flag for this new purchase before the timeout is armed.
                    BillingManager.setCompensating(false);
                    // Any pending timeout from an earlier purchase is removed, so only one is ever
                    // scheduled.
                    Handler timeoutHandler = BillingManager.timeoutHandler;
                    // The handler and the runnable may both still be null before the first launch,
                    // so each is checked before removeCallbacks.
                    if (timeoutHandler != null) {
                        Runnable timeoutRunnable = BillingManager.timeoutRunnable;
                        if (timeoutRunnable != null) {
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                        }
                    }
                    // 60 秒后执行超时任务
                    BillingManager.timeoutHandler = new Handler(Looper.getMainLooper());
                    TimeoutCompensationTask timeoutTask = new TimeoutCompensationTask(holder);
                    // Kept in the static field so the next launch can find and remove this exact
                    // runnable.
                    BillingManager.timeoutRunnable = timeoutTask;
                    BillingManager.timeoutHandler.postDelayed(timeoutTask, 60000L);
                } else {
                    String debugMessage = launchResult.getDebugMessage();
                    SdkHelper.logError(String.format("Google Play结算页面启动失败 code = %s msg = %s", launchCode, debugMessage));
                    // The message is the localized tip followed by " code = 3 msg = ..." with the
                    // billing code and debug text.
                    String errMsg = String.format("%s code = %s msg = %s",
                            AppUtils.getStringResource(launchActivity, "joy_string_tips_google_play_billing_launch_failed"),
                            launchCode,
                            debugMessage);
                    PurchaseFlow owner = holder.callback.getPurchaseFlow();
                    // The listener is cast to PayResultNotifier. A failure reports the product id
                    // and game order id.
                    BillingManager.PayListener listener = owner.callback;
                    // With no listener, the launch failure is only logged.
                    if (listener != null) {
                        ((PayResultNotifier) listener).notifyFailure(owner.productId, owner.gameOrderId, errMsg);
                    }
                }
            }
        } else {
            // A failed query launches nothing and writes no record.
            String debugMessage = billingResult.getDebugMessage();
            SdkHelper.logError(String.format("Google Play 商品查询失败 code = %s msg = %s", code, debugMessage));
            String errMsg = String.format("%s code = %s msg = %s",
                    AppUtils.getStringResource(activity, "joy_string_tips_google_billing_query_product_failed"),
                    code,
                    debugMessage);
            // With a null callback, the query failure is only logged, because the flow and its
            // listener can only be reached through the callback.
            if (callback != null) {
                // The progress dialog is cancelled before the failure is reported, as on the
                // success path.
                PurchaseFlow.ProductQueryHandler handler = (PurchaseFlow.ProductQueryHandler) callback;
                if (handler.getPurchaseFlow().progressDialog.isShowing()) {
                    handler.getPurchaseFlow().progressDialog.cancel();
                }
                PurchaseFlow flow = handler.getPurchaseFlow();
                BillingManager.PayListener listener = flow.callback;
                if (listener != null) {
                    ((PayResultNotifier) listener).notifyFailure(flow.productId, flow.gameOrderId, errMsg);
                }
            }
        }
    }
}
