package soldavio.init;

import soldavio.dialog.CancelCallback;

/**
 * Cancel callback of the login banner; CancelListener requires this type and nothing more.
 */
public class DialogCancelHandler implements CancelCallback {
}
