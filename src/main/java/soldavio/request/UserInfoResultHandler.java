/*
 * Delivers a user info reply to the ResultCallback, parsing the body with Gson into
 * AccountResponse and branching on its code. Errors from the request layer skip parsing and go
 * straight to onFailure.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.AccountResponse;

/**
 * 用户信息响应适配器
 */
public final class UserInfoResultHandler implements ResponseListener {

  /**
   * May be null; both methods check it before each call.
   */
  public final ResultCallback callback;

  public UserInfoResultHandler(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Only code 0 counts as success, and the whole AccountResponse is delivered. Other codes forward
   * the server's code and msg.
   */
  @Override
  public void onResponse(String response) {
    AccountResponse result =
      new Gson().fromJson(response, AccountResponse.class);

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
   * Transport failures pass straight through with their own codes.
   */
  @Override
  public void onFailure(int errorCode, String errorMsg) {
    if (null != callback) {
      callback.onFailure(errorCode, errorMsg);
    }
  }
}
