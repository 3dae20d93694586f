/*
 * Carries the result of a cloud archive upload or fetch: a numeric code, the message, and
 * optionally a file path and an address. Only code and message are set at construction; the rest
 * come through setters.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkArchivesCallBackModel extends SoldaVioSdkBaseCallBackModel {
    /**
     * Set through setCode inside the constructor, so any logic added to setCode also applies at
     * construction.
     */
    public int code;

    /**
     * Null until setFilePath is called, because the constructor does not set it.
     */
    public String filePath;

    /**
     * Null until setAddress is called, just like filePath.
     */
    public String address;

    public SoldaVioSdkArchivesCallBackModel(int code, String message) {
        super(message);
        this.setCode(code);
    }

    public String getAddress() {
        return address;
    }

    public int getCode() {
        return code;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
