/*
 * Parses a reply string into an OrderStatusResponse with Gson and reports it through a
 * ResultCallback; server error codes and request-layer errors both reach onFailure, so callers see
 * one failure path.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.OrderStatusResponse;

/**
 * On code 0 the callback gets the whole OrderStatusResponse. Any other code sends its code and
 * msg.
 */
public final class PayStatusResponseAdapter implements ResponseListener {

    public final ResultCallback callback;

    public PayStatusResponseAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Invalid JSON throws here before either branch, and the exception is not caught, so no
        // callback method runs.
        OrderStatusResponse statusResponse = new Gson().fromJson(response, OrderStatusResponse.class);
        if (statusResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(statusResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(statusResponse.code, statusResponse.msg);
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
