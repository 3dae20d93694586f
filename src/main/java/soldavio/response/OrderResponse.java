/*
 * Order response with param, pay type, price, product ID and product name, each kept as a string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class OrderResponse extends BaseResponse {

    public OrderData data;

    public class OrderData extends BaseData {
        public String param;
        public String paytype;
        public String price;
        public String productid;
        public String productname;
    }

}
