/*
 * Carries the activity and verify callback that a finished countdown needs to send its heartbeat.
 */
package soldavio.realname;

import android.app.Activity;

public final class TimerCallbackImpl implements CountDownHolder.TimerCallback {

    public final Activity activity;
    public final RealNameManager.VerifyCallback callback;

    public TimerCallbackImpl(Activity activity, RealNameManager.VerifyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
