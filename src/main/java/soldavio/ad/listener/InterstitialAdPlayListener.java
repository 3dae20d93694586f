/*
 * Callback contract receiving the error details when an interstitial ad fails to play.
 */
package soldavio.ad.listener;

import soldavio.model.AdError;

/**
 * 插屏广告播放失败回调，AdManager.playAd 失败时调用
 */
public interface InterstitialAdPlayListener {
    void onAdPlayFailed(AdError adError);
}
