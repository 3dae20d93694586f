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
public class SkuDetailsCallback implements SkuDetailsResponseListener {

    public final BillingManager.SkuQueryCallback callback;
    public final Activity activity;

    /**
     * billing is not stored; only the callback and activity are kept.
     */
    public SkuDetailsCallback(BillingManager billing, BillingManager.SkuQueryCallback callback, Activity activity) {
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
                // The callback is cast to PurchaseRequest.SkuResultHandler, which carries the
                // request with its dialog, ids and listener.
                PurchaseRequest.SkuResultHandler handler = (PurchaseRequest.SkuResultHandler) callback;
                if (handler.request.progressDialog.isShowing()) {
                    handler.request.progressDialog.cancel();
                }
                PurchaseRequest request = handler.request;
                Activity launchActivity = request.activity;
                String userId = request.userId;
                String sdkOrderId = request.sdkOrderId;
                LaunchResultHandler launchHandler = new LaunchResultHandler(handler);
                // The user id and SDK order id are attached to the purchase, so Google Play
                // returns them with it and the purchase can be matched to this order.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(userId).setObfuscatedProfileId(sdkOrderId).build();
                BillingResult launchResult = BillingManager.billingClient.launchBillingFlow(launchActivity, flowParams);
                int launchCode = launchResult.getResponseCode();
                if (launchCode == BillingClient.BillingResponseCode.OK) {
                    SdkHelper.logDebug("Google Play结算页面启动成功");
                    // Stored with purchaseState 0 right after launch, before any purchase result,
                    // so the order is recorded even if no result arrives.
                    BillingRecord record = new BillingRecord();
                    record.userId = userId;
                    record.sdkOrderId = sdkOrderId;
                    record.productType = "inapp";
                    PurchaseRequest launchRequest = launchHandler.handler.request;
                    record.productId = launchRequest.productId;
                    record.productName = launchRequest.productName;
                    record.gameOrderId = launchRequest.gameOrderId;
                    record.price = launchRequest.price;
                    record.purchaseState = 0;
                    SdkHelper.saveBillingRecord(launchRequest.activity, record);
                    // Clears the responded flag for this new purchase before the timeout is armed.
                    BillingManager.setPurchaseResponded(false);
                    // Any pending timeout from an earlier purchase is removed, so only one is ever
                    // scheduled.
                    Handler timeoutHandler = BillingManager.timeoutHandler;
                    if (timeoutHandler != null) {
                        Runnable timeoutRunnable = BillingManager.timeoutRunnable;
                        if (timeoutRunnable != null) {
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                        }
                    }
                    // 60 秒后执行超时任务
                    BillingManager.timeoutHandler = new Handler(Looper.getMainLooper());
                    PurchaseTimeoutTask timeoutTask = new PurchaseTimeoutTask(launchHandler);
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
                    PurchaseRequest launchRequest = launchHandler.handler.request;
                    // The listener is cast to PayResultNotifier. A failure reports the product id
                    // and game order id.
                    BillingManager.PurchaseListener listener = launchRequest.purchaseListener;
                    if (listener != null) {
                        ((PayResultNotifier) listener).onPayFailed(launchRequest.productId, launchRequest.gameOrderId, errMsg);
                    }
                }
            }
        } else {
            String debugMessage = billingResult.getDebugMessage();
            SdkHelper.logError(String.format("Google Play 商品查询失败 code = %s msg = %s", code, debugMessage));
            String errMsg = String.format("%s code = %s msg = %s",
                    AppUtils.getStringResource(activity, "joy_string_tips_google_billing_query_product_failed"),
                    code,
                    debugMessage);
            if (callback != null) {
                // The progress dialog is cancelled before the failure is reported, as on the
                // success path.
                PurchaseRequest.SkuResultHandler handler = (PurchaseRequest.SkuResultHandler) callback;
                if (handler.request.progressDialog.isShowing()) {
                    handler.request.progressDialog.cancel();
                }
                PurchaseRequest request = handler.request;
                BillingManager.PurchaseListener listener = request.purchaseListener;
                if (listener != null) {
                    ((PayResultNotifier) listener).onPayFailed(request.productId, request.gameOrderId, errMsg);
                }
            }
        }
    }
}
