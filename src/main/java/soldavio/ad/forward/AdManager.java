/*
 * Fetches the ad configuration from the server, starts AppLovin MAX with it, and plays reward or
 * interstitial ads looked up by the game's placement ID. start sends the config request.
 * AdPlacementLoader turns the reply into an AdConfig and calls initSdk, which stores adConfig and
 * sdk on the single Holder instance. playAd maps a placement to a unit ID with adUnitId, loads the
 * ad and shows it as soon as it loads. Each MAX event is then reported and forwarded to the game's
 * listener in SdkHelper, while failures go only to the listener passed to playAd.
 */
package soldavio.ad.forward;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType;

import soldavio.ad.listener.InterstitialAdPlayListener;
import soldavio.ad.listener.RewardAdPlayListener;
import soldavio.model.AdConfig;
import soldavio.model.AdError;
import soldavio.model.AdPlacement;
import soldavio.request.AppConfigResultHandler;
import soldavio.request.ConfigRequest;
import soldavio.util.AppUtils;

/**
 * 广告管理：拉取广告配置，初始化 AppLovin MAX，按广告位播放激励/插屏广告，事件转发给游戏并上报
 */
public class AdManager {

    /**
     * The instance is built when Holder is first used, and AdPlacementLoader reaches initSdk
     * through it.
     */
    public static class Holder {
        public static AdManager instance = new AdManager();
    }

    /**
     * 广告初始化结果
     */
    public interface AdInitListener {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * Set by initSdk; until then adUnitId returns null for every placement, so playAd fails before
     * it touches sdk.
     */
    public AdConfig adConfig;
    /**
     * Created in initSdk right after adConfig is stored, and passed by playAd to every MAX ad
     * object.
     */
    public AppLovinSdk sdk;

    /**
     * 拉取广告配置，成功后由 AdPlacementLoader 调用 initSdk
     */
    public void start(Activity activity, boolean hasUserConsent, AdInitListener listener) {
        // The reply goes through AppConfigResultHandler to an AdPlacementLoader, which carries the
        // consent flag and listener on to initSdk; a failed request reaches listener.onFailure
        // from there.
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=system&ac=appConfig",
                new ConfigRequest(activity).build(), new AppConfigResultHandler(new AdPlacementLoader(activity, hasUserConsent, listener)));
    }

    public void initSdk(Activity activity, boolean hasUserConsent, AdConfig config, final AdInitListener listener) {
        adConfig = config;
        // Consent is given to AppLovin before the SDK instance is obtained and initialized, so it
        // is already in place for the first ad request.
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, activity);
        sdk = AppLovinSdk.getInstance(config.appKey, new AppLovinSdkSettings(activity), activity);
        // AppLovin requires the mediation provider to be set before initializeSdk is called.
        sdk.setMediationProvider("max");
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // Success is reported only from AppLovin's initialization callback; this path
                // never calls onFailure, and listener must be non-null.
                listener.onSuccess();
            }
        });
    }

    /**
     * 广告位对应的广告单元 ID，未配置时为 null
     */
    public String adUnitId(String placementID) {
        // A linear scan in which the first placement whose part equals placementID wins. With the
        // list [{part a, code u1}, {part a, code u2}], the result for a is u1. A null placementID
        // throws NullPointerException once the list has an entry.
        if (adConfig != null && adConfig.advPlacementModelList != null) {
            for (AdPlacement placement : adConfig.advPlacementModelList) {
                if (placementID.equals(placement.part)) {
                    return placement.code;
                }
            }
        }
        return null;
    }

    public void playAd(final Activity activity, final String placementID, final RewardAdPlayListener listener) {
        String unitId = adUnitId(placementID);
        // An unknown placement, or a call made before initSdk has run, fails at once with the
        // not-configured message; no ad is loaded and no event is reported.
        if (unitId == null) {
            listener.onAdPlayFailed(new AdError(AdError.AdType.REWARD_AD, placementID, notConfiguredMessage(activity, "joy_string_tips_play_reward_ad_failed")));
            return;
        }
        // Everything after loadAd is asynchronous, and the listener set here drives showing,
        // reporting and callbacks.
        final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(unitId, sdk, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The ad is shown the moment it loads; there is no preloading, so each play waits
                // for a fresh load.
                rewardedAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Each event is reported first and then passed to SdkHelper.rewardAdListener. That
                // listener may be null, and the report is still sent.
                reportEvent(activity, "onRewardedAdPlayStart", placementID);
                if (SdkHelper.rewardAdListener != null) SdkHelper.rewardAdListener.onRewardedAdPlayStart(callbackModel(SoldaVioAdType.REWARD_AD, placementID));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                reportEvent(activity, "onRewardedAdPlayClicked", placementID);
                if (SdkHelper.rewardAdListener != null) SdkHelper.rewardAdListener.onRewardedAdPlayClicked(callbackModel(SoldaVioAdType.REWARD_AD, placementID));
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Earning the reward produces two game events in a fixed order: PlayEnd, then
                // Reward.
                reportEvent(activity, "onRewardedAdPlayEnd", placementID);
                if (SdkHelper.rewardAdListener != null) SdkHelper.rewardAdListener.onRewardedAdPlayEnd(callbackModel(SoldaVioAdType.REWARD_AD, placementID));
                reportEvent(activity, "onReward", placementID);
                if (SdkHelper.rewardAdListener != null) SdkHelper.rewardAdListener.onReward(callbackModel(SoldaVioAdType.REWARD_AD, placementID));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                reportEvent(activity, "onRewardedAdClosed", placementID);
                if (SdkHelper.rewardAdListener != null) SdkHelper.rewardAdListener.onRewardedAdClosed(callbackModel(SoldaVioAdType.REWARD_AD, placementID));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Load failures and display failures both end in failed, so the caller's listener
                // hears a single onAdPlayFailed for either.
                failed(error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                failed(error);
            }

            // The message is the localized failure text followed by MAX's code and message, in the
            // form "<text> code = <code> message = <message>".
            void failed(MaxError error) {
                reportEvent(activity, "onRewardedAdPlayFailed", placementID);
                listener.onAdPlayFailed(new AdError(AdError.AdType.REWARD_AD, placementID, String.format("%s code = %s message = %s",
                        AppUtils.getStringResource(activity, "joy_string_tips_play_reward_ad_failed"), error.getCode(), error.getMessage())));
            }
        });
        // loadAd returns at once; the outcome arrives only through the listener above.
        rewardedAd.loadAd();
    }

    public void playAd(final Activity activity, final String placementID, final InterstitialAdPlayListener listener) {
        String unitId = adUnitId(placementID);
        if (unitId == null) {
            listener.onAdPlayFailed(new AdError(AdError.AdType.INTERSTITIAL_AD, placementID, notConfiguredMessage(activity, "joy_string_tips_play_interstitial_ad_failed")));
            return;
        }
        // Unlike the reward path, which uses getInstance, this builds a new MaxInterstitialAd on
        // every call.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(unitId, sdk, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                interstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Display emits two game events, Show then PlayStart, and each is reported before
                // it is forwarded.
                reportEvent(activity, "onInterstitialAdShow", placementID);
                if (SdkHelper.interstitialAdListener != null) SdkHelper.interstitialAdListener.onInterstitialAdShow(callbackModel(SoldaVioAdType.INTERSTITIAL_AD, placementID));
                reportEvent(activity, "onInterstitialAdPlayStart", placementID);
                if (SdkHelper.interstitialAdListener != null) SdkHelper.interstitialAdListener.onInterstitialAdPlayStart(callbackModel(SoldaVioAdType.INTERSTITIAL_AD, placementID));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                reportEvent(activity, "onInterstitialAdClicked", placementID);
                if (SdkHelper.interstitialAdListener != null) SdkHelper.interstitialAdListener.onInterstitialAdClicked(callbackModel(SoldaVioAdType.INTERSTITIAL_AD, placementID));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing emits PlayEnd then Close, in that order.
                reportEvent(activity, "onInterstitialAdPlayEnd", placementID);
                if (SdkHelper.interstitialAdListener != null) SdkHelper.interstitialAdListener.onInterstitialAdPlayEnd(callbackModel(SoldaVioAdType.INTERSTITIAL_AD, placementID));
                reportEvent(activity, "onInterstitialAdClose", placementID);
                if (SdkHelper.interstitialAdListener != null) SdkHelper.interstitialAdListener.onInterstitialAdClose(callbackModel(SoldaVioAdType.INTERSTITIAL_AD, placementID));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                failed(error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                failed(error);
            }

            void failed(MaxError error) {
                reportEvent(activity, "onInterstitialAdPlayFailed", placementID);
                listener.onAdPlayFailed(new AdError(AdError.AdType.INTERSTITIAL_AD, placementID, String.format("%s code = %s message = %s",
                        AppUtils.getStringResource(activity, "joy_string_tips_play_interstitial_ad_failed"), error.getCode(), error.getMessage())));
            }
        });
        interstitialAd.loadAd();
    }

    public final String notConfiguredMessage(Activity activity, String prefixName) {
        // The two localized strings are joined with no separator, logged as an error, and then
        // returned.
        String error = String.format("%s%s", AppUtils.getStringResource(activity, prefixName), AppUtils.getStringResource(activity, "joy_string_tips_placement_id_no_config"));
        SdkHelper.logError(error);
        return error;
    }

    public final SoldaVioSdkAdPlayCallBackModel callbackModel(SoldaVioAdType adType, String placementID) {
        // Event callbacks carry only the ad type and placement; the third argument is always null
        // here.
        return new SoldaVioSdkAdPlayCallBackModel(adType, placementID, null);
    }

    /**
     * 上报广告事件：adtype 为广告平台，eventtype 为事件，extend 为广告位
     */
    public final void reportEvent(Activity activity, String eventName, String placementID) {
        SdkHelper.logDebug(String.format("广告事件：%s placementID = %s", eventName, placementID));
        // adConfig is non-null here because reportEvent runs only from listeners created after
        // adUnitId found the placement in it.
        SdkHelper.reportAd(activity, adConfig.type, eventName, placementID, null);
    }
}
