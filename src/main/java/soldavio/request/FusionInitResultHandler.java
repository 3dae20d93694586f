/*
 * Turns the raw reply string into a ClientConfigResponse with Gson and reports it to a
 * ResultCallback, so the caller gets a typed configuration object on success and a code with a
 * message on any failure, whether from the server or the request layer.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.ClientConfigResponse;

/**
 * On code 0 the callback gets the whole ClientConfigResponse. Any other code sends the response's
 * code and msg.
 */
public final class FusionInitResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public FusionInitResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Gson throws on malformed JSON; that exception is not caught and no callback runs.
        ClientConfigResponse configResponse = new Gson().fromJson(response, ClientConfigResponse.class);
        if (configResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(configResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(configResponse.code, configResponse.msg);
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
