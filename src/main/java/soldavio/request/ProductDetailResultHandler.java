/*
 * Deserializes a product-detail response with Gson and branches on its code field. A code of 0
 * hands the whole ProductDetailResponse to onSuccess, and anything else hands code and msg to
 * onFailure.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.ProductDetailResponse;

public final class ProductDetailResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public ProductDetailResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A new Gson instance is created for each response, so nothing is kept between calls.
        ProductDetailResponse detailResponse = new Gson().fromJson(response, ProductDetailResponse.class);
        if (detailResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(detailResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(detailResponse.code, detailResponse.msg);
            }
        }
    }

    /**
     * Request-level failures skip parsing and reach the callback as given; a null callback drops
     * them.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
