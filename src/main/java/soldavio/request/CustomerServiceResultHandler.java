/*
 * Parses a reply into an InfoResponse with Gson and reports it through a ResultCallback, so
 * callers receive a typed object rather than the raw string; transport errors take the separate
 * onFailure route.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.InfoResponse;

/**
 * On code 0 the callback gets the whole InfoResponse. Any other code sends its code and msg.
 */
public final class CustomerServiceResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public CustomerServiceResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // The same parsed object serves both branches, handed over whole on success and read only
        // for code and msg otherwise; malformed JSON throws before either branch.
        InfoResponse infoResponse = new Gson().fromJson(response, InfoResponse.class);
        if (infoResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(infoResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(infoResponse.code, infoResponse.msg);
            }
        }
    }

    /**
     * Request-layer failures are forwarded unchanged. Without a callback, results are dropped.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
