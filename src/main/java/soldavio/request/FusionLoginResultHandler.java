/*
 * Parses a reply string into a LoginResponse with Gson and routes it to a ResultCallback;
 * server-side error codes and request-layer errors both end in onFailure, so callers handle them
 * in one place.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.LoginResponse;

/**
 * On code 0 the callback gets the parsed LoginResponse. Any other code sends its code and msg
 * instead.
 */
public final class FusionLoginResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public FusionLoginResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // The parsed object is kept whole for success and read only for code and msg otherwise;
        // invalid JSON throws before either branch.
        LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
        if (loginResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(loginResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(loginResponse.code, loginResponse.msg);
            }
        }
    }

    /**
     * Request-layer failures are forwarded unchanged. Without a callback, every result is dropped.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
