/*
 * Delivers the result of a request with no payload to a ResultCallback: the body becomes a
 * BaseResponse via Gson, and its code alone decides whether onSuccess or onFailure fires.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.base.BaseResponse;

/**
 * A success passes null to the callback, because only code and msg are read from the body.
 */
public final class CrashReportResultHandler implements ResponseListener {

    /**
     * A null callback is tolerated; results are then dropped.
     */
    public final ResultCallback callback;

    public CrashReportResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
        // Only code 0 counts as success.
        if (baseResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else {
            if (null != callback) {
                callback.onFailure(baseResponse.code, baseResponse.msg);
            }
        }
    }

    /**
     * Errors raised before any body exists arrive here with their original code and msg.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
