/*
 * Request that adds one free-text message to the base parameters under the key "message".
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 消息请求
 */
public final class MessageRequest extends BaseRequest {

  public final String message;

  public MessageRequest(Context context, String message) {
    super(context);
    this.message = message;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    // A null message is passed straight to RequestParams.put.
    params.put("message", message);
    return params;
  }
}
