/*
 * Turns a registration reply into a LoginResponse for the ResultCallback, so a new account arrives
 * in the same shape a login does; request-layer errors go through onFailure untouched.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.LoginResponse;

/**
 * 登录响应适配器
 */
public final class RegisterResponseAdapter implements ResponseListener {

  /**
   * May be null, in which case both methods parse or receive the result and then drop it.
   */
  public final ResultCallback callback;

  public RegisterResponseAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Only code 0 counts as success, and the parsed LoginResponse is delivered. Other codes forward
   * the server's code and msg.
   */
  @Override
  public void onResponse(String response) {
    LoginResponse result =
      new Gson().fromJson(response, LoginResponse.class);

    if (result.code == 0) {
      if (null != callback) {
        callback.onSuccess(result);
      }
    } else {
      if (null != callback) {
        callback.onFailure(result.code, result.msg);
      }
    }
  }

  /**
   * Transport failures are passed on unchanged.
   */
  @Override
  public void onFailure(int errorCode, String errorMsg) {
    if (null != callback) {
      callback.onFailure(errorCode, errorMsg);
    }
  }
}
