/*
 * One customer-service entry: title holds a JSON key and content holds its value.
 */
package soldavio.model2;

import soldavio.base.BaseModel;

/**
 * 游戏自定义客服信息实体类
 */

public class CustomerInfoItem extends BaseModel {
    public String title;
    public String content;
}
