// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd (see PlaceholderAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd extends PlaceholderAd {
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(adUnitId, sdk, activity);
    }
}
