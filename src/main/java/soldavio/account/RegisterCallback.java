/*
 * Turns the register reply into a LoginInfo with the account login type and hands it on, or
 * reports the failure. In both cases the loading dialog opened by AccountRegisterFragment is
 * closed first.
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

/**
 * Handles the register reply. Success closes the host activity and passes the new user to
 * SdkHelper.insideLoginListener. Failure shows a toast with the code and message.
 */
public class RegisterCallback implements ResultCallback {

    public final AccountRegisterFragment fragment;
    public final LoadingDialog loadingDialog;
    /**
     * The password typed in the form; it becomes the new user's passWord.
     */
    public final String password;

    public RegisterCallback(AccountRegisterFragment fragment, LoadingDialog loadingDialog, String password) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {
        LoginResponse r = (LoginResponse) response;
        SdkHelper.logDebug("账号注册成功");

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // The activity is finished before the user is built and reported, so the listener runs
        // while the register screen is already closing.
        fragment.activity.finish();

        // 构造用户对象
        LoginInfo user = new LoginInfo();
        user.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
        user.userId = r.data.rid;
        user.userName = r.data.username;
        user.time = r.data.time;
        user.vsign = r.data.vsign;
        user.phone = r.data.phone;
        user.token = r.data.token;
        user.age = r.data.age;
        user.isNew = r.data.isnew;
        user.passWord = password;

        // If no insideLoginListener is set, the new account is not reported anywhere.
        if (null != SdkHelper.insideLoginListener) {
            SdkHelper.insideLoginListener.onSuccess(user);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // For example, code 500 and message "busy" give the failure text followed by " code = 500
        // message = busy".
        String tips = String.format("%s code = %s message = %s",
                AppUtils.getStringResource(fragment.activity,
                        "joy_string_tips_account_register_failed"),
                code,
                message);
        SdkHelper.logError(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }
}
