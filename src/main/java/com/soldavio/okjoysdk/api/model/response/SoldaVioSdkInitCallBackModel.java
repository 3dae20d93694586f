/*
 * Message-only result passed to both init callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkInitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkInitCallBackModel(String message) {
        super(message);
    }
}
