/*
 * Reports the result of an archive upload to SdkHelper.archivesUploadFileListener. Each outcome is
 * logged, and the listener is called only when it is non-null.
 */
package soldavio.archive;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

/**
 * @Summary: 上传存档回调
 */
public final class ArchiveUploadCallback implements ResultCallback {

    /**
     * Activity
     */
    public final Activity activity;

    /**
     * Label
     */
    public final String label;

    public ArchiveUploadCallback(Activity activity, String label) {
        super();
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onFailure(int code, String message) {
        // Puts label before the code and message, the same layout the other archive callbacks use.
        message = String.format("%s code = %s message = %s", label, code, message);
        SdkHelper.logError(message);
        if (SdkHelper.archivesUploadFileListener != null) {
            SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(code, message);
            SdkHelper.archivesUploadFileListener.onFailure(model);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // data is ignored; the message is the localized upload-success string, and it is reported
        // with code 0.
        String msg = AppUtils.getStringResource(activity, "joy_string_tips_upload_archive_file_success");
        SdkHelper.logDebug(msg);
        if (SdkHelper.archivesUploadFileListener != null) {
            SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(0, msg);
            SdkHelper.archivesUploadFileListener.onSuccess(model);
        }
    }
}
