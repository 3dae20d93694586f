/*
 * Links an activation code dialog to the check callback that opened it. Later steps reach the
 * activity, the listener and the dialog through these two fields.
 */
package soldavio.activation;

import soldavio.dialog2.ActivationCodeDialog;

/**
 * 激活码点击事件
 */
public class ActivationDialogHandler implements ActivationCodeDialog.ActivationCodeListener {
    public final ActivationCheckCallback checkCallback; // 激活检查回调
    public final ActivationCodeDialog dialog; // 激活码 dialog

    public ActivationDialogHandler(ActivationCheckCallback checkCallback, ActivationCodeDialog dialog) {
        this.checkCallback = checkCallback;
        this.dialog = dialog;
    }
}
