/*
 * Message-only result passed to both game point callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkGamePointCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkGamePointCallBackModel(String message) {
        super(message);
    }
}
