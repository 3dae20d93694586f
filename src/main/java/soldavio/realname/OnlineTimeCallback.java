/*
 * Handles the remaining-play-time reply requested by RealNameManager.queryOnlineTime. A failed
 * request still reports the login as verified, without starting any countdown. On success, the
 * server's offline flag goes into a ConfirmHandler. The handler runs at once when no notice is
 * requested. Otherwise the server message is shown in a TipsDialog, and the handler runs only when
 * the user presses sure.
 */
package soldavio.realname;

import android.app.Activity;

import soldavio.dialog2.TipsDialog;
import soldavio.ad.forward.SdkHelper;
import soldavio.init.LoginVerifyCallback;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.OnlineTimeResponse;

public final class OnlineTimeCallback implements ResultCallback {
    public final Activity activity;
    public final LoginInfo userInfo;
    public final RealNameManager.VerifyCallback callback;

    public OnlineTimeCallback(Activity activity, LoginInfo userInfo, RealNameManager.VerifyCallback callback) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        String log = "获取剩余游戏时间失败：" + "code = " + code + "，message = " + message;
        SdkHelper.logError(log);
        // The failure is only logged, so the login still completes instead of being blocked.
        if (callback != null)
            ((LoginVerifyCallback) callback).onLoginVerified(userInfo);
    }

    @Override
    public void onSuccess(Object result) {
        OnlineTimeResponse response = (OnlineTimeResponse) result;
        boolean show = response.data.show.equals("1");
        boolean offline = response.data.offline.equals("1");
        String msg = response.msg;
        // The server's offline flag becomes ConfirmHandler's forceOffline.
        ConfirmHandler action = new ConfirmHandler(this, offline);
        if (!show) {

            // 启动防沉迷轮询
            action.onConfirm();
        } else {

            TipsDialog dialog = new TipsDialog(activity);
            dialog.content = msg;
            dialog.show();
            // The listener is attached after show(); cancel leaves the flow without any further
            // step.
            dialog.listener = new ConfirmClickListener(action);
        }
    }
}
