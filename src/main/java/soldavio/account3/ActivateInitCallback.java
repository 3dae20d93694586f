/*
 * Handles the result of the initial activation request. A failure is only logged. On success the
 * app's channel is saved twice, under a channel-specific key in internal storage and at a
 * channel-specific external file path, both built by CacheKeys.
 */
package soldavio.account3;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.cache.CacheKeys;
import soldavio.request.ResultCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 初始化激活回调
 */
public final class ActivateInitCallback implements ResultCallback {
    public final Activity activity;

    public ActivateInitCallback(Activity activity) { this.activity = activity; }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logError("初始化激活失败，code = " + code + " message = " + message);
    }

    @Override
    public void onSuccess(Object data) {
        SdkHelper.logDebug("初始化激活成功");
        String channel = AppUtils.getChannel(activity);
        // A null or empty channel means no key or path can be built, so nothing is saved and only
        // the success log remains.
        if (!TextUtils.isEmpty(channel)) {
            String activeKey = CacheKeys.activeKey(channel);
            String activeFilePath = CacheKeys.activeFilePath(activity, channel);
            SdkHelper.logDebug(activeKey);
            SdkHelper.logDebug(activeFilePath);
            // The stored value is the channel itself, so the key and the file both record which
            // channel was activated.
            SdkHelper.saveInternalFile(activity, activeKey, channel);
            SdkHelper.saveExternalFile(activity, activeFilePath, channel);
        }
    }
}
