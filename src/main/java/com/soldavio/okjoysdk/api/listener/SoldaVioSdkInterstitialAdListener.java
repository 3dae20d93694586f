/*
 * Receives interstitial ad events from showing and play through clicks, failure and close. Each of
 * the six callbacks gets a SoldaVioSdkAdPlayCallBackModel that carries the ad type, placement ID,
 * message and a disconnected flag. The interface itself fixes no order among these calls.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkInterstitialAdListener {

    // 插屏广告展示
    void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 插屏广告关闭
    void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 插屏广告点击
    void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

	// 插屏广告开始播放
	void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 插屏广告播放结束
	void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 插屏广告播放失败
	void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

}
