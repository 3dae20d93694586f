package soldavio.realname;

import android.view.View;

import soldavio.dialog2.TipsDialog;

/**
 * Confirming the network error dialog re-sends the real-name state query; cancelling does nothing.
 */
public class RetryListener implements TipsDialog.TipsDialogListener {

    public final RealNameCallback outer;

    public RetryListener(RealNameCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSure(View v) {
        RealNameManager.checkRealName(outer.activity,
                outer.user,
                outer.callback);
    }

    @Override
    public void onCancel(View v) {

    }
}
