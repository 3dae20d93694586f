/*
 * Turns a RealNameManager.ConfirmAction into a TipsDialog listener: pressing sure runs the action,
 * and cancel does nothing.
 */
package soldavio.realname;

import android.view.View;

import soldavio.dialog2.TipsDialog;

public final class ConfirmClickListener implements TipsDialog.TipsDialogListener {
    public final RealNameManager.ConfirmAction action;

    public ConfirmClickListener(RealNameManager.ConfirmAction action) {
        this.action = action;
    }

    @Override
    public void onSure(View v) {
        // The stored action must be a ConfirmHandler, because it is cast before onConfirm is
        // called.
        if (action != null)
            ((ConfirmHandler) action).onConfirm();
    }

    @Override
    public void onCancel(View v) {

    }
}
