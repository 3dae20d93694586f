/*
 * Phone binding request that adds the user id, phone number and SMS verification code to the base
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 绑定手机号
 */
public final class BindPhoneRequest extends BaseRequest {

  public final String userId;

  public final String phone;

  public final String verifyCode;

  public BindPhoneRequest(Context context, String userId, String phone, String verifyCode) {
    super(context);
    this.userId = userId;
    this.phone = phone;
    this.verifyCode = verifyCode;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    // The wire keys differ from the field names: userId goes as "rid" and verifyCode as "verify".
    params.put("rid", userId);
    params.put("phone", phone);
    params.put("verify", verifyCode);
    return params;
  }
}
