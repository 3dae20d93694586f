/*
 * Reports the outcome of a request whose reply has no payload: the body is parsed as a
 * BaseResponse, its code decides between onSuccess and onFailure, and request-level failures reach
 * the callback through the second onFailure path.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.base.BaseResponse;

/**
 * 无返回值适配器
 */
public final class AdReportVoidAdapter implements ResponseListener {

    /**
     * Optional; when null, replies and failures are both discarded without error.
     */
    public final ResultCallback callback;

    public AdReportVoidAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Success is code 0, and onSuccess then receives null, not the parsed body. Other codes
     * forward the server's code and msg unchanged.
     */
    @Override
    public void onResponse(String response) {
        // A body that is not valid JSON makes Gson throw here, before any callback runs.
        BaseResponse result = new Gson().fromJson(response, BaseResponse.class);
        if (result.code == 0) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else {
            if (null != callback) {
                callback.onFailure(result.code, result.msg);
            }
        }
    }

    /**
     * Transport failures are passed on unchanged.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (null != callback) {
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
