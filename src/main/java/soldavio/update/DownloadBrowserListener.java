/*
 * Handles the update dialog's confirm button by opening the response's URL through a chooser of
 * apps that can view it, or showing a toast when none exists; cancel does nothing.
 */
package soldavio.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.response.UpdateResponse;
import soldavio.util.AppUtils;

public class DownloadBrowserListener implements TipsDialog.TipsDialogListener {

    /**
     * Supplies the Activity used to resolve the intent, launch the chooser and look up strings.
     */
    public final UpdateCheckCallback callback;
    public final UpdateResponse response;

    public DownloadBrowserListener(UpdateCheckCallback callback, UpdateResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onSure(View view) {
        String url = response.data.url;
        Activity activity = callback.activity;

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri link = Uri.parse(url);

        intent.setData(link);
        // The chooser is started only when some installed activity can handle the link; otherwise
        // a short toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {

            SdkHelper.logDebug("componentName = " + intent.resolveActivity(activity.getPackageManager()).getClassName());

            activity.startActivity(Intent.createChooser(intent, AppUtils.getStringResource(activity, "joy_string_tips_select_browser")));
        } else {
            Toast.makeText(activity, AppUtils.getStringResource(activity, "joy_string_tips_download_browser"), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCancel(View view) {
        // 不做处理
    }
}
