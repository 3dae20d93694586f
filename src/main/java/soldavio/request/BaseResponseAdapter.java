/*
 * Parses a JSON reply into the common BaseResponse with Gson and dispatches it. Code 0 calls
 * onSuccess with the parsed object, and any other code calls onFailure with its code and msg.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.base.BaseResponse;

/**
 * Base信息响应适配器封装
 */
public final class BaseResponseAdapter implements ResponseListener {

  public final ResultCallback callback;

  public BaseResponseAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(String response) {
    // A JsonParseException from this line reaches PostRequestTask, which turns it into failure
    // 100002.
    BaseResponse result = new Gson().fromJson(response, BaseResponse.class);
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

  @Override
  public void onFailure(int errorCode, String errorMsg) {
    if (null != callback) {
      callback.onFailure(errorCode, errorMsg);
    }
  }
}
