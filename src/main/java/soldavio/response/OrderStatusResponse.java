/*
 * Payment status response: the paid amount and the payment status, both as strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class OrderStatusResponse extends BaseResponse {

    public OrderStatusData data;

    public class OrderStatusData extends BaseData {
        public String price; // 支付金额
        public String status; // 支付状态
    }

}
