/*
 * Handles the reply to the SMS code request from BindPhoneFragment. On success it closes the
 * loading dialog and shows the code-sent toast. It then starts a 60-tick countdown on
 * CountDownHelper's shared instance, with a CountdownTickListener that updates the get-code
 * button. On failure it closes the dialog and shows a toast with the code and message.
 */
package soldavio.account;

import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.base.BaseResponse;
import soldavio.loading.LoadingDialog;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;
import soldavio.util.CountDownHelper;

public class SendCodeCallback implements ResultCallback {

    /**
     * Read by CountdownTickListener to reach the get-code button.
     */
    public final BindPhoneFragment bindPhoneFragment;
    public final LoadingDialog loadingDialog;

    public SendCodeCallback(BindPhoneFragment bindPhoneFragment, LoadingDialog loadingDialog) {
        this.bindPhoneFragment = bindPhoneFragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse r = (BaseResponse) response;

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        String tips = AppUtils.getStringResource(
                bindPhoneFragment.activity,
                "joy_string_tips_verify_has_send");

        SdkHelper.logDebug(tips);
        Toast.makeText(bindPhoneFragment.activity, tips, Toast.LENGTH_SHORT).show();

        // The countdown starts only after a successful send; a failure leaves the button as it
        // was.
        CountDownHelper.SingletonHolder.INSTANCE.startCountDown(60, new CountdownTickListener(this));
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        String tips = String.format("%s code = %s message =%s",
                AppUtils.getStringResource(bindPhoneFragment.activity,
                        "joy_string_tips_get_verify_code_failed"),
                code,
                message);
        SdkHelper.logError(tips);
        Toast.makeText(bindPhoneFragment.activity, tips, Toast.LENGTH_SHORT).show();
    }
}
