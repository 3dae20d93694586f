/*
 * Receives the outcome of SDK initialization; both methods get a SoldaVioSdkInitCallBackModel that
 * holds just a message string.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

public interface SoldaVioSdkInitListener {

    // 初始化成功
    void onSuccess(SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel);

    // 初始化失败
    void onFailure(SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel);

}
