/*
 * Handles the result of reporting a user registration. On success it records the report, keyed by
 * both channel and user, in internal storage and in an external file. Failures are only logged.
 */
package soldavio.account3;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.cache.CacheKeys;
import soldavio.request.ResultCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 用户注册上报回调
 */
public final class ReportRegisterCallback implements ResultCallback {
    public final Activity activity;
    public final String userId;

    public ReportRegisterCallback(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logError("用户注册上报失败，code = " + code + " message = " + message);
    }

    @Override
    public void onSuccess(Object data) {
        SdkHelper.logDebug("用户注册上报成功");
        String channel = AppUtils.getChannel(activity);
        String uid = userId;
        if (!TextUtils.isEmpty(channel)) {
            // The key and path depend on the user id as well as the channel, so each user gets a
            // separate record under the same channel. The stored content is still the channel, not
            // the id.
            String uploadedKey = CacheKeys.registerReportKey(channel, uid);
            String uploadedFilePath = CacheKeys.registerReportFilePath(activity, channel, uid);
            SdkHelper.saveInternalFile(activity, uploadedKey, channel);
            SdkHelper.saveExternalFile(activity, uploadedFilePath, channel);
        }
    }
}
