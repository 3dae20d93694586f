/*
 * Handles the product-details query started by PurchaseFlow. On an OK response it closes the
 * flow's loading dialog and launches checkout for the first returned product using the flow's
 * account and profile ids. If the launch succeeds, it inserts a local order record in state 0,
 * clears the compensating flag and restarts a 60-second timer that runs TimeoutCompensationTask. A
 * failed launch or a failed query is reported to the flow's pay listener with a localized message
 * plus the code and debug message. The listener reaches the flow's data by casting its callback to
 * PurchaseFlow.ProductQueryHandler.
 */
package soldavio.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import soldavio.ad.forward.SdkHelper;
import pay.PayResultNotifier;
import soldavio.util.AppUtils;

public class ProductDetailsListener implements ProductDetailsResponseListener {
    public final BillingManager.ProductDetailsCallback callback;
    public final Activity activity;

    public ProductDetailsListener(BillingManager manager, BillingManager.ProductDetailsCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            SdkHelper.logDebug("Google Play 商品查询成功");
            SdkHelper.logDebug("线程：" + Thread.currentThread());

            // With a null callback an OK response does nothing: no dialog is closed and no
            // checkout opens.
            if (callback != null) {
                // Only the first product is used; the query built in PurchaseFlow asks for a
                // single product id.
                ProductDetails productDetails = productDetailsList.get(0);
                // The cast requires the callback to be a ProductQueryHandler; any other
                // ProductDetailsCallback would throw ClassCastException here.
                PurchaseFlow.ProductQueryHandler handler = (PurchaseFlow.ProductQueryHandler) callback;
                SdkHelper.logDebug("queryProduct onSuccess 1");
                if (handler.getPurchaseFlow().progressDialog.isShowing()) {
                    handler.getPurchaseFlow().progressDialog.cancel();
                }
                SdkHelper.logDebug("queryProduct onSuccess 2");

                PurchaseFlow flow = handler.getPurchaseFlow();
                Activity launchActivity = flow.activity;
                String accountId = flow.obfuscatedAccountId;
                String profileId = flow.obfuscatedProfileId;
                // The holder carries the handler to the timeout task created below and is used to
                // read the flow's order fields.
                CallbackHolder holder = new CallbackHolder(handler);

                // 拉起 Google Play 结算页面
                BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
                ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                paramsList.add(productDetailsParams);
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build();
                // The result only says whether the checkout screen opened; the outcome of the
                // purchase itself is not part of it.
                BillingResult launchResult = BillingManager.billingClient.launchBillingFlow(launchActivity, billingFlowParams);
                int launchCode = launchResult.getResponseCode();
                if (launchCode == BillingClient.BillingResponseCode.OK) {
                    SdkHelper.logDebug("Google Play结算页面启动成功");
                    // 记录本地订单流水
                    PurchaseOrder order = new PurchaseOrder();
                    order.userId = accountId;
                    // The profile id doubles as the local order id, so it is the sdkOrderId later
                    // callbacks pass to SdkHelper when updating or deleting this record.
                    order.sdkOrderId = profileId;
                    order.productType = "inapp";
                    PurchaseFlow owner = holder.callback.getPurchaseFlow();
                    order.productId = owner.productId;
                    order.productName = owner.productName;
                    order.gameOrderId = owner.gameOrderId;
                    order.price = owner.price;
                    order.purchaseState = 0;
                    SdkHelper.insertBillingRecord(owner.activity, order);
                    // Cleared here and set back to true by TimeoutCompensationTask when the timer
                    // below fires, so it stays false for the first 60 s after each successful
                    // launch.
                    BillingManager.setCompensating(false);

                    // 取消上一次的超时任务，重新计时
                    Handler timeoutHandler = BillingManager.timeoutHandler;
                    if (timeoutHandler != null) {
                        Runnable timeoutRunnable = BillingManager.timeoutRunnable;
                        if (timeoutRunnable != null) {
                            // Removing the pending task means a second launch within 60 s restarts
                            // the timer instead of letting the earlier task set the flag early.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                        }
                    }
                    // A new main-looper handler replaces the old one on each launch; the static
                    // fields are the only reference the next launch has for cancelling this task.
                    BillingManager.timeoutHandler = new Handler(Looper.getMainLooper());
                    TimeoutCompensationTask timeoutTask = new TimeoutCompensationTask(holder);
                    BillingManager.timeoutRunnable = timeoutTask;
                    // 60000 ms is 60 s after checkout opens. After that,
                    // TimeoutCompensationTask runs on the main thread.
                    BillingManager.timeoutHandler.postDelayed(timeoutTask, 60000L);
                } else {
                    String launchErrorMsg = launchResult.getDebugMessage();
                    SdkHelper.logError(String.format("Google Play结算页面启动失败 code = %s msg = %s", launchCode, launchErrorMsg));
                    String launchToastMsg = String.format("%s code = %s msg = %s", AppUtils.getStringResource(launchActivity, "joy_string_tips_google_play_billing_launch_failed"), launchCode, launchErrorMsg);
                    PurchaseFlow owner = holder.callback.getPurchaseFlow();
                    // Launch failures go to the flow's own listener, while the consume callbacks
                    // report through the static BillingManager.payListener.
                    BillingManager.PayListener payListener = owner.callback;
                    if (payListener != null) {
                        ((PayResultNotifier) payListener).notifyFailure(owner.productId, owner.gameOrderId, launchToastMsg);
                    }
                }
            }
        } else {
            String errorMsg = billingResult.getDebugMessage();
            SdkHelper.logError(String.format("Google Play 商品查询失败 code = %s msg = %s", responseCode, errorMsg));

            String toastErrorMsg = String.format("%s code = %s msg = %s", AppUtils.getStringResource(activity, "joy_string_tips_google_billing_query_product_failed"), responseCode, errorMsg);
            if (callback != null) {
                PurchaseFlow.ProductQueryHandler handler = (PurchaseFlow.ProductQueryHandler) callback;
                if (handler.getPurchaseFlow().progressDialog.isShowing()) {
                    handler.getPurchaseFlow().progressDialog.cancel();
                }
                PurchaseFlow flow = handler.getPurchaseFlow();
                BillingManager.PayListener payListener = flow.callback;
                if (payListener != null) {
                    ((PayResultNotifier) payListener).notifyFailure(flow.productId, flow.gameOrderId, toastErrorMsg);
                }
            }
        }

    }
}
