/*
 * Asks the server for one user's account data: the constructor keeps the username and getParams
 * adds it to the base parameter set.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 获取用户信息
 */
public final class UserInfoRequest extends BaseRequest {

  public final String username;

  public UserInfoRequest(Context context, String username) {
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
