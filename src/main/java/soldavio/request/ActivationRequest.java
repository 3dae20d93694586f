/*
 * Describes a request for activation information, made of the base request's parameters plus the
 * user id.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 激活信息请求
 */
public final class ActivationRequest extends BaseRequest {

  public final String userId;

  public ActivationRequest(Context context, String userId) {
    super(context);
    this.userId = userId;
  }

  /**
   * The user id is sent under the short key rid. It is not checked.
   */
  @Override
  public RequestParams getParams() {
    // The base parameters come first; the user id is added after them.
    RequestParams params = super.getParams();
    params.put("rid", userId);
    return params;
  }
}
