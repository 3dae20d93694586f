/*
 * Holds one local billing record: the ids that tie a purchase to the game and to Play, product
 * data, price, a numeric purchase state and a count of verify failures.
 */
package soldavio.billing;

import soldavio.base.BaseModel;

public class PurchaseOrder extends BaseModel {
    // 本地标识
    public String sdkOrderId;
    public String userId;
    public String productType;
    public String productId;
    public String productName;
    public float price;
    public String gameOrderId;
    // 购买状态
    public int purchaseState;
    public int assisted;
    public String purchaseToken;
    public String googleOrderId;
    // 验证失败次数
    public int verifyFailTime;
}
