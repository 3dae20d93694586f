/*
 * Handles the reply to a request for an archive file's download address and, depending on
 * shouldDownload, either downloads the file or passes the address straight to
 * SdkHelper.archivesGetFileListener. A download is chained through FileDownloadCallback, which
 * writes the response body to filePath, and then ArchiveDownloadCallback, which gets this object
 * as its parent and reports the final result. Each outcome is logged. The listener is called only
 * when it is non-null.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import java.io.File;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.response.AddressResponse;
import soldavio.util.AppUtils;
import soldavio.util.ServerUrl;

/**
 * @Summary: 获取存档文件下载地址回调
 */
public final class ArchiveAddressCallback implements ResultCallback {

    /**
     * When true, onSuccess downloads the file at the returned address; when false, it only hands
     * the address to the listener.
     */
    public final boolean shouldDownload;

    // 本地存档文件路径
    public final String localPath;

    /**
     * Activity
     */
    public final Activity activity;

    // 存档文件路径
    public final String filePath;

    /**
     * Label
     */
    public final String label;

    public ArchiveAddressCallback(boolean shouldDownload, String localPath, Activity activity, String filePath, String label) {
        super();
        this.shouldDownload = shouldDownload;
        this.localPath = localPath;
        this.activity = activity;
        this.filePath = filePath;
        this.label = label;
    }

    @Override
    public void onFailure(int code, String description) {
        // Puts label before the failure, e.g. label "X", code 404 and message "Not Found" give "X
        // code = 404 message = Not Found".
        description = String.format("%s code = %s message = %s", label, code, description);
        SdkHelper.logError(description);
        if (SdkHelper.archivesGetFileListener != null) {
            SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(code, description);
            SdkHelper.archivesGetFileListener.onFailure(model);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // data must be the AddressResponse that AddressResponseCallback passes on success.
        AddressResponse addressResponse = (AddressResponse) data;
        String address = addressResponse.data.address;
        // A null or empty address is reported as a failure with a localized message, not as a
        // success.
        if (!TextUtils.isEmpty(address)) {
            SdkHelper.logDebug("存档文件下载地址：" + address);
            if (shouldDownload) {

                // 检测本地路径是否存在
                File localFile = new File(localPath);
                // The parent directory of localPath is created when it does not exist yet.
                File parentFile = localFile.getParentFile();
                if (!parentFile.exists()) {
                    SdkHelper.logDebug("存档文件下载，本地路径不存在，创建路径：" + parentFile);
                    parentFile.mkdirs();
                }

                // 开始文件下载
                SdkHelper.logDebug("开始下载存档文件");
                // FileDownloadCallback writes the body to filePath and then calls
                // ArchiveDownloadCallback. That callback puts this object's filePath and the
                // address into the success model.
                final Callback callback = new FileDownloadCallback(new ArchiveDownloadCallback(this, address), filePath);
                Request request = new Request.Builder().url(ServerUrl.of(address)).build();
                // A new OkHttpClient is built for each download, and enqueue runs the request
                // asynchronously, so the callbacks run on an OkHttp worker thread rather than the
                // calling thread.
                new OkHttpClient().newCall(request).enqueue(callback);
            } else {
                SdkHelper.logDebug("无需下载存档文件");
                if (SdkHelper.archivesGetFileListener != null) {
                    String msg = AppUtils.getStringResource(activity, "joy_string_tips_get_archive_file_success");
                    // Code 0 marks this success with the address but no downloaded file.
                    SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(0, msg);
                    model.setAddress(address);
                    SdkHelper.archivesGetFileListener.onSuccess(model);
                }
            }
        } else {
            String msg = AppUtils.getStringResource(activity, "joy_string_tips_download_address_is_empty");
            String resultMsg = String.format("%s%s", label, msg);
            SdkHelper.logError(resultMsg);
            if (SdkHelper.archivesGetFileListener != null) {
                // This failure also uses code 0, so callers must tell outcomes apart by onSuccess
                // versus onFailure, not by the code.
                SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(0, resultMsg);
                SdkHelper.archivesGetFileListener.onFailure(model);
            }
        }
    }
}
