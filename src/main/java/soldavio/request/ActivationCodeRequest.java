package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 激活码验证
 */
public final class ActivationCodeRequest extends BaseRequest {

  public final String requestId;

  public final String code;

  public ActivationCodeRequest(Context context, String requestId, String code) {
    super(context);
    this.requestId = requestId;
    this.code = code;
  }

  /**
   * Sends code under the key code, next to rid. Neither value is checked here.
   */
  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    params.put("rid", requestId);
    params.put("code", code);
    return params;
  }
}
