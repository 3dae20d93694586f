/*
 * Handles the result of the login activation request. It mirrors the initial activation callback,
 * but on success it writes the channel under login-specific keys from CacheKeys: once in internal
 * storage and once at an external file path.
 */
package soldavio.account3;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.cache.CacheKeys;
import soldavio.request.ResultCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 登录激活回调
 */
public final class LoginActivateCallback implements ResultCallback {
    public final Activity activity;

    public LoginActivateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logError("登录激活失败，code = " + code + " message = " + message);
    }

    @Override
    public void onSuccess(Object data) {
        SdkHelper.logDebug("登录激活成功");
        String channel = AppUtils.getChannel(activity);
        // With no channel, nothing is persisted and the success is only logged.
        if (!TextUtils.isEmpty(channel)) {
            String activeKey = CacheKeys.loginActiveKey(channel);
            String activeFilePath = CacheKeys.loginActiveFilePath(activity, channel);
            SdkHelper.saveInternalFile(activity, activeKey, channel);
            SdkHelper.saveExternalFile(activity, activeFilePath, channel);
        }
    }
}
