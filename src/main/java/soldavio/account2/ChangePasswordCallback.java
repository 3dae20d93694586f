/*
 * Handles the result of the password-change request that ModifyPasswordFragment sends. Either way
 * it first closes the loading dialog the fragment opened. On failure it shows a toast made of the
 * localized failure text plus the error code and message. On success it writes the new password
 * into the held LoginInfo, saves it, returns from the fragment and shows a success toast.
 */
package soldavio.account2;

import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.base.BaseResponse;
import soldavio.util.AppUtils;

public class ChangePasswordCallback implements ResultCallback {
    public final ModifyPasswordFragment fragment;
    public final LoadingDialog loadingDialog;
    /**
     * This is the same LoginInfo the fragment read from SdkHelper.getCurrentUser when it built the
     * request, so updating it here updates that stored user's object.
     */
    public final LoginInfo userInfo;
    /**
     * The value that already passed the fragment's empty, length (6 to 16) and match checks.
     */
    public final String newPassword;

    public ChangePasswordCallback(
            final ModifyPasswordFragment fragment
            , final LoadingDialog loadingDialog
            , final LoginInfo userInfo
            , final String newPassword) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if(loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        final String modifyFailed = AppUtils.getStringResource(
                this.fragment.activity
                , "joy_string_tips_modify_pwd_failed"
        );
        // Example: code 1001 with message "expired" gives "<failed text> code = 1001 message =
        // expired". The same string is logged and shown.
        final String log = String.format(
                "%s code = %s message = %s"
                , modifyFailed
                , errorCode
                , msg
        );
        SdkHelper.logDebug(log);

        Toast.makeText(this.fragment.activity, log, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object data) {
        BaseResponse baseResponse = (BaseResponse) data;
        if(loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 把最新密码写回用户信息并保存
        userInfo.passWord = newPassword;
        SdkHelper.saveCurrentUser(
                this.fragment.activity
                , userInfo
        );

        this.fragment.goBack();

        final String successTips = AppUtils.getStringResource(
                this.fragment.activity
                , "joy_string_tips_modify_pwd_success"
        );
        SdkHelper.logDebug(successTips);

        Toast.makeText(this.fragment.activity, successTips, Toast.LENGTH_SHORT)
                .show();
    }
}
