/*
 * Callback of the online verify code request made for HeartbeatPoller. Success stores the code in
 * SessionState.sessionToken and sends a heartbeat with it. Failure logs the error and restarts the
 * countdown.
 */
package soldavio.realname;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.response.VerifyResponse;
import soldavio.cache.SessionState;

/**
 * Handles the online verify code reply; on success the heartbeat is sent at once.
 */
public final class OnlineVerifyCallback implements ResultCallback {
    public final HeartbeatListener poller;

    public OnlineVerifyCallback(HeartbeatListener poller) {
        this.poller = poller;
    }

    @Override
    public void onFailure(int code, String message) {
        String log = "获取在线验证码失败：code == " + code + " message == " + message;
        SdkHelper.logError(log);
        // A failure retries after the usual 60-second wait; with a null poller, polling ends.
        if (poller != null) {
            // The cast assumes the HeartbeatListener is a HeartbeatPoller; any other
            // implementation throws here.
            HeartbeatPoller heartbeatPoller = (HeartbeatPoller) poller;
            SdkHelper.logError(message);
            RealNameManager.startCountdown(heartbeatPoller.timerCallback.activity, false,
                    heartbeatPoller.timerCallback.callback);
        }
    }

    /**
     * The result must be a VerifyResponse with non-null data, or the cast or field access throws
     * before the token is stored.
     */
    @Override
    public void onSuccess(Object result) {
        // The stored code lets later rounds skip this request until the token is cleared.
        VerifyResponse response = (VerifyResponse) result;

        // 请求成功后，保存 sessionToken
        SessionState.sessionToken = response.data.verify;

        // 请求验证码成功后，立即上报实时时间
        if (poller != null)
            ((HeartbeatPoller) poller).requestHeartbeat(SessionState.sessionToken);
    }
}
