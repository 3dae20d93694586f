/*
 * Reports the result of fetching a cloud archive file; both outcomes share a model that carries a
 * code, file path and address.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesGetFileListener {
    // 获取云存档文件成功
    void onSuccess(SoldaVioSdkArchivesCallBackModel soldaVioSdkArchivesCallBackModel);

    // 获取云存档文件失败
    void onFailure(SoldaVioSdkArchivesCallBackModel soldaVioSdkArchivesCallBackModel);
}
