/*
 * Plain data holder for one web payment order; all fields are public and set directly by callers.
 */
package soldavio.order;

/**
 * 网页支付订单，存于 order_verify_record 表，关闭支付页面时按它查询支付状态
 */
public class PayOrder {
    public String userId;
    public String sdkOrderId;
    public String gameOrderId;
    public String productId;
    public String productName;
    public float price;
    public String payType;
    // 查询次数标记：0 为首次查询
    public int duration;
}
