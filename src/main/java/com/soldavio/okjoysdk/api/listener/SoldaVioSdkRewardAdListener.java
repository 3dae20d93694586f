/*
 * Receives rewarded ad events: play start, end, failure, click and close, plus onReward when the
 * reward condition is met. All six callbacks share SoldaVioSdkAdPlayCallBackModel, so its adType
 * and placementID tell the listener which ad the event belongs to.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkRewardAdListener {

    // 激励广告开始播放
	void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 激励广告播放结束
    void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 激励广告播放失败
    void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 激励广告关闭
    void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 激励广告满足激励条件
    void onReward(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);

    // 激励广告点击
    void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel soldaVioSdkAdPlayCallBackModel);


}
