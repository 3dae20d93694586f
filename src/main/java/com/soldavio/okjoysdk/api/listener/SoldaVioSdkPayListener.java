/*
 * Receives a payment result as success, failure or cancellation; the model carries an order ID, a
 * product ID that may be null, and a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

public interface SoldaVioSdkPayListener {

    // 支付成功
    void onSuccess(SoldaVioSdkPayCallBackModel soldaVioSdkPayCallBackModel);

    // 支付失败
    void onFailure(SoldaVioSdkPayCallBackModel soldaVioSdkPayCallBackModel);

    // 支付取消
    void onCancel(SoldaVioSdkPayCallBackModel soldaVioSdkPayCallBackModel);

}
