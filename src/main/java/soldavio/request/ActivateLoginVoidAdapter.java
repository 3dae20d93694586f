/*
 * Maps an activate login response to ResultCallback calls. It reads only code and msg, so callers
 * get a bare success signal.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.base.BaseResponse;

/**
 * 无返回值适配器
 */
public final class ActivateLoginVoidAdapter implements ResponseListener {

  /**
   * May be null, in which case every outcome is dropped.
   */
  public final ResultCallback callback;

  public ActivateLoginVoidAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * On code 0, onSuccess receives null instead of the parsed body. Any other code forwards the
   * server's code and msg.
   */
  @Override
  public void onResponse(String response) {
    // Parse errors from Gson propagate out of onResponse, and nothing is reported to the callback.
    BaseResponse result = new Gson().fromJson(response, BaseResponse.class);
    if (result.code == 0) {
      if (null != callback) {
        callback.onSuccess(null);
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
