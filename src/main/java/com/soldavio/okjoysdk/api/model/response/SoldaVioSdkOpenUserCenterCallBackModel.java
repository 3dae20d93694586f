/*
 * Message-only result passed to the three user center callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkOpenUserCenterCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkOpenUserCenterCallBackModel(String message) {
        super(message);
    }
}
