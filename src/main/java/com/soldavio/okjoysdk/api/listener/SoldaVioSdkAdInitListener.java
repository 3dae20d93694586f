/*
 * Callback pair for ad initialization; both outcomes receive a SoldaVioSdkAdInitCallBackModel that
 * carries only a message string.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

public interface SoldaVioSdkAdInitListener {

    // 初始化广告成功
    void onSuccess(SoldaVioSdkAdInitCallBackModel soldaVioSdkAdInitCallBackModel);

    // 初始化广告失败
    void onFailure(SoldaVioSdkAdInitCallBackModel soldaVioSdkAdInitCallBackModel);

}
