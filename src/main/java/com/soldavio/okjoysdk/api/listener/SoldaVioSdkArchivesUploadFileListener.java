/*
 * Reports the result of uploading a cloud archive file; success and failure share one model with a
 * code, file path and address.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesUploadFileListener {
    // 上传云存档文件成功
    void onSuccess(SoldaVioSdkArchivesCallBackModel soldaVioSdkArchivesCallBackModel);

    // 上传云存档文件失败
    void onFailure(SoldaVioSdkArchivesCallBackModel soldaVioSdkArchivesCallBackModel);
}
