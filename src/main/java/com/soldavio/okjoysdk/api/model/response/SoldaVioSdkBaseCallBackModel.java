/*
 * Root of the response models: it holds one message string that is set at construction and
 * readable both as a public field and through the getter.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkBaseCallBackModel {
    public String message;

    public String getMessage() {
        return message;
    }

    public SoldaVioSdkBaseCallBackModel(String message) {
        this.message = message;
    }
}
