/*
 * Sends one anti-addiction heartbeat for RealNameManager.currentUser and acts on the reply. The
 * request carries the user id, the real and adult flags captured at construction, and the online
 * verify code. A failure, or a reply that neither shows a notice nor forces offline, restarts the
 * 60-second countdown so polling goes on. An offline reply stops the timer and reports
 * onForceOffline. A reply with show set opens a TipsDialog, and its HeartbeatNoticeListener
 * receives the offline, message and clear values.
 */
package soldavio.realname;

import android.app.Activity;
import android.util.Log;

import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.init.LoginVerifyCallback;
import soldavio.http.RequestParams;
import soldavio.request.HeartbeatHandler;
import soldavio.request.ResultCallback;
import soldavio.response.HeartbeatResponse;
import soldavio.util.AppUtils;

public class HeartbeatPoller implements HeartbeatListener {
    public final TimerCallbackImpl timerCallback;
    public final String realFlag;
    public final String adultFlag;

    public HeartbeatPoller(final TimerCallbackImpl timerCallback, String realFlag, String adultFlag)
    {
        this.timerCallback = timerCallback;
        this.realFlag = realFlag;
        this.adultFlag = adultFlag;
    }

    public void requestHeartbeat(String verify) {
        final Activity activity = timerCallback.activity;
        // currentUser is read when the request is built, not when the poller was created.
        String roleId = RealNameManager.currentUser.userId;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                String log = "轮询心跳接口失败：code = " + code + "，message = " + message;
                SdkHelper.logError(log);

                /** 未处理code的值，需要继续轮询 */
                RealNameManager.startCountdown(timerCallback.activity,false, timerCallback.callback);
            }

            @Override
            public void onSuccess(Object result) {
                HeartbeatResponse response = (HeartbeatResponse) result;
                // Recorded on every successful reply, before any flag is examined.
                RealNameManager.lastHeartbeat = System.currentTimeMillis();
                // Each flag is true only for the exact string "1"; any other value counts as
                // false.
                boolean show = response.data.show.equals("1");
                boolean offline = response.data.offline.equals("1");
                boolean clear = response.data.clear.equals("1");
                String msg = response.msg;

                 if (timerCallback.activity == null) {
                     Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is null : " + timerCallback.activity);
                 } else {
                     Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is not null : " + timerCallback.activity);
                 }
                if (show) {
                    // 显示一个弹窗，让玩家处理
                    TipsDialog dialog = new TipsDialog(timerCallback.activity);
                    // When clear is not set, the button text becomes the relogin string instead of
                    // the dialog default.
                    if (!clear)
                        dialog.sureText = AppUtils.getStringResource(activity, "joy_string_btn_title_relogin");
                    dialog.content = msg;
                    dialog.show();
                    // The listener is attached after show(); the polling decision now rests with
                    // it, because this branch neither restarts nor stops the timer.
                    dialog.listener = new HeartbeatNoticeListener(HeartbeatPoller.this, offline, msg, clear);
                } else {
                    if (offline) {
                        // Stopping first means no further heartbeat fires after the caller has
                        // been told to go offline.
                        RealNameManager.stopCountDown();
                        if (timerCallback.callback != null)
                            ((LoginVerifyCallback) timerCallback.callback).onForceOffline(msg, clear);
                    } else {

                        // 如果不是强制下线，就继续执行轮询防沉迷
                        // 启动下一次本地轮询
                        RealNameManager.startCountdown(timerCallback.activity,false, timerCallback.callback);
                    }
                }
            }
        };
        String url = "https://real.game-portal.example/index.php";
        RequestParams params = new RequestParams();
        params.put("rid", roleId);
        params.put("real", realFlag);
        params.put("adult", adultFlag);
        params.put("verify", verify);
        // The parameters are encoded as a query string, and HeartbeatHandler delivers the outcome
        // to the ResultCallback above.
        String request = SdkHelper.buildQueryString(params);

        SdkHelper.sendAsyncRequest(activity, url, request, new HeartbeatHandler(callback));
    }
}
