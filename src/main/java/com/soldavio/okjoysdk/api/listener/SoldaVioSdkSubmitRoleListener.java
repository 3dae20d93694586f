/*
 * Reports whether submitting role data succeeded or failed, passing a model that carries only a
 * message string.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

public interface SoldaVioSdkSubmitRoleListener {

    // 提交角色数据成功
    void onSuccess(SoldaVioSdkSubmitRoleCallBackModel soldaVioSdkSubmitRoleCallBackModel);

    // 提交角色数据失败
    void onFailure(SoldaVioSdkSubmitRoleCallBackModel soldaVioSdkSubmitRoleCallBackModel);

}
