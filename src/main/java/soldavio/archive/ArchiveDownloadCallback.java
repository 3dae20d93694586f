/*
 * Reports the result of downloading an archive file to SdkHelper.archivesGetFileListener, skipping
 * the call when the listener is null. It uses the activity and filePath of the
 * ArchiveAddressCallback that started the download, and a success carries both the local filePath
 * and the address it came from.
 */
package soldavio.archive;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

/**
 * @Summary: 下载存档文件回调
 */
public class ArchiveDownloadCallback implements ResultCallback {

    /**
     * Gives the activity for string lookups and the filePath put into the success model.
     */
    public final ArchiveAddressCallback parent;

    // 存档文件下载地址
    public final String address;

    public ArchiveDownloadCallback(ArchiveAddressCallback parent, String address) {
        super();
        this.parent = parent;
        this.address = address;
    }

    @Override
    public void onFailure(int code, String description) {
        // Failure text starts with the localized download-failed string, then the code and
        // message.
        description = String.format("%s code = %s message = %s", AppUtils.getStringResource(parent.activity, "joy_string_tips_download_archive_file_failed"), code, description);
        SdkHelper.logError(description);
        if (SdkHelper.archivesGetFileListener != null) {
            SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(code, description);
            SdkHelper.archivesGetFileListener.onFailure(model);
        }
    }

    @Override
    public void onSuccess(Object data) {
        SdkHelper.logDebug("下载存档文件成功");
        if (SdkHelper.archivesGetFileListener != null) {
            String msg = AppUtils.getStringResource(parent.activity, "joy_string_tips_download_archive_file_success");
            // Success is reported with code 0, and data is ignored.
            SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(0, msg);
            model.setFilePath(parent.filePath);
            model.setAddress(address);
            SdkHelper.archivesGetFileListener.onSuccess(model);
        }
    }
}
