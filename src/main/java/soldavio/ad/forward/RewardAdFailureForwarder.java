/*
 * Turns a rewarded ad play failure into an SDK callback model and hands it to the reward listener
 * held in SdkHelper, skipping it when none is registered.
 */
package soldavio.ad.forward;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.ad.listener.RewardAdPlayListener;
import soldavio.model.AdError;

/**
 * <pre>
 *  激励广告播放失败回调转发
 * </pre>
 */

public final class RewardAdFailureForwarder implements RewardAdPlayListener {
    public void onAdPlayFailed(AdError adError) {
        if (SdkHelper.rewardAdListener != null) {
            // Carries over placement ID, error message and disconnected flag, tagged as a reward
            // ad.
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adError.placementID, adError.errorMsg, adError.disconnected);
            SdkHelper.rewardAdListener.onRewardedAdPlayFailed(result);
        }
    }
}
