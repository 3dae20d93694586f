/*
 * Wraps a Context for BaseRequest and adds no state or behaviour of its own.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 公告请求
 */
public final class NoticeRequest extends BaseRequest {

  /**
   * There is no getParams override, so only the base parameters are sent.
   */
  public NoticeRequest(Context context) {
    super(context);
  }
}
