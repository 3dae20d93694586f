package soldavio.request;

/**
 * 接口请求结果回调
 *
 * @param <T> 泛型T
 */
public interface ResultCallback<T> {

  /**
   * model can be null, because the void adapters pass null.
   */
  void onSuccess(T model);

  void onFailure(int errorCode, String errorMsg);
}
