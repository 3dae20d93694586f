/*
 * Cancels the login success banner when run, but only while it is showing, so a run after it has
 * closed does nothing.
 */
package soldavio.dialog;

import soldavio.dialog2.LoginSuccessBannerDialog;

public final class DismissRunnable implements Runnable {
    public final LoginSuccessBannerDialog dialog;

    public DismissRunnable(LoginSuccessBannerDialog loginSuccessBannerDialog) {
        this.dialog = loginSuccessBannerDialog;
    }

    @Override
    public void run() {
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
