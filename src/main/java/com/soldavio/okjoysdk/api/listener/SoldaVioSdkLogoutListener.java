/*
 * Receives the logout outcome, passing a message-only SoldaVioSdkLogoutCallBackModel to both the
 * success and the failure callback.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;

public interface SoldaVioSdkLogoutListener {

    // 登出成功
    void onSuccess(SoldaVioSdkLogoutCallBackModel soldaVioSdkLogoutCallBackModel);

    // 登出失败
    void onFailure(SoldaVioSdkLogoutCallBackModel soldaVioSdkLogoutCallBackModel);

}
