/*
 * Reports whether a game progress point submission succeeded or failed, and passes a model that
 * holds only a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

public interface SoldaVioSdkGamePointListener {
    // 成功
    void onSuccess(SoldaVioSdkGamePointCallBackModel soldaVioSdkGamePointCallBackModel);

    // 失败
    void onFailure(SoldaVioSdkGamePointCallBackModel soldaVioSdkGamePointCallBackModel);
}
