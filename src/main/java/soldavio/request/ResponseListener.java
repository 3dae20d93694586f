/*
 * Callback pair that PostRequestTask invokes on the Handler's thread.
 */
package soldavio.request;

/**
 * 请求响应监听接口回调
 */
public interface ResponseListener {

  void onResponse(String response);

  void onFailure(int errorCode, String errorMsg);
}
