/*
 * Handles the server's answer to whether the current account must enter an activation code. If the
 * answer is "1", an activation code dialog opens and its input goes to an ActivationDialogHandler
 * that keeps this callback. Any other answer continues straight to registration reporting through
 * the listener. A failed request shows a network tips dialog that can resend the same check.
 */
package soldavio.activation;

import android.app.Activity;
import android.view.View;

import soldavio.dialog2.ActivationCodeDialog;
import soldavio.dialog2.TipsDialog;
import soldavio.init.LoginSuccessHandler;
import soldavio.request.ActivationResponseAdapter;
import soldavio.request.ResultCallback;
import soldavio.request.ActivationRequest;
import soldavio.response.ActivationResponse;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 检查当前用户是否需要激活 - 的结果回调
 */
public final class ActivationCheckCallback implements ResultCallback {
    public final Activity activity; // activity 上下文
    public final String account; // 当前会话账号
    public final ActivationListener listener; // 激活回调

    public ActivationCheckCallback(Activity activity, String account, ActivationListener listener) {
        this.activity = activity;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logDebug("获取是否需要激活接口错误：" + message);
        // The dialog text comes from a string resource. The server message is only logged.
        String tips = AppUtils.getStringResource(activity, "joy_string_tips_network_abnormal"); // 网络异常
        TipsDialog dialog = new TipsDialog(activity);
        dialog.content = tips;
        dialog.show();
        dialog.listener = new TipsDialog.TipsDialogListener() {
            @Override
            public void onSure(View v) {
                // 重试一次
                String url = "https://api.gamesdk.example/common/?ct=user&ac=activation";
                // A retry builds a fresh request and a new callback with the same activity,
                // account and listener. If the retry fails too, another tips dialog appears, so
                // the user can retry as often as they confirm.
                ActivationRequest tokenRequest = new ActivationRequest(activity, account);
                ActivationResponseAdapter responseAdapter = new ActivationResponseAdapter(new ActivationCheckCallback(activity, account, listener));
                SdkHelper.sendAsyncRequest(activity, url, tokenRequest.build(), responseAdapter);
            }

            // Cancelling ends the flow: no check is resent and the listener is not called.
            @Override
            public void onCancel(View v) {
            }
        };
    }

    @Override
    public void onSuccess(Object response) {
        // Only the exact string "1" means activation is needed; any other value, such as "0",
        // takes the no-activation branch.
        if (((ActivationResponse) response).data.activation.equals("1")) { // 需要激活
            // 弹激活码窗口
            ActivationCodeDialog activationCodeDialog = new ActivationCodeDialog(activity);
            // The dialog shows a cancel button in this flow.
            activationCodeDialog.showCancelButton = true;
            activationCodeDialog.show();
            // 设置激活码输入框点击事件
            activationCodeDialog.listener = new ActivationDialogHandler(this, activationCodeDialog);
        } else { // 不用激活
            ActivationListener activationListener = listener;
            if (activationListener != null) {
                // The listener is cast to LoginSuccessHandler, so any other ActivationListener
                // implementation passed in would fail here with a ClassCastException.
                LoginSuccessHandler handler = (LoginSuccessHandler) activationListener;
                handler.reportUserRegister();
            }
        }
    }
}
