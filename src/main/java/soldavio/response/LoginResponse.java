/*
 * Login response whose data holds the user ID (rid), name, phone, token, new-account flag, age,
 * time and vsign, each as a string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class LoginResponse extends BaseResponse {

    public LoginData data;

    public class LoginData extends BaseData {
        public String rid; // 用户ID
        public String username; // 用户名称
        public String phone; // 用户电话
        public String token; // 登录token
        public String isnew; // 是否是新号
        public String age; // 年龄
        public String time; // 时间
        public String vsign; // 用户标识
    }

}
