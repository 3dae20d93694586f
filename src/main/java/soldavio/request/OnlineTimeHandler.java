/*
 * Parses a reply string into an OnlineTimeResponse with Gson and passes the outcome to a
 * ResultCallback; server error codes and request-layer errors share the onFailure path, so callers
 * treat them alike.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.OnlineTimeResponse;

/**
 * On code 0 the callback gets the whole OnlineTimeResponse. Any other code sends its code and
 * msg.
 */
public final class OnlineTimeHandler implements ResponseListener {

    public final ResultCallback callback;

    public OnlineTimeHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A body that is not valid JSON makes Gson throw before either branch, and the exception
        // is not caught here.
        OnlineTimeResponse onlineTimeResponse = new Gson().fromJson(response, OnlineTimeResponse.class);
        if (onlineTimeResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(onlineTimeResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(onlineTimeResponse.code, onlineTimeResponse.msg);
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
