/*
 * Receives the server's answer to the order request sent by PayUrlClient and moves the purchase
 * on. Success with a payment URL pushes PaymentWebFragment carrying the game model and the
 * response. An empty URL or any failure finishes the host activity and, when a listener is
 * registered, sends the game a failure callback with the order and product ids.
 */
package soldavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;

import soldavio.account.RealNameFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.PayResponse;
import soldavio.util.AppUtils;

public class PayResultHandler implements ResultCallback {

    public final PayCenterFragment payFragment;
    public final LoadingDialog loadingDialog;

    public PayResultHandler(PayCenterFragment fragment, final LoadingDialog dialog) {
        this.payFragment = fragment;
        this.loadingDialog = dialog;
    }

    @Override
    public void onFailure(final int code, final String message) {
        // Both callbacks first cancel the dialog that PayUrlClient opened for this request.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Codes 8002 to 8007 get a confirmation dialog with the server message and finish the
        // activity only once the user confirms; other codes finish at once and toast the message
        // on the current activity.
        if (code == 8002 || code == 8003
                || code == 8004 || code == 8005
                || code == 8006 || code == 8007) {

            TipsDialog dialog = new TipsDialog(payFragment.activity);
            dialog.content = message;
            dialog.show();
            dialog.listener = new TipsDialog.TipsDialogListener() {
                @Override
                public void onSure(View view) {

                    payFragment.activity.finish();
                    final Activity activity = SoldaVioSdkApplication.currentActivity;

                    // Only code 8002 also opens real-name verification with isPay set to true; the
                    // listener registered afterwards treats an empty age as 0.
                    if (code == 8002) {
                        Intent realNameIntent = new Intent(activity, SoldaVioRealNameActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPay", true);
                        realNameIntent.putExtras(bundle);
                        activity.startActivity(realNameIntent);
                        activity.overridePendingTransition(0, 0);
                        RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                int age = 0;
                                if (!TextUtils.isEmpty(loginInfo.age)) {
                                    age = Integer.parseInt(loginInfo.age);
                                }
                                new SoldaVioSdkRealNameCallBackModel(
                                        true,
                                        loginInfo.isAdult,
                                        age
                                );
                            }

                            @Override
                            public void onCancel() {
                                SdkHelper.logDebug("用户支付时取消实名认证");
                            }
                        });
                    }
                }

                @Override
                public void onCancel(View view) {
                }
            };
        } else {
            payFragment.activity.finish();
            // 异常提示
            Toast.makeText(SoldaVioSdkApplication.currentActivity, message, Toast.LENGTH_SHORT).show();
        }

        // Runs for every failure code, so the game is told at once even while the tip dialog is
        // still open; the message joins the localized prefix, the code and the server text, as in
        // "<prefix> code = 8003 message = <text>".
        final String failMessage = String.format("%s code = %s message = %s", AppUtils.getStringResource(payFragment.activity, "joy_string_tips_pay_failed"), code, message);
        SdkHelper.logError(failMessage);

        if (SdkHelper.payListener != null) {
            SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                    payFragment.payModel.getOrderId(),
                    payFragment.payModel.getProductId(),
                    failMessage);
            SdkHelper.payListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object model) {
        // The cast relies on the response adapter delivering a PayResponse.
        PayResponse response = (PayResponse) model;
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // An empty or null url counts as a failure even though the request itself succeeded.
        if (TextUtils.isEmpty(response.data.url)) {
            payFragment.activity.finish();
            // PAY_URL 为空
            final Activity activity = SoldaVioSdkApplication.currentActivity;
            final String failMessage = AppUtils.getStringResource(activity, "joy_string_tips_pay_url_empty");
            SdkHelper.logError(failMessage);
            Toast.makeText(activity, failMessage, Toast.LENGTH_SHORT).show();

            if (SdkHelper.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                        payFragment.payModel.getOrderId(),
                        payFragment.payModel.getProductId(),
                        failMessage);
                SdkHelper.payListener.onFailure(callBackModel);
            }

        } else {
            // 支付界面
            PaymentWebFragment fragment = new PaymentWebFragment();
            // The next screen gets the same game model plus the full response, whose cno, price
            // and paytype PayRedirectClient later reads.
            fragment.payModel = payFragment.payModel;
            fragment.response = response;
            payFragment.showFragment(fragment, true);
        }
    }
}
