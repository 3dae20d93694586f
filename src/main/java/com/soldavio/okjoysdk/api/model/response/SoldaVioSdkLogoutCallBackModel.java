/*
 * Message-only result passed to both logout callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkLogoutCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkLogoutCallBackModel(String message) {
        super(message);
    }
}
