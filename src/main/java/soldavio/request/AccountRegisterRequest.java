/*
 * Register request that carries the base parameters plus username and password, in that order in
 * the serialized body.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 账号注册
 */
public final class AccountRegisterRequest extends BaseRequest {

  public final String username;
  public final String password;

  public AccountRegisterRequest(Context context, String username, String password) {
    super(context);
    this.username = username;
    this.password = password;
  }

  /**
   * Adds username and password. This class sends the password exactly as it was given.
   */
  @Override
  public RequestParams getParams() {
    // Calling super first keeps the common fields ahead of the account fields in the ordered map.
    RequestParams params = super.getParams();
    params.put("username", username);
    params.put("password", password);
    return params;
  }
}
