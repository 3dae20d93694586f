/*
 * Token login request that adds the saved token and the username to the base parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * Token登录
 */
public final class TokenLoginRequest extends BaseRequest {

  public final String token;

  public final String username;

  public TokenLoginRequest(Context context, String token, String username) {
    super(context);
    this.token = token;
    this.username = username;
  }

  @Override
  public RequestParams getParams() {
    // Both values are put even when null or empty; RequestParams decides what is sent.
    RequestParams params = super.getParams();
    params.put("token", token);
    params.put("username", username);
    return params;
  }
}
