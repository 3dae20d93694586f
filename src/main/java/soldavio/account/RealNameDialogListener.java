/*
 * Connects TipsDialog to a RealNameFragment.ConfirmCallback. The sure button runs the callback's
 * onDone when a callback was given, and the cancel button does nothing.
 */
package soldavio.account;

import android.view.View;

import soldavio.dialog2.TipsDialog;

public class RealNameDialogListener implements TipsDialog.TipsDialogListener {
    public final RealNameFragment.ConfirmCallback listener;

    public RealNameDialogListener(RealNameFragment owner, RealNameFragment.ConfirmCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSure(View v) {
        if (null != listener) {
            listener.onDone();
        }
    }

    @Override
    public void onCancel(View v) {
        // nothing
    }
}
