/*
 * Callback contract receiving the error details when a rewarded ad fails to play.
 */
package soldavio.ad.listener;

import soldavio.model.AdError;

/**
 * 激励广告播放失败回调，AdManager.playAd 失败时调用
 */
public interface RewardAdPlayListener {
    void onAdPlayFailed(AdError adError);
}
