/*
 * Turns an interstitial ad play failure into an SDK callback model and hands it to the
 * interstitial listener held in SdkHelper, doing nothing when none is registered.
 */
package soldavio.ad.forward;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.ad.listener.InterstitialAdPlayListener;
import soldavio.model.AdError;

/**
 * <pre>
 * 插屏广告播放失败回调转发
 * </pre>
 */

public final class InterstitialAdFailureForwarder implements InterstitialAdPlayListener {
    public void onAdPlayFailed(AdError adError) {
        if (SdkHelper.interstitialAdListener != null) {
            // Copies placement ID, error message and disconnected flag into a model tagged as an
            // interstitial ad.
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adError.placementID, adError.errorMsg, adError.disconnected);
            SdkHelper.interstitialAdListener.onInterstitialAdPlayFailed(result);
        }
    }
}
