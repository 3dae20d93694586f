/*
 * Reacts to the update check result: a forced update shows a tips dialog whose confirm button
 * opens the download link, while a failed check or a non-forced result continues startup by
 * calling init() on the listener cast to SdkInitializer.
 */
package soldavio.update;

import android.app.Activity;

import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.init.SdkInitializer;
import soldavio.request.ResultCallback;
import soldavio.response.UpdateResponse;
import soldavio.util.AppUtils;

/**
 * <pre>
 * 更新检测回调
 * </pre>
 */

public final class UpdateCheckCallback implements ResultCallback {

    /**
     * Hosts the dialog and string lookups, and is read by DownloadBrowserListener to start the
     * browser.
     */
    public final Activity activity;
    public final UpdateListener listener;

    public UpdateCheckCallback(Activity activity, UpdateListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        SdkHelper.logError("获取更新信息失败：");
        SdkHelper.logError("code = " + statusCode);
        SdkHelper.logError("message = " + errorMessage);

        if (listener != null){
            ((SdkInitializer) listener).init();
        }
    }

    @Override
    public void onSuccess(Object data) {
        UpdateResponse response = (UpdateResponse) data;
        // Only the exact string "1" counts as forced; any other value, such as "0", skips the
        // dialog and continues initialization, while the forced path never calls init().
        if (response.data.isforceupdate.equals("1")){
            // 需要更新
            SdkHelper.logDebug( "检查更新：需要更新");
            SdkHelper.logDebug("thread == " + Thread.currentThread());

            String content = response.data.content;
            TipsDialog dialog = new TipsDialog(activity);
            dialog.sureText = AppUtils.getStringResource(activity, "joy_string_btn_title_update");
            dialog.content = content;
            dialog.show();
            dialog.listener = new DownloadBrowserListener(this, response);
        }else {
            // 不需要更新
            SdkHelper.logDebug("检查更新：不需要更新");
            if (listener != null){
                ((SdkInitializer) listener).init();
            }
        }

    }
}
