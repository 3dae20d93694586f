/*
 * Receives the login outcome, and the same SoldaVioSdkLoginCallBackModel type is passed to both
 * success and failure.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;

public interface SoldaVioSdkLoginListener {

    // 登陆成功
    void onSuccess(SoldaVioSdkLoginCallBackModel soldaVioSdkLoginCallBackModel);

    // 登录失败
    void onFailure(SoldaVioSdkLoginCallBackModel soldaVioSdkLoginCallBackModel);

}
