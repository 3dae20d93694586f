/*
 * Message-only result passed to both role submission callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkSubmitRoleCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkSubmitRoleCallBackModel(String message) {
        super(message);
    }
}
