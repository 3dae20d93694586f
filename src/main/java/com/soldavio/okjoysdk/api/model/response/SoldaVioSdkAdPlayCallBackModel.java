/*
 * Describes an ad playback event passed to the reward and interstitial listeners: which ad type
 * and placement fired, a message, and whether the event was tied to a disconnection. The three
 * constructors fill progressively more of these fields.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdPlayCallBackModel extends SoldaVioSdkBaseCallBackModel {

    /**
     * Null when the message-only constructor is used, so a listener should not assume it is set.
     */
    public SoldaVioAdType adType;

    /**
     * BANNER_AD has a value here, but neither ad listener has banner callbacks.
     */
    public enum SoldaVioAdType {
        REWARD_AD,
        INTERSTITIAL_AD,
        BANNER_AD
    }

    /**
     * Null when built with the message-only constructor; otherwise it holds the placement the
     * caller passed in.
     */
    public String placementID;

    public SoldaVioAdType getAdType() {
        return adType;
    }

    public String getPlacementID() {
        return placementID;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    /**
     * False unless the four-argument constructor passes true; the other two constructors force it
     * to false.
     */
    public boolean disconnected;

    /**
     * Sets only the message, leaving adType and placementID null and disconnected false.
     */
    public SoldaVioSdkAdPlayCallBackModel(String message) {
        super(message);
        this.disconnected = false;
    }

    /**
     * Sets the ad type and placement, with disconnected fixed at false.
     */
    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementID, String message) {
        super(message);
        this.adType = adType;
        this.placementID = placementID;
        this.disconnected = false;
    }

    /**
     * The only constructor that can mark an event as disconnected.
     */
    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementID, String message, boolean disconnected) {
        super(message);
        this.adType = adType;
        this.placementID = placementID;
        this.disconnected = disconnected;
    }
}
