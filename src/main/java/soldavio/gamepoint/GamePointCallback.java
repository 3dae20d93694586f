/*
 * Reports how a game point submission ended. On success it logs a localized tip together with the
 * point and extra info; on failure it logs errorPrefix joined directly to the message. In both
 * cases it wraps the same text in a SoldaVioSdkGamePointCallBackModel and passes it to
 * SdkHelper.gamePointListener, but only when a listener is registered.
 */
package soldavio.gamepoint;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

public final class GamePointCallback implements ResultCallback {
    public final Activity activity;
    public final String pointValue;
    public final String extInfo;
    public final String errorPrefix;

    public GamePointCallback(Activity activity, String pointValue, String extInfo, String errorPrefix) {
        this.activity = activity;
        this.pointValue = pointValue;
        this.extInfo = extInfo;
        this.errorPrefix = errorPrefix;
    }

    @Override
    public void onSuccess(Object obj) {
        // getIdentifier returns 0 for an unknown name, and getString(0) throws, so the tip string
        // must exist in the app resources; a null activity gives null, which format prints as
        // "null".
        String message = String.format("%s point = %s ext = %s", AppUtils.getStringResource(this.activity, "joy_string_tips_submit_game_process_success"), this.pointValue, this.extInfo);
        SdkHelper.logDebug(message);
        if (SdkHelper.gamePointListener != null) {
            SoldaVioSdkGamePointCallBackModel result = new SoldaVioSdkGamePointCallBackModel(message);
            SdkHelper.gamePointListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // No separator is added, so the prefix "Submit failed:" and the message "timeout" give
        // "Submit failed:timeout".
        String message = String.format("%s%s", this.errorPrefix, msg);
        SdkHelper.logError(message);
        if (SdkHelper.gamePointListener != null) {
            SoldaVioSdkGamePointCallBackModel result = new SoldaVioSdkGamePointCallBackModel(message);
            SdkHelper.gamePointListener.onFailure(result);
        }
    }
}
