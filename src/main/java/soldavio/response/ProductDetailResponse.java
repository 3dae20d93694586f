/*
 * Product detail response that reuses ProductResponse's ProductData for its data.
 */
package soldavio.response;

import soldavio.base.BaseResponse;

public class ProductDetailResponse extends BaseResponse {
    public ProductResponse.ProductData data;
}
