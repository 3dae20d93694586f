/*
 * SMS sending request that adds the target phone number and a type value to the base parameters,
 * both under keys matching their field names.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 发送短信
 */
public final class SmsCodeRequest extends BaseRequest {

  public final String phone;

  public final String type;

  public SmsCodeRequest(Context context, String phone, String type) {
    super(context);
    this.phone = phone;
    this.type = type;
  }

  @Override
  public RequestParams getParams() {
    // Both values are added as given, with no checks on format or null.
    RequestParams params = super.getParams();
    params.put("phone", phone);
    params.put("type", type);
    return params;
  }
}
