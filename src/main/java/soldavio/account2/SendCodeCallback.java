/*
 * Receives the result of the SMS-code request from ModifyPasswordFragment. Both outcomes close the
 * loading dialog first. Failure shows and logs the server message unchanged. Success shows the
 * code-sent tip and starts the shared 60-second countdown that relabels the fragment's get-code
 * button.
 */
package soldavio.account2;

import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.request.ResultCallback;
import soldavio.base.BaseResponse;
import soldavio.util.AppUtils;
import soldavio.util.CountDownHelper;

public class SendCodeCallback implements ResultCallback {
    /**
     * CountDownCallback reads this field through the callback, so the countdown drives the same
     * screen that sent the request.
     */
    public final ModifyPasswordFragment fragment;
    public final LoadingDialog loadingDialog;

    public SendCodeCallback(
            final ModifyPasswordFragment fragment
            , final LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if(loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // Shows the server message as the toast text directly, with no localized prefix, unlike
        // the password-change failure.
        Toast.makeText(this.fragment.activity, msg, Toast.LENGTH_SHORT)
                .show();
        SdkHelper.logError(msg);
    }

    @Override
    public void onSuccess(Object data) {
        BaseResponse baseResponse = (BaseResponse) data;
        if(loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        final String sendSuccess = AppUtils.getStringResource(
                this.fragment.activity
                , "joy_string_tips_verify_has_send"
        );
        SdkHelper.logError(sendSuccess);

        Toast.makeText(this.fragment.activity, sendSuccess, Toast.LENGTH_SHORT)
                .show();

        // Starts the 60-second countdown on the singleton, which is why
        // ModifyPasswordFragment.onStart can resume it after the screen is rebuilt.
        CountDownHelper.SingletonHolder.INSTANCE
                .startCountDown(60, new CountDownCallback(this));
    }
}
