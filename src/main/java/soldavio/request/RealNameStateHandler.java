/*
 * Turns a raw real-name status response body into a call on the ResultCallback given at
 * construction. onResponse parses the JSON with Gson into RealNameResponse and picks the branch by
 * its code, while onFailure relays errors from the request layer.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.RealNameResponse;

/**
 * On code 0 the callback gets the whole RealNameResponse. Any other code sends its code and msg.
 */
public final class RealNameStateHandler implements ResponseListener {

    /**
     * May be null; both methods test it before each call, so a handler built without one only
     * parses.
     */
    public final ResultCallback callback;

    public RealNameStateHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        RealNameResponse nameResponse = new Gson().fromJson(response, RealNameResponse.class);
        if (nameResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(nameResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(nameResponse.code, nameResponse.msg);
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
