/*
 * Product response whose data holds price, product name and cno; ProductDetailResponse reuses this
 * data class.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class ProductResponse extends BaseResponse {

    public ProductData data;

    public class ProductData extends BaseData {
        public String price; // 商品价格
        public String productname; // 商品名
        public String cno;
    }

}
