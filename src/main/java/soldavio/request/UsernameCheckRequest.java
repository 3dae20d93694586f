package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户名检查
 */
public final class UsernameCheckRequest extends BaseRequest {

  public final String username;

  public UsernameCheckRequest(Context context, String username) {
    super(context);
    this.username = username;
  }

  /**
   * Adds only username to the base parameters. Its value is not checked.
   */
  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    params.put("username", username);
    return params;
  }
}
