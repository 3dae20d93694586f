/*
 * Adapts a CancelCallback to the Android dialog cancel listener: when the dialog is cancelled and
 * a callback was given, that callback is cast to DialogCancelHandler and checked for null, and no
 * further call is made, so any non-null callback must be of that type.
 */
package soldavio.dialog;

import android.content.DialogInterface;

import java.util.Objects;

import soldavio.init.DialogCancelHandler;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final CancelCallback callback;

    public CancelListener(CancelCallback cancelCallback) {
        this.callback = cancelCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        CancelCallback cancelCallback = this.callback;
        if (cancelCallback != null) {
            DialogCancelHandler localCopy = (DialogCancelHandler) cancelCallback;
            Objects.requireNonNull(localCopy);
        }
    }
}
