package common;

/**
 * 数据回调
 */
public interface Callback2<T> {

    void onSuccess(T data);
}
