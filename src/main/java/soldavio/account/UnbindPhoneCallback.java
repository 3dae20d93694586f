/*
 * Handles the reply to the unbind request from BindPhoneFragment. On success it clears the phone
 * on the current user, saves the user through SdkHelper, goes back and shows a success toast. On
 * failure it shows a toast with the server code and message. The loading dialog is closed first in
 * both cases.
 */
package soldavio.account;

import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.base.BaseResponse;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

public class UnbindPhoneCallback implements ResultCallback {

    public final BindPhoneFragment fragment;
    public final LoadingDialog loadingDialog;
    /**
     * The object from SdkHelper.getCurrentUser in BindPhoneFragment; its phone is cleared in
     * place.
     */
    public final LoginInfo userInfo;

    public UnbindPhoneCallback(BindPhoneFragment fragment, LoadingDialog loadingDialog, LoginInfo userInfo) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse r = (BaseResponse) response;

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 解除绑定成功，清空手机号码
        userInfo.phone = "";
        // The user is saved before goBack, so the stored user already has the empty phone when the
        // screen closes.
        SdkHelper.saveCurrentUser(fragment.activity, userInfo);

        fragment.goBack();
        String tips = AppUtils.getStringResource(fragment.activity,
                "joy_string_tips_unbind_phone_success");
        SdkHelper.logDebug(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // For example, code 404 and message "none" give the failure text followed by " code = 404
        // message = none".
        String tips = String.format("%s code = %s message = %s",
                AppUtils.getStringResource(fragment.activity,
                        "joy_string_tips_unbind_phone_failed"),
                code,
                message);
        SdkHelper.logError(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }
}
