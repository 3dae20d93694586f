/*
 * Message-only result passed to both exit choices.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkExitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkExitCallBackModel(String message) {
        super(message);
    }
}
