/*
 * Parses a reply into a ProductResponse with Gson and forwards it to a ResultCallback; the whole
 * object goes out on code 0 and only code and msg otherwise, while request-layer errors bypass
 * parsing.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.ProductResponse;

/**
 * On code 0 the callback gets the whole ProductResponse. Any other code sends its code and msg.
 */
public final class FusionOrderResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public FusionOrderResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Invalid JSON makes Gson throw here; the exception is not caught, so neither callback
        // method runs.
        ProductResponse productResponse = new Gson().fromJson(response, ProductResponse.class);
        if (productResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(productResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(productResponse.code, productResponse.msg);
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
