/*
 * Holds what an unbind phone request needs and adds it to the base request's parameters when
 * getParams is called. All three fields are final, so one instance always sends the same values.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 解绑手机号
 */
public final class UnbindPhoneRequest extends BaseRequest {

  /**
   * Sent under the rid key, not as userId.
   */
  public final String userId;

  public final String phone;

  /**
   * Sent under the verify key.
   */
  public final String verifyCode;

  public UnbindPhoneRequest(Context context, String userId, String phone, String verifyCode) {
    super(context);
    this.userId = userId;
    this.phone = phone;
    this.verifyCode = verifyCode;
  }

  @Override
  public RequestParams getParams() {
    // Uses the same rid, phone and verify keys as BindPhoneRequest. None of the values is checked
    // here.
    RequestParams params = super.getParams();
    params.put("rid", userId);
    params.put("phone", phone);
    params.put("verify", verifyCode);
    return params;
  }
}
