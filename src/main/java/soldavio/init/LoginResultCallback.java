/*
 * Handles the reply to a token login request. On failure it hides the loading dialog, clears the
 * saved user, opens the login screen with the keepFloat flag and shows the server message. On
 * success it builds a new LoginInfo from the response, keeping only the login type from the info
 * held before login. It marks that info as a token login and passes it to the shared inside login
 * listener.
 */
package soldavio.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.LoginResponse;

public class LoginResultCallback implements ResultCallback {

    // 原始登录信息（登录之前）
    public final LoginInfo loginInfo;

    public final LoadingDialog loadingDialog;

    public final Activity activity;

    /**
     * Sent on to the login screen as the "keepFloat" extra when the token login fails.
     */
    public final boolean keepFloat;

    public LoginResultCallback(
            SoldaVioSdkInterfaceImpl outer,
            LoadingDialog loadingDialog,
            LoginInfo loginInfo,
            Activity activity,
            boolean keepFloat
    ) {
        this.loadingDialog = loadingDialog;
        this.loginInfo = loginInfo;
        this.activity = activity;
        this.keepFloat = keepFloat;
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // token登录失败，清除当前用户信息
        SdkHelper.clearCurrentUser(activity);

        // 跳转到登录界面
        Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keepFloat", keepFloat);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        // Passing 0 for both animations makes the switch to the login screen instant.
        activity.overridePendingTransition(0, 0);

        // 提示token登录失败逻辑
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object object) {
        LoginResponse response = (LoginResponse) object;

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // A new object is filled so the pre-login loginInfo field stays as it was; the phone is
        // copied from username only for phone-code logins.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = this.loginInfo.loginType;
        LoginResponse.LoginData data = response.data;
        loginInfo.userId = data.rid;
        loginInfo.userName = data.username;
        loginInfo.time = data.time;
        loginInfo.vsign = data.vsign;
        // 手机号授信登录需要保存手机号
        if (loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
            loginInfo.phone = data.username;
        }
        loginInfo.token = data.token;
        loginInfo.age = data.age;
        loginInfo.isNew = data.isnew;
        // 标记token登录模式
        loginInfo.isTokenLogin = true;

        // With no listener registered, the success result is dropped.
        if (SdkHelper.insideLoginListener != null) {
            SdkHelper.insideLoginListener.onSuccess(loginInfo);
        }
    }

}
