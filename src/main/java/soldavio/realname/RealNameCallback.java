/*
 * Handles the real-name state reply for a user who is logging in and picks the next anti-addiction
 * step. State "0" copies the name, id card, age and adult status into the user and saves it. Next,
 * the must-verify flag is set from the state. Depending on SessionState.isAntiAddiction and on
 * adulthood, the login is then reported verified at once, reported verified with a countdown
 * started, or passed on to a remaining-time query. A request failure shows a network-error dialog
 * whose RetryListener calls checkRealName again.
 */
package soldavio.realname;

import android.app.Activity;

import soldavio.cache.SessionState;
import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.init.LoginVerifyCallback;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.RealNameResponse;
import soldavio.util.AppUtils;

public final class RealNameCallback implements ResultCallback {

    public final LoginInfo user;
    public final Activity activity;
    public final RealNameManager.VerifyCallback callback;
    /**
     * Starts false and becomes true only when adult equals 1 in a state "0" reply.
     */
    public boolean adult;

    public RealNameCallback(LoginInfo user, Activity activity, RealNameManager.VerifyCallback callback) {
        this.user = user;
        this.activity = activity;
        this.callback = callback;
        this.adult = false;
    }

    @Override
    public void onFailure(int code, String message) {
        String logMessage = "获取实名认证状态失败：code = " + code + "，message = " + message;
        SdkHelper.logError(logMessage);

        final String content = AppUtils.getStringResource(activity, "joy_string_tips_network_abnormal");
        TipsDialog tips = new TipsDialog(activity);
        tips.content = content;
        tips.show();
        // The listener is attached after show(); pressing sure retries with the same user,
        // activity and callback.
        tips.listener = new RetryListener(this);
    }

    @Override
    public void onSuccess(Object result) {
        RealNameResponse response = (RealNameResponse) result;

        // 当返回状态为已实名时，保存实名数据
        if (response.data.state.equals("0")) {
            user.isReal = true;
            user.realName = response.data.cname;
            user.idCard = response.data.idcard;
            user.age = response.data.age;
            // Any other adult value leaves the user marked as a minor.
            if (response.data.adult == 1) {
                this.adult = true;
            }
            user.isAdult = adult;

            SdkHelper.saveCurrentUser(activity, user);
        }

        // Only state "2" forces verification; other states clear it.
        RealNameManager.setMustVerify(false);
        if (response.data.state.equals("2")) {
            RealNameManager.setMustVerify(true);
        }

        // When anti-addiction is off (isAntiAddiction unset), the caller is notified and no timer is started.
        if (!SessionState.isAntiAddiction) {
            if (callback != null)
                ((LoginVerifyCallback) callback).onLoginVerified(user);
        } else {
            // When the state is not "0", isAdult is whatever value the user already carried.
            if (user.isAdult) {

                // 启动防沉迷计时
                RealNameManager.startCountdown(activity, false, callback);
                if (callback != null)
                    ((LoginVerifyCallback) callback).onLoginVerified(user);
            } else {

                // 获取剩余游戏时间
                RealNameManager.queryOnlineTime(activity, user, callback);
            }
        }
    }
}
