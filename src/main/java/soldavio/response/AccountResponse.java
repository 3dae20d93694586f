/*
 * Response model whose data block carries the account's user ID (rid), user name and phone number.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class AccountResponse extends BaseResponse {

    public AccountData data;

    /**
     * 账号相关信息数据
     */
    public class AccountData extends BaseData {
        public String rid; // 用户ID
        public String username; // 用户名称
        public String phone; // 手机号码
    }

}
