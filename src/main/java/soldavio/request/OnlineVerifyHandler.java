/*
 * Parses a reply into a VerifyResponse with Gson and hands the result to a ResultCallback; on
 * success the whole object is passed, and errors from the server or the request layer both surface
 * as onFailure.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.VerifyResponse;

/**
 * On code 0 the callback gets the whole VerifyResponse. Any other code sends its code and msg.
 */
public final class OnlineVerifyHandler implements ResponseListener {

    public final ResultCallback callback;

    public OnlineVerifyHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Malformed JSON makes Gson throw here; nothing catches it, so neither callback method
        // runs.
        VerifyResponse verifyResponse = new Gson().fromJson(response, VerifyResponse.class);
        if (verifyResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(verifyResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(verifyResponse.code, verifyResponse.msg);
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
