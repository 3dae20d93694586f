package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 解绑手机号
 */
public final class UnbindPhoneRequest extends BaseRequest {

  public final String requestId;

  public final String phone;

  public final String verifyCode;

  public UnbindPhoneRequest(Context context, String requestId, String phone, String verifyCode) {
    super(context);
    this.requestId = requestId;
    this.phone = phone;
    this.verifyCode = verifyCode;
  }

  @Override
  public RequestParams getParams() {
    // Uses the same rid, phone and verify keys as BindPhoneRequest. None of the values is checked
    // here.
    RequestParams params = super.getParams();
    params.put("rid", requestId);
    params.put("phone", phone);
    params.put("verify", verifyCode);
    return params;
  }
}
