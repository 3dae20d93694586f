/*
 * A countdown whose finish starts one anti-addiction heartbeat. It reads the real and adult flags
 * from RealNameManager.currentUser when it finishes. It then either sends the heartbeat with the
 * session token it already has, or first requests an online verify code and hands the
 * HeartbeatPoller to OnlineVerifyCallback.
 */
package soldavio.realname;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import soldavio.cache.SessionState;
import soldavio.ad.forward.SdkHelper;
import soldavio.request.OnlineVerifyRequest;
import soldavio.request.OnlineVerifyHandler;

public class VerifyCountDownTimer extends CountDownTimer {

    public final CountDownHolder.TimerCallback callback;
    /**
     * holder is accepted but not stored.
     */
    public VerifyCountDownTimer(CountDownHolder holder, long millisInFuture, long countDownInterval, CountDownHolder.TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        cancel();
        if (callback != null) {
            TimerCallbackImpl timerCallback = (TimerCallbackImpl) callback;
            // currentUser is read at finish time, so any change made while the timer ran is used.
            String real = RealNameManager.currentUser.isReal ? "1" : "0";
            String adult = !RealNameManager.currentUser.isAdult ? "0" : "1";
            Activity activity = timerCallback.activity;
            String userId = RealNameManager.currentUser.userId;
            HeartbeatPoller poller = new HeartbeatPoller(timerCallback, real, adult);
            // 已有在线验证码时直接发送心跳，否则先获取验证码
            if (!TextUtils.isEmpty(SessionState.sessionToken)) {
                poller.requestHeartbeat(SessionState.sessionToken);
            } else {
                OnlineVerifyCallback verifyCallback = new OnlineVerifyCallback(poller);
                SdkHelper.sendAsyncRequest(activity, "https://sdk.game-portal.example/common/?ct=user&ac=onlineVerify",
                        new OnlineVerifyRequest(activity, userId).buildParams(), new OnlineVerifyHandler(verifyCallback));
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 剩余时间
    }
}
