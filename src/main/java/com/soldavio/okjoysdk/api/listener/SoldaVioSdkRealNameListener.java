/*
 * Receives real-name verification results as a model holding whether verified, whether adult and
 * the age, with a null message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

public interface SoldaVioSdkRealNameListener {
    // 成功
    void onSuccess(SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel);

    // 失败
    void onFailure(SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel);
}
