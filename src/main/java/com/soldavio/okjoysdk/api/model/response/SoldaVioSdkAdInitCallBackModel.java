/*
 * Message-only result that both ad initialization callbacks receive.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdInitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkAdInitCallBackModel(String message) {
        super(message);
    }
}
