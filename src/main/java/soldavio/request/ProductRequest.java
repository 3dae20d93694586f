/*
 * Product request that adds a product id to the base parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 产品请求
 */
public final class ProductRequest extends BaseRequest {

  public final String productId;

  public ProductRequest(Context context, String productId) {
    super(context);
    this.productId = productId;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    // The field productId is sent under the lowercase key "productid".
    params.put("productid", productId);
    return params;
  }
}
