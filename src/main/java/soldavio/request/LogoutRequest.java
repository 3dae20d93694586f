package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 注销请求
 */
public final class LogoutRequest extends BaseRequest {

  /**
   * 注销
   */
  public LogoutRequest(Context context) {
    // There is no getParams override, so only the base parameters are sent.
    super(context);
  }
}
