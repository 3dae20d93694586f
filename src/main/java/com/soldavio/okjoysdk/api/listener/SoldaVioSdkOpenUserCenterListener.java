/*
 * Tracks the user center panel with three callbacks: opening succeeded, opening failed, and the
 * panel was closed. Each callback receives a message-only model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;

public interface SoldaVioSdkOpenUserCenterListener {

    // 打开成功
    void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel);

    // 打开失败
    void onFailure(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel);

    //关闭个人中心
    void onClosed(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel);

}
