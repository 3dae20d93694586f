/*
 * Decides the next step after the remaining-play-time check for a logged-in user. A user who
 * already has real-name verification is either forced offline or gets the 60-second anti-addiction
 * countdown and a verified login. An unverified user is sent to the real-name activity. A listener
 * on RealNameFragment then starts the countdown for an adult, reruns the online time query for a
 * minor, or on cancel clears the stored user and session token and opens the login screen.
 */
package soldavio.realname;

import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;

import soldavio.account.RealNameFragment;
import soldavio.cache.SessionState;
import soldavio.ad.forward.SdkHelper;
import soldavio.init.LoginVerifyCallback;
import soldavio.login.LoginInfo;

/**
 * Runs when the remaining-time notice is confirmed or when no notice is shown; forceOffline holds
 * the server's offline flag.
 */
public class ConfirmHandler implements RealNameManager.ConfirmAction {
    public final OnlineTimeCallback owner;
    public final boolean forceOffline;

    public ConfirmHandler(OnlineTimeCallback owner, boolean forceOffline) {
        this.owner = owner;
        this.forceOffline = forceOffline;
    }

    public void onConfirm() {
        // Reads isReal from the user saved in the OnlineTimeCallback, as it was when that callback
        // was created.
        if (owner.userInfo.isReal) {
            if (forceOffline) {
                if (owner.callback != null)
                    ((LoginVerifyCallback) owner.callback).onForceOffline("强制下线", true);
            } else {
                // 启动防沉迷计时
                SdkHelper.logDebug("开启防沉迷轮询");
                // Passing false makes the first heartbeat wait the full 60 seconds.
                RealNameManager.startCountdown(owner.activity, false, owner.callback);
                if (owner.callback != null)
                    ((LoginVerifyCallback) owner.callback).onLoginVerified(owner.userInfo);
            }
        } else {
            // 访问实名认证页面
            Intent intent = new Intent(owner.activity, SoldaVioRealNameActivity.class);
            Bundle bundle = new Bundle();
            // Passes the manager's global must-verify flag.
            bundle.putBoolean("isMust", RealNameManager.mustVerify);
            // Marks the real-name screen as opened during login.
            bundle.putBoolean("isLogin", true);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
            owner.activity.overridePendingTransition(0, 0);

            // The listener is registered after the activity has been started, and its methods run
            // once the fragment reports a result.
            RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                @Override
                public void onSuccess(LoginInfo user) {
                    if (user.isAdult) {
                        SdkHelper.logDebug("开启防沉迷轮询");
                        RealNameManager.startCountdown(owner.activity,false, owner.callback);
                        if (owner.callback != null)
                            ((LoginVerifyCallback) owner.callback).onLoginVerified(user);
                    } else {
                        // A verified minor goes back through queryOnlineTime, which builds a new
                        // OnlineTimeCallback and, through a new ConfirmHandler, can come back to
                        // this method with the updated user.
                        RealNameManager.queryOnlineTime(owner.activity, user, owner.callback);
                    }
                }

                @Override
                public void onCancel() {
                    SdkHelper.logDebug("用户取消实名，需要重新登录");

                    // 清除当前玩家数据
                    SdkHelper.clearCurrentUser(owner.activity);
                    // Emptying the token makes the next timer finish request a fresh online verify
                    // code instead of reusing the old one.
                    SessionState.sessionToken = "";

                    Intent intent = new Intent(owner.activity, SoldaVioLoginActivity.class);
                    owner.activity.startActivity(intent);
                    owner.activity.overridePendingTransition(0, 0);
                }
            });
        }
    }
}
