/*
 * Parses a pay-order reply with Gson into a PayResponse and hands it to the optional
 * ResultCallback; request failures pass straight through to the same callback.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.PayResponse;

/**
 * 支付响应适配器
 */
public final class PayOrderResponseAdapter implements ResponseListener {

  public final ResultCallback callback;

  public PayOrderResponseAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(String response) {
    PayResponse result =
      new Gson().fromJson(response, PayResponse.class);

    // Only code 0 is success; a reply with code 1001 and its msg reaches onFailure(1001, msg).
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
