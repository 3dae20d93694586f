/*
 * Runs Google Play in-app purchases, keeping their state in static fields shared with the single
 * Holder instance. ensureConnected stores the application context and connects billingClient,
 * which must already exist. purchasesUpdatedListener receives results and cancels the pending
 * timeout. It turns each purchased item into a PurchaseOrder with recordOf, saves it, and sends it
 * to the server through verifyPurchase. Failures and cancellations go to payListener with the
 * current productId and cpOrderId, and compensating, set through setCompensating, decides the
 * assisted mark on each saved order.
 */
package soldavio.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import pay.PayResultNotifier;
import soldavio.ad.forward.SdkHelper;
import soldavio.request.GooglePayRequest;
import soldavio.request.ProductDetailResultHandler;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

/**
 * Google Play 结算：连接、拉起购买、接收结果、服务端验证、消耗，以及补单
 */
public class BillingManager {

    /**
     * Set on every ensureConnected call; recordOf, verifyPurchase and the failure messages all
     * read it, so a connect call must come first.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * productId and cpOrderId describe the purchase in progress, and a failed result reports them
     * because it carries no purchase of its own.
     */
    public static String productId;
    public static String sdkOrderId;
    public static String cpOrderId;
    public static PayListener payListener;
    /**
     * Must be created before ensureConnected, which calls isReady on it;
     * queryPurchasesIfClientCreated checks it for null.
     */
    public static BillingClient billingClient;
    public static boolean initialized;
    /**
     * Any purchase result, success or failure, removes timeoutRunnable from timeoutHandler when
     * both are set.
     */
    public static Handler timeoutHandler;
    public static Runnable timeoutRunnable;
    // 超时后认定为服务端协助补单
    static boolean compensating;

    public boolean consumed;

    public static void setCompensating(boolean value) {
        compensating = value;
    }

    public static class Holder {
        public static final BillingManager instance = new BillingManager();
    }

    public interface PayListener {
        void notifySuccess(String productId, String gameOrderId);

        void notifyFailure(String productId, String gameOrderId, String message);
    }

    public interface ConsumeResultListener {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    public interface ConsumeStarter {
    }

    // 结算服务连接就绪回调
    public interface ConnectionCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    public interface ProductDetailsCallback {
    }

    public interface SkuDetailsCallback {
    }

    // Google Play 返回的购买结果
    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (timeoutHandler != null && timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Purchases that are not in the PURCHASED state, or that lack account
                    // identifiers, give null and are skipped without any callback.
                    PurchaseOrder order = recordOf(purchase);
                    if (order != null) {
                        order.purchaseState = 1;
                        // The assisted mark reflects the value of compensating at the moment the
                        // result arrives.
                        order.assisted = compensating ? 1 : 0;
                        // The record is saved with its token and Google order id before the server
                        // call, so the stored row already holds what verifyPurchase sends.
                        SdkHelper.updateBillingRecord(appContext, order);
                        verifyPurchase(order, new OrderVerifyCallback(BillingManager.this, order.sdkOrderId, order.purchaseToken, order, true));
                    }
                }
                // On success nothing is sent to payListener here; the outcome is left to
                // OrderVerifyCallback.
                return;
            }
            SdkHelper.logError(String.format("Google Play 购买失败 code = %s msg = %s", code, billingResult.getDebugMessage()));
            // A user cancel gets the plain cancel text. Any other code gets the failure text plus
            // the code and debug message, in the form "<text> code = <code> msg = <debug>".
            String message = code == BillingClient.BillingResponseCode.USER_CANCELED
                    ? AppUtils.getStringResource(appContext, "joy_string_tips_pay_cancel")
                    : String.format("%s code = %s msg = %s", AppUtils.getStringResource(appContext, "joy_string_tips_pay_failed"), code, billingResult.getDebugMessage());
            if (payListener != null) {
                ((PayResultNotifier) payListener).notifyFailure(productId, cpOrderId, message);
            }
        }
    };

    /**
     * 本地订单流水，按购买时传给 Google Play 的 SDK 订单号（obfuscatedProfileId）取回；
     * 没有流水时按购买本身建一条
     */
    public final PurchaseOrder recordOf(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.getAccountIdentifiers() == null) {
            return null;
        }
        String cno = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        PurchaseOrder order = SdkHelper.queryBillingRecord(appContext, cno);
        // Without a stored record, the order is rebuilt from the purchase alone: it is treated as
        // a one-time product and takes only the first product id.
        if (order == null) {
            order = new PurchaseOrder();
            order.sdkOrderId = cno;
            order.userId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            order.productType = "inapp";
            order.productId = purchase.getProducts().get(0);
        }
        // The token and Google order id are always refreshed from the purchase, even on a stored
        // record.
        order.purchaseToken = purchase.getPurchaseToken();
        order.googleOrderId = purchase.getOrderId();
        return order;
    }

    // 服务端验证 Google 订单
    public final void verifyPurchase(PurchaseOrder order, ResultCallback callback) {
        // The request carries the user, SDK order, product and purchase token, and the reply
        // reaches callback through ProductDetailResultHandler.
        GooglePayRequest request = new GooglePayRequest(appContext, appContext, order.userId, order.sdkOrderId, order.productId, order.purchaseToken);
        SdkHelper.sendAsyncRequest(appContext, "https://sdk.gamesdk.example/common/?ct=pay&ac=googlePay", request.buildParams(),
                new ProductDetailResultHandler(callback));
    }

    public final void startPurchase(Activity activity, ConnectionCallback callback) {
        ensureConnected(activity, callback);
    }

    // 确保结算服务已连接，然后回调
    public final void ensureConnected(Activity activity, final ConnectionCallback callback) {
        // appContext is refreshed even when the client is already connected.
        appContext = activity.getApplicationContext();
        if (billingClient.isReady()) {
            // When the client is already ready, the callback runs synchronously on the calling
            // thread; otherwise it runs later from the setup listener.
            callback.onSuccess();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onSuccess();
                } else {
                    SdkHelper.logError(String.format("Google Play 连接失败 code = %s msg = %s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
                    callback.onFailure(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next ensureConnected sees isReady as false and
                // connects again.
                SdkHelper.logDebug("Google Play 连接断开");
            }
        });
    }

    // 查询未消耗的购买并补单
    public final void queryPurchases(Activity activity) {
        // run is called directly on the calling thread, not posted elsewhere.
        new QueryPurchasesTask(this, activity).run();
    }

    // 回到游戏时补单；登录前尚未建立结算客户端
    public final void queryPurchasesIfClientCreated(Activity activity) {
        if (billingClient != null) {
            queryPurchases(activity);
        }
    }

    public final void consumePurchase(Context context, String purchaseToken, final ConsumeResultListener listener) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // billingClient must be connected. The token in the response is not used, and the result
        // reaches listener as onSuccess or as the debug message.
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(billingResult.getDebugMessage());
                }
            }
        });
    }
}
