/*
 * Reacts to the confirm button of a heartbeat notice using flags fixed at construction. Cancel
 * does nothing, so a cancelled notice neither ends the session nor restarts the countdown.
 */
package soldavio.realname;

import android.view.View;

import soldavio.dialog2.TipsDialog;
import soldavio.init.LoginVerifyCallback;

/**
 * Confirm handler for the heartbeat notice: either ends the session or schedules the next
 * heartbeat.
 */
public class HeartbeatNoticeListener implements TipsDialog.TipsDialogListener {

    public final HeartbeatPoller owner;
    public final boolean offline;
    public final String message;
    /**
     * Receives the heartbeat's clear flag and passes it to onForceOffline.
     */
    public final boolean clear;

    public HeartbeatNoticeListener(HeartbeatPoller owner, boolean offline, String message, boolean clear) {
        this.owner = owner;
        this.offline = offline;
        this.message = message;
        this.clear = clear;
    }

    @Override
    public void onSure(View v) {
        // When offline is true the session ends. When it is false, the countdown restarts with the
        // poller's activity and callback, passing false as the second argument.
        if (offline) {
            // The timer stops before the callback, so no heartbeat follows a forced offline.
            RealNameManager.stopCountDown();
            // With a null callback, the timer is still stopped but nothing is told of the forced
            // offline.
            if (owner.timerCallback.callback != null)
                ((LoginVerifyCallback) owner.timerCallback.callback).onForceOffline(message, clear);
        } else {
            // 重新启动防沉迷计时
            RealNameManager.startCountdown(owner.timerCallback.activity,false, owner.timerCallback.callback);
        }
    }

    @Override
    public void onCancel(View v) {

    }
}
