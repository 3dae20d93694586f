package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 连接节点请求
 */
public final class ConnectRequest extends BaseRequest {

  /**
   * 连接
   */
  public ConnectRequest(Context context) {
    // There is no getParams override, so only the base parameters are sent.
    super(context);
  }
}
