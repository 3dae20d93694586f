/*
 * Carries a third-party login to the server: the constructor keeps the type and code strings, and
 * getParams adds both to the base request's parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 第三方登录
 */
public final class ThirdLoginRequest extends BaseRequest {

  public final String type;

  public final String code;

  public ThirdLoginRequest(Context context, String type, String code) {
    super(context);
    this.type = type;
    this.code = code;
  }

  /**
   * type and code are sent exactly as given, and this class checks neither of them.
   */
  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    params.put("type", type);
    params.put("code", code);
    return params;
  }
}
