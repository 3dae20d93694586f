/*
 * Handles the result of submitting an activation code. Success closes the loading and code dialogs
 * and continues to registration reporting. Failure closes only the loading dialog and shows a
 * toast, leaving the code dialog open.
 */
package soldavio.activation;

import android.widget.Toast;

import soldavio.init.LoginSuccessHandler;
import soldavio.loading.LoadingDialog;
import soldavio.request.ResultCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 激活请求的回调
 */
public class ActivationResultCallback implements ResultCallback {
    public final ActivationDialogHandler dialogListener;
    public final LoadingDialog loadingDialog;

    public ActivationResultCallback(ActivationDialogHandler dialogListener, LoadingDialog loadingDialog) {
        this.dialogListener = dialogListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int code, String message) {
        String format = AppUtils.getStringResource(dialogListener.checkCallback.activity, "joy_string_tips_activation_failed");
        // The localized prefix and the server message are joined with one space, so "Activation
        // failed" and "bad code" become "Activation failed bad code".
        String failure = String.format("%s %s", format, message);
        SdkHelper.logError(failure);
        if (loadingDialog.isShowing()) { loadingDialog.cancel(); }
        // The failure toast is shown only when a listener exists. The error is always logged.
        ActivationListener activationListener = dialogListener.checkCallback.listener;
        if (activationListener != null) {
            LoginSuccessHandler handler = (LoginSuccessHandler) activationListener;
            // The toast uses the login context's activity rather than the activity stored in the
            // check callback.
            Toast.makeText(handler.loginContext.activity, failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Each dialog is cancelled only if it is still showing, so a dialog that was already
        // closed is left alone.
        if (loadingDialog.isShowing()) { loadingDialog.cancel(); }
        if (dialogListener.dialog.isShowing()) { dialogListener.dialog.cancel(); }
        ActivationListener activationListener = dialogListener.checkCallback.listener;
        if (activationListener != null) {
            LoginSuccessHandler handler = (LoginSuccessHandler) activationListener;
            // This is the same continuation as the check callback's no-activation branch.
            handler.reportUserRegister();
        }
    }
}
