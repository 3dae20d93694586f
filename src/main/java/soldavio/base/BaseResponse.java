/*
 * A Serializable pair of the numeric result code and message that server replies carry.
 */
package soldavio.base;

import java.io.Serializable;

/**
 * 接口响应基类：code 为 0 表示成功
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;
}
