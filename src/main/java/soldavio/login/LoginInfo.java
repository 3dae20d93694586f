package soldavio.login;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.base.BaseModel;

/**
 * Login state holder. isNew and age stay strings as received, while isTokenLogin, isReal and
 * isAdult are booleans.
 */
public class LoginInfo extends BaseModel {
    public String userName; // 用户名称
    public String userId; // 用户ID
    public String passWord; // 用户密码
    public String token; // 登录token
    public SoldaVioSdkLoginType loginType; // 登录类型
    public boolean isTokenLogin; // 是否是token登录
    public String isNew; // 是否是新号
    public String age; // 用户年龄
    public String time; // 时间
    public boolean isReal; // 是否实名制
    public boolean isAdult; // 是否是成年人
    public String phone; // 用户手机号
    public String realName; // 用户真名
    public String idCard; // 用户身份证
    public String vsign; // 用户标识
}
