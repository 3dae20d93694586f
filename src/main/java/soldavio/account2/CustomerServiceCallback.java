/*
 * Failure path of the customer-service request started in HelpCenterFragment: it closes the
 * loading dialog that fragment opened and shows the error message as a short toast.
 */
package soldavio.account2;

import android.app.Activity;
import android.widget.Toast;

import soldavio.customerinfo.CustomerInfoListener;
import soldavio.loading.LoadingDialog;

public class CustomerServiceCallback implements CustomerInfoListener {

    public final HelpCenterFragment fragment;
    public final LoadingDialog dialog;

    public CustomerServiceCallback(HelpCenterFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(String message) {
        // Cancels only if the dialog is still visible, so one already closed is left alone.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        Activity activity = fragment.activity;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
