/*
 * Holds the static state and entry points of the anti-addiction flow. checkRealName stores the
 * current user and callback and requests the real-name state, which RealNameCallback handles.
 * queryOnlineTime requests the remaining play time for OnlineTimeCallback. startCountdown and
 * stopCountDown manage the single shared VerifyCountDownTimer, whose finish sends a heartbeat.
 * Because these fields are shared by all callers, currentUser must already be set, for example by
 * checkRealName, before a countdown can run.
 */
package soldavio.realname;

import android.app.Activity;
import android.os.CountDownTimer;

import soldavio.ad.forward.SdkHelper;
import soldavio.login.LoginInfo;
import soldavio.http.RequestParams;
import soldavio.request.OnlineTimeHandler;
import soldavio.request.RealNameStateHandler;
import soldavio.request.ResultCallback;
import soldavio.request.RealNameStateRequest;

/**
 * 防沉迷管理类
 */
public class RealNameManager {

    /**
     * Set by startCountdown and cleared by stopCountDown.
     */
    public static boolean timerRunning = false;            // 标记是否启动防沉迷
    public static boolean mustVerify = false;              // 标记是否必须完成实名认证
    public static LoginInfo currentUser = null;            // 标记当前玩家的用户数据
    public static VerifyCallback callback = null;          // 防沉迷计时回调
    /**
     * Starts at class load and is refreshed by HeartbeatPoller on each successful heartbeat reply.
     */
    public static long lastHeartbeat = System.currentTimeMillis(); // 最后心跳时间

    // 防沉迷计时回调接口
    public interface VerifyCallback {
    }

    // 剩余时间提示确认后的处理接口
    public interface ConfirmAction {
    }

    /**
     * 设置是否必须完成实名认证
     * @param must ： 是否必须完成实名认证
     */
    public static boolean setMustVerify(boolean must) {
        mustVerify = must;
        // Returns the value just set, not the previous one.
        return must;
    }

    /**
     * 开启防沉迷计时
     * @param activity  ： 需要开启该功能的 Activity
     * @param user      ： 需要开启该功能的用户数据
     * @param callback  ： 开启防沉迷回调，一般情况下，success 会返回满18岁且成功开启计时的 User 数据
     */
    public static void checkRealName(final Activity activity,
                                     final LoginInfo user,
                                     RealNameManager.VerifyCallback callback) {

        // 保存当前用户数据及回调
        RealNameManager.currentUser = user;
        // Later steps get the callback passed along as an argument rather than reading this static
        // field.
        RealNameManager.callback = callback;

        // user must not be null, because its userId is read right away.
        String uid = user.userId;
        ResultCallback resultCallback = new RealNameCallback(user, activity, callback);
        String url = "https://sdk.game-portal.example/common/?ct=user&ac=realNameState";
        SdkHelper.sendAsyncRequest(activity, url, new RealNameStateRequest(activity, uid).buildParams(),
                new RealNameStateHandler(resultCallback));
    }

    /**
     * 获取剩余游戏时间
     * @param activity  ： 需要开启该功能的 Activity
     * @param user      ： 需要开启该功能的用户数据
     * @param callback  ： 开启防沉迷回调，一般情况下，success 会返回满18岁且成功开启计时的 User 数据
     */
    public static void queryOnlineTime(final Activity activity,
                                       final LoginInfo user,
                                       final RealNameManager.VerifyCallback callback) {
        // The flags go out as "1" or "0" strings; for example, a verified minor sends real=1 and
        // adult=0.
        String real = "0";
        String adult = "0";
        if (user.isReal)
            real = "1";
        if (user.isAdult)
            adult = "1";

        String roleId = user.userId;
        OnlineTimeCallback onlineTimeCallback = new OnlineTimeCallback(activity, user, callback);
        String url = "https://real.game-portal.example/time.php";
        RequestParams params = new RequestParams();
        params.put("rid", roleId);
        params.put("real", real);
        params.put("adult", adult);
        String request = SdkHelper.buildQueryString(params);

        SdkHelper.sendAsyncRequest(activity, url, request, new OnlineTimeHandler(onlineTimeCallback));
    }

    /**
     * 启动计时器
     * @param skipWait ： 是否立即触发心跳
     */
    public static void startCountdown(Activity activity, boolean skipWait, VerifyCallback callback) {
        // With no current user, no countdown runs and any existing timer is cancelled.
        if (currentUser == null) {
            stopCountDown();
            return ;
        }

        RealNameManager.timerRunning = true;
        // In seconds and converted to milliseconds below, so false gives 60000 ms, and true gives
        // 0 ms, which makes the timer finish right after it starts.
        int duration = 60;
        if (skipWait)
            duration = 0;

        CountDownHolder holder = CountDownHolder.SingletonHolder.INSTANCE;
        TimerCallbackImpl timerCallback = new TimerCallbackImpl(activity, callback);
        CountDownTimer timer = holder.timer;
        // Cancelling the old timer keeps at most one countdown active, so repeated restarts from
        // heartbeat replies do not stack.
        if (timer != null) {
            timer.cancel();
            holder.timer = null;
        }
        (holder.timer = new VerifyCountDownTimer(holder, duration * 1000, 1000L, timerCallback)).start();
    }

    /**
     * 停止计时
     */
    public static void stopCountDown() {
        SdkHelper.logDebug("停止防沉迷计时");
        CountDownHolder holder = CountDownHolder.SingletonHolder.INSTANCE;
        CountDownTimer timer = holder.timer;
        if (timer != null) {
            timer.cancel();
            holder.timer = null;
        }
        RealNameManager.timerRunning = false;
    }
}
