/*
 * Handles the reply to the phone binding request sent by BindPhoneFragment. On success it closes
 * the loading dialog, stores the bound phone on the user and saves the user through SdkHelper,
 * then goes back and shows a success toast. On failure it closes the dialog and shows a toast with
 * the server code and message.
 */
package soldavio.account;

import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.base.BaseResponse;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

public class BindPhoneCallback implements ResultCallback {

    public final BindPhoneFragment fragment;
    public final LoadingDialog loadingDialog;
    /**
     * The current user object from BindPhoneFragment; onSuccess changes it in place.
     */
    public final LoginInfo userInfo;
    /**
     * The number that was sent in the request; it is written to userInfo on success.
     */
    public final String phone;

    public BindPhoneCallback(BindPhoneFragment fragment, LoadingDialog loadingDialog, LoginInfo userInfo, String phone) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse r = (BaseResponse) response;

        // Cancels the dialog only if it is still showing, so a dialog that was already dismissed
        // is left alone.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 绑定成功，更新手机号码
        userInfo.phone = phone;
        // userInfo is the object returned by getCurrentUser, so the new phone is on that object
        // when it goes to saveCurrentUser.
        SdkHelper.saveCurrentUser(fragment.activity, userInfo);


        fragment.goBack();
        String tips = AppUtils.getStringResource(fragment.activity,
                "joy_string_tips_bind_phone_success");
        SdkHelper.logDebug(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // For example, code 1002 and message "bad code" give the failure text followed by " code =
        // 1002 message = bad code".
        String tips = String.format("%s code = %s message = %s",
                AppUtils.getStringResource(fragment.activity,
                        "joy_string_tips_bind_phone_failed"),
                code,
                message);
        SdkHelper.logError(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }

}
