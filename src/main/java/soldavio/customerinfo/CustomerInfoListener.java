/*
 * Failure-reporting contract for customer info lookups. CustomerInfoCallback casts it to
 * CustomerServiceCallback.
 */
package soldavio.customerinfo;

/**
 * 获取客服信息的接口状态回调
 */
public interface CustomerInfoListener {
    void onFailure(String message);
}
