/*
 * Builds the parameter set for checking an activation code: the base request's parameters plus rid
 * and code taken from the constructor.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 激活码验证
 */
public final class ActivationCodeRequest extends BaseRequest {

  public final String userId;

  public final String code;

  public ActivationCodeRequest(Context context, String userId, String code) {
    super(context);
    this.userId = userId;
    this.code = code;
  }

  /**
   * Sends code under the key code, next to rid. Neither value is checked here.
   */
  @Override
  public RequestParams getParams() {
    // Base parameters are fetched first so rid and code are added on top of them.
    RequestParams params = super.getParams();
    params.put("rid", userId);
    params.put("code", code);
    return params;
  }
}
