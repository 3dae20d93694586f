/*
 * App config request with no parameters beyond those the base request builds.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 获取App配置信息请求
 */
public final class ConfigRequest extends BaseRequest {

  public ConfigRequest(Context context) {
    super(context);
  }
}
