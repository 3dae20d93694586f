/*
 * Shows a non-cancelable progress dialog whose style, layout and text view are all looked up by
 * resource name through AppUtils at runtime instead of through generated ids.
 */
package soldavio.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soldavio.util.AppUtils;

public class LoadingDialog extends ProgressDialog {
    public View layoutView;
    public TextView textView;
    public Context context;

    public LoadingDialog(Context context) {
        super(context, AppUtils.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflation happens here rather than in the constructor, so layoutView and textView stay
        // null until the dialog is first shown.
        this.layoutView = LayoutInflater.from(this.context).inflate(AppUtils.getLayoutId(this.context, "joy_dialog_progress_loading_layout"), null);
        setContentView(this.layoutView);
        // Neither the back key nor a touch outside closes it, so the caller must dismiss it
        // explicitly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.textView = this.layoutView.findViewById(AppUtils.getViewId(this.context, "textView"));
    }

    @Override
    public void show() {
        super.show();
        if (!TextUtils.isEmpty(null)) {
            this.textView.setText(null);
        }
    }
}
