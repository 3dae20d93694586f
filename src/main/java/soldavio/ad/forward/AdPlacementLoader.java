/*
 * Receives the app-config reply for AdManager.start and copies the ad platform type, app ID, key
 * and placement list into a new AdConfig. It then hands that config, with the saved consent flag
 * and listener, to AdManager.initSdk. A failed request goes straight to the listener.
 */
package soldavio.ad.forward;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import soldavio.model.AdConfig;
import soldavio.request.ResultCallback;
import soldavio.response.AppConfigResponse;

/**
 * 广告配置回调：服务端返回的广告应用 ID、key 与广告位列表（JSON 字符串）整理为 AdConfig，再初始化广告
 */
public final class AdPlacementLoader implements ResultCallback {

    public final Activity activity;
    public final boolean hasUserConsent;
    public final AdManager.AdInitListener listener;

    public AdPlacementLoader(Activity activity, boolean hasUserConsent, AdManager.AdInitListener listener) {
        this.activity = activity;
        this.hasUserConsent = hasUserConsent;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        // data must be an AppConfigResponse, or the cast throws ClassCastException.
        AppConfigResponse.AppConfigData appConfig = ((AppConfigResponse) data).data;
        AdConfig adConfig = new AdConfig();
        adConfig.type = appConfig.type;
        adConfig.appId = appConfig.appId;
        adConfig.appKey = appConfig.appKey;
        // An empty or null list string becomes an empty list, so adUnitId scans nothing and
        // returns null instead of meeting a null list.
        adConfig.advPlacementModelList = TextUtils.isEmpty(appConfig.list) ? new ArrayList<>()
                : new Gson().fromJson(appConfig.list, new AdPlacementListTypeToken().getType());
        SdkHelper.logDebug("广告配置：" + appConfig.list);
        AdManager.Holder.instance.initSdk(activity, hasUserConsent, adConfig, listener);
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure with code 500 and msg timeout reaches the listener as "code = 500 message =
        // timeout".
        listener.onFailure(String.format("code = %s message = %s", code, msg));
    }
}
