/*
 * Describes a failed ad request by ad type, placement id and message, plus a disconnected flag.
 * The three-argument constructor leaves disconnected false, and the four-argument one takes it
 * from the caller.
 */
package soldavio.model;

import soldavio.base.BaseModel;

public class AdError extends BaseModel {

    public enum AdType {
        REWARD_AD,					//激励视频
        INTERSTITIAL_AD,				//插屏
        BANNER_AD,					//banner
    }

    public AdType adType;
    public String placementID;
    public String errorMsg;
    /**
     * Stays false unless the four-argument constructor sets it.
     */
    public boolean disconnected = false;

    public AdError(AdType adType, String placementID, String errorMsg) {
        this.adType = adType;
        this.placementID = placementID;
        this.errorMsg = errorMsg;
    }

    public AdError(AdType adType, String placementID, String errorMsg, boolean disconnected) {
        this.adType = adType;
        this.placementID = placementID;
        this.errorMsg = errorMsg;
        this.disconnected = disconnected;
    }

}
