/*
 * Handles the server's verdict on a Google id token. Failure closes the dialog, logs, shows a long
 * toast and asks GoogleLoginManager to sign out. Success closes the dialog, finishes the activity,
 * and passes a LoginInfo typed LOGIN_TYPE_GOOGLE_PLAY to SdkHelper.insideLoginListener when that
 * listener is set.
 */
package soldavio.account;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.ad.forward.SdkHelper;
import soldavio.google.GoogleLoginManager;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.util.AppUtils;

public class GoogleTokenCallback implements ResultCallback {

    public final LoginFragment fragment;
    public final LoadingDialog loadingDialog;

    public GoogleTokenCallback(LoginFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) { loadingDialog.cancel(); }

        // Diagnostic log line in fixed text; the toast below uses the localized resource.
        String errorMessage = String.format("Google 登录 token 验证失败 code = %s message = %s", code, message);
        SdkHelper.logError(errorMessage);

        String tips = String.format("%s code = %s message = %s",
                AppUtils.getStringResource(fragment.activity, "joy_string_tips_google_token_verify_failed"),
                code,
                message
                );

        // This is the only login failure shown with LENGTH_LONG; the account and Facebook paths
        // use LENGTH_SHORT.
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_LONG).show();

        // LoginFragment resends the cached account's token whenever getLastSignedInAccount returns
        // one. Signing out here is what lets a later tap reach the interactive sign-in instead of
        // resending the rejected token. A null second argument is passed.
        GoogleLoginManager.SingletonHolder.instance.signOut(fragment.activity, null);
    }

    @Override
    public void onSuccess(Object object) {

        // The cast assumes a LoginResponse; any other type throws before the dialog is cancelled.
        LoginResponse response = (LoginResponse) object;

        SdkHelper.logDebug("Google 登录 token 验证成功");
        if (loadingDialog.isShowing()) { loadingDialog.cancel(); }

        fragment.activity.finish();

        // Phone and passWord are not copied on this path, so they keep the defaults of a new
        // LoginInfo.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY;
        loginInfo.userId = response.data.rid;
        loginInfo.userName = response.data.username;
        loginInfo.time = response.data.time;
        loginInfo.vsign = response.data.vsign;
        loginInfo.token = response.data.token;
        loginInfo.age = response.data.age;
        loginInfo.isNew = response.data.isnew;

        if (SdkHelper.insideLoginListener != null) {
            SdkHelper.insideLoginListener.onSuccess(loginInfo);
        }
    }
}
