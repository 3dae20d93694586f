/*
 * Parses a reply into an SdkExtraParamsResponse with Gson and passes it to a ResultCallback,
 * giving callers the typed object on code 0 and a code with message on any server or transport
 * failure.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.SdkExtraParamsResponse;

/**
 * 获取App的扩展参数响应适配器
 */
public final class GameExtendsResponseAdapter implements ResponseListener {

  /**
   * May be null, in which case replies are parsed but nothing is reported.
   */
  public final ResultCallback callback;

  public GameExtendsResponseAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Only code 0 counts as success, and the parsed response is handed over. Other codes forward the
   * server's code and msg.
   */
  @Override
  public void onResponse(String response) {
    SdkExtraParamsResponse result =
      new Gson().fromJson(response, SdkExtraParamsResponse.class);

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
