/*
 * Handles the server's reply to an account-and-password login started by LoginFragment's login
 * button. On failure it closes the loading dialog, then logs and toasts a localized header
 * followed by the code and message. On success it closes the dialog, finishes the hosting
 * activity, copies the response data into a LoginInfo, and hands it to
 * SdkHelper.insideLoginListener if one is registered.
 */
package soldavio.account;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.util.AppUtils;

public class AccountLoginCallback implements ResultCallback {

    public final LoginFragment fragment;
    public final LoadingDialog dialog;
    /**
     * Password exactly as typed. The response does not carry it, so it is kept here only to be
     * copied onto LoginInfo.passWord.
     */
    public final String password;

    public AccountLoginCallback(
            LoginFragment fragment,
            LoadingDialog dialog,
            String password
    ) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onFailure(int code, String message) {
        if (dialog.isShowing()) { dialog.cancel(); }

        String header = AppUtils.getStringResource(fragment.activity, "joy_string_tips_account_login_failed");

        // For code 1001 and message "bad", the text reads "<header> code = 1001 message = bad".
        // The same string is both logged and shown.
        String errorMessage = String.format("%s code = %s message = %s", header, code, message);
        SdkHelper.logError(errorMessage);

        Toast.makeText(fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object object) {

        // The cast assumes the response adapter always delivers a LoginResponse; any other type
        // throws ClassCastException before the dialog is closed.
        LoginResponse response = (LoginResponse) object;

        String message = AppUtils.getStringResource(fragment.activity, "joy_string_tips_account_login_success");
        SdkHelper.logDebug(message);

        if (dialog.isShowing()) { dialog.cancel(); }

        // The activity is finished before the listener is notified, so the listener runs while the
        // login screen is already closing.
        fragment.activity.finish();

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
        loginInfo.userId = response.data.rid;
        loginInfo.userName = response.data.username;
        loginInfo.time = response.data.time;
        loginInfo.vsign = response.data.vsign;
        loginInfo.phone = response.data.phone;
        loginInfo.token = response.data.token;
        loginInfo.age = response.data.age;
        loginInfo.isNew = response.data.isnew;
        loginInfo.passWord = password;

        if (SdkHelper.insideLoginListener != null) {
            SdkHelper.insideLoginListener.onSuccess(loginInfo);
        }
    }
}
