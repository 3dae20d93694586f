package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 初始化请求
 */
public final class InitRequest extends BaseRequest {

  /**
   * There is no getParams override, so only the base parameters are sent.
   */
  public InitRequest(Context context) {
    super(context);
  }
}
