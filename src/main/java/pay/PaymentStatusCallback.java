/*
 * Interprets a server order-status reply for a stored order record and retries once. A status of
 * "2" means paid: it dismisses SdkHelper's shared dialog, deletes the order's verify row, reports
 * a pay event with the integer price, shows a toast and tells the game's listener of success. Any
 * other status, or a failed request, on the first attempt (duration 0) sets duration to 30 and
 * schedules SdkHelper.verifyOrder again after 5 s. A second unsuccessful outcome saves the
 * duration, dismisses the dialog, shows a toast and reports failure.
 */
package pay;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.ad.forward.SdkHelper;
import soldavio.database.DatabaseManager;
import soldavio.order.PayOrder;
import soldavio.request.ResultCallback;
import soldavio.response.OrderStatusResponse;
import soldavio.sdk.ActionSdk;
import soldavio.util.AppUtils;

public final class PaymentStatusCallback implements ResultCallback {

    public final Activity activity;
    /**
     * Shared with the retry; its duration field is 0 before the first check and decides whether to
     * retry or give up.
     */
    public final PayOrder orderRecord;

    public PaymentStatusCallback(Activity activity, PayOrder orderRecord) {
        this.activity = activity;
        this.orderRecord = orderRecord;
    }

    @Override
    public void onFailure(int code, String message) {
        String msg = "支付状态获取出错：" + message;
        SdkHelper.logError(msg);

        // Example: the first request fails with duration 0, so after 5000 ms duration becomes 30
        // and verification reruns with the same record. If that also fails, this branch sees 30
        // and ends the flow.
        if(orderRecord.duration == 0){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderRecord.duration = 30;
                    SdkHelper.verifyOrder(activity, orderRecord);
                }
            }, 5000);

        }else{
            SdkHelper.logDebug("再次查询订单状态出错");
            // Saves the duration (30 after one retry) against the SDK order id before the failure
            // is reported.
            SdkHelper.updateOrderDuration(activity, orderRecord.sdkOrderId, orderRecord.duration);

            // The shared dialog is set to null after cancelling, so later checks find no dialog to
            // dismiss.
            if(SdkHelper.progressDialog != null && SdkHelper.progressDialog.isShowing()){
                SdkHelper.progressDialog.cancel();
                SdkHelper.progressDialog = null;
            }

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

            if(SdkHelper.payListener != null) {
                //计费回调
                SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(orderRecord.gameOrderId,orderRecord.productId, msg);
                SdkHelper.payListener.onFailure(resp);
            }

        }

    }

    @Override
    public void onSuccess(Object result) {
        OrderStatusResponse response = (OrderStatusResponse) result;

        // Only the exact string "2" counts as paid; a null data or status would throw here.
        if(response.data.status.equals("2")){
            SdkHelper.logDebug("支付状态：已支付");
            if(SdkHelper.progressDialog != null && SdkHelper.progressDialog.isShowing()){
                SdkHelper.progressDialog.cancel();
                SdkHelper.progressDialog = null;
            }

            Activity activity = this.activity;
            String orderId = orderRecord.sdkOrderId;
            SQLiteDatabase db = DatabaseManager.getInstance(activity).database;
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back; the exception is only printed, and the success path continues.
            db.beginTransaction();
            try {
                db.delete("order_verify_record", "sdkOrderId = ?", new String[]{orderId});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            // If price holds a fraction, the cast truncates it, e.g. 4.99 is reported as "4".
            int price = (int) orderRecord.price;
            ActionSdk adAction = SoldaVioSdkApplication.adSdkAction;
            if(adAction != null){
                adAction.payEvent(String.valueOf(price));
            }

            String message = AppUtils.getStringResource(activity, "joy_string_tips_pay_success");

            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();

            if(SdkHelper.payListener != null) {
                //计费回调
                SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(orderRecord.gameOrderId,orderRecord.productId, "支付成功");
                SdkHelper.payListener.onSuccess(resp);
            }
        }else{
            SdkHelper.logDebug("支付状态：未支付");

            // Same one-retry rule as onFailure, here through PollRetryTask, which sets duration to
            // 30 before verifying again.
            if(orderRecord.duration == 0){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new PollRetryTask(this), 5000);

            }else{
                SdkHelper.logDebug("两次查询结果：用户未支付");
                // Reached only on the retried check, so the saved duration is the 30 set before
                // that check.
                SdkHelper.updateOrderDuration(activity, orderRecord.sdkOrderId, orderRecord.duration);

                if(SdkHelper.progressDialog != null && SdkHelper.progressDialog.isShowing()){
                    SdkHelper.progressDialog.cancel();
                    SdkHelper.progressDialog = null;
                }

                String message = AppUtils.getStringResource(activity, "joy_string_tips_did_no_pay");
                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();

                if(SdkHelper.payListener != null) {
                    //计费回调
                    SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(orderRecord.gameOrderId,orderRecord.productId, "用户未支付");
                    SdkHelper.payListener.onFailure(resp);
                }
            }

        }

    }
}
