/*
 * Single-method callback that hands a typed result to the caller and has no failure path.
 */
package common;

/**
 * 数据回调
 */
public interface DataCallback<T> {

    void onSuccess(T data);
}
