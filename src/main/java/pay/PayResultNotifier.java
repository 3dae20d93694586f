/*
 * Receives the outcome of a billing purchase started by OrderCreateCallback and passes it on. On
 * success it fills a Bundle with user, order and device fields and logs a "purchase" analytics
 * event when an analytics object is present. It then reports success to the game's pay listener.
 * On failure it shows the message in a toast on the main thread and reports failure. Both paths
 * reach the context and user data through the OrderCreateCallback it holds.
 */
package pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.billing.BillingManager;
import soldavio.holder.FirebaseAnalyticsHolder;
import soldavio.util.DeviceInfo;

// 支付结果回调
public class PayResultNotifier implements BillingManager.PayListener {

    /**
     * Source of the activity, user id and login info; sdkOrderId is the cno returned by order
     * creation.
     */
    public final OrderCreateCallback orderContext;
    public final String sdkOrderId;
    public PayResultNotifier(OrderCreateCallback orderContext, String sdkOrderId) {
        this.orderContext = orderContext;
        this.sdkOrderId = sdkOrderId;
    }

    @Override
    public void notifySuccess(String productId, String gameOrderId) {
        Context context = orderContext.payContext.activity;

        String userId = orderContext.userId;
        // userInfo must be non-null here, or reading userName throws before anything is reported.
        String username = orderContext.userInfo.userName;

        String orderId = sdkOrderId;
        Bundle param = new Bundle();

        param.putString("user_id", userId);
        param.putString("user_name", username);
        param.putString("sdk_order_id", orderId);
        param.putString("game_order_id", gameOrderId);
        param.putString("product_id", productId);
        param.putString("pay_time", DeviceInfo.getTimestamp());

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Secure.getString can return null; substituting an empty string keeps the "android_id"
        // key present in the bundle.
        androidId = androidId == null ? "" : androidId;
        param.putString("android_id", androidId);

        param.putString("app_version", DeviceInfo.getAppVersionCode(context));
        param.putString("brand", DeviceInfo.getDeviceModel());
        param.putString("device_id", DeviceInfo.getDeviceIdentifier(context));
        param.putString("imei", DeviceInfo.getImei(context));
        param.putString("language", DeviceInfo.getLocale());

        // Reads an OAID that is stored elsewhere under this preferences file; a missing key yields
        // an empty string.
        SharedPreferences preferences = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE);
        String oaidStr = preferences.getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
        param.putString("oaid", oaidStr);

        param.putString("operators", DeviceInfo.getOperatorType(context));
        param.putString("os", "android");
        param.putString("package_name", context.getPackageName());

        // Held as a plain Object and passed through SdkHelper; when it is null no event is logged,
        // but the game listener below is still notified.
        Object firebaseAnalytics = FirebaseAnalyticsHolder.firebaseAnalytics;
        if(firebaseAnalytics != null){
            SdkHelper.logFirebaseEvent(firebaseAnalytics, "purchase", param);
        }

        if(SdkHelper.payListener != null) {
            // The listener receives the game order id here, not sdkOrderId, and an empty message.
            SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(gameOrderId, productId, "");
            SdkHelper.payListener.onSuccess(resp);
        }
    }

    @Override
    public void notifyFailure(String productId, String gameOrderId, final String message) {
        // Toasts need a Looper thread, so the toast is posted to the main looper; the listener
        // notification below runs at once on the calling thread and may come before the toast
        // appears.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = orderContext.payContext.activity;
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

        if(SdkHelper.payListener != null){
            SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(gameOrderId, productId, message);
            SdkHelper.payListener.onFailure(resp);
        }
    }
}
