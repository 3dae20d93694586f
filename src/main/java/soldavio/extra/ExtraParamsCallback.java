/*
 * Handles the SDK extra-parameters response. Only the Facebook app ID from it is stored in
 * SessionState, and failures are only logged.
 */
package soldavio.extra;

import android.text.TextUtils;

import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.request.ResultCallback;
import soldavio.response.SdkExtraParamsResponse;

public final class ExtraParamsCallback implements ResultCallback {

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast: data must be a SdkExtraParamsResponse with its data field set.
        SdkExtraParamsResponse response = (SdkExtraParamsResponse) data;
        SdkHelper.logDebug("获取SDK额外参数成功");
        String facebookAppId = response.data.facebookappid;
        // An empty value or "0" counts as no value, and facebookAppId then keeps what it held before.
        if (!TextUtils.isEmpty(facebookAppId)) {
            if (!facebookAppId.equals("0")) {
                SessionState.facebookAppId = facebookAppId;
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Nothing changes on failure, so any earlier facebookAppId stays.
        SdkHelper.logError(String.format("获取SDK额外参数失败：code = %s, message = %s", code, message));
    }

}
