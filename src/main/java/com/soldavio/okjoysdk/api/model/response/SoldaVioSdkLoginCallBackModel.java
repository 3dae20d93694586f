/*
 * Holds the outcome of a login: the one-argument constructor builds a failure that carries only a
 * message, and the four-argument one builds a success with the user fields.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * Login result. A failure carries only the message; a success carries the user fields.
 */
public class SoldaVioSdkLoginCallBackModel extends SoldaVioSdkBaseCallBackModel {
    public String userId;
    public String userName;
    public String vsign;
    public String time;

    /**
     * On a failure all four user fields stay null.
     */
    public SoldaVioSdkLoginCallBackModel(String message) {
        super(message);
    }

    public SoldaVioSdkLoginCallBackModel(String userId, String userName, String vsign, String time) {
        // A success passes null as the message to the base class.
        super(null);
        this.userId = userId;
        this.userName = userName;
        this.vsign = vsign;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }
}
