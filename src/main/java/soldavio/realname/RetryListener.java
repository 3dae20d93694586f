/*
 * Retries the real-name state check from the network-error dialog. Pressing sure calls
 * checkRealName again with the failed callback's user, activity and callback, and cancel does
 * nothing.
 */
package soldavio.realname;

import android.view.View;

import soldavio.dialog2.TipsDialog;

public class RetryListener implements TipsDialog.TipsDialogListener {

    public final RealNameCallback stateCallback;

    public RetryListener(RealNameCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void onSure(View v) {
        RealNameManager.checkRealName(stateCallback.activity,
                stateCallback.user,
                stateCallback.callback);
    }

    @Override
    public void onCancel(View v) {

    }
}
