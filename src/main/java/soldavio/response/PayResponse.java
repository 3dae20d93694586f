/*
 * Payment response with price, cno, a redirect URL and the payment type, all strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public PayData data;

    public class PayData extends BaseData {
        public String price; // 价格
        public String cno;
        public String url; // 跳转链接
        public String paytype; // 支付类型
    }
}
