/*
 * Update check request with no parameters beyond those the base request builds.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 检查更新请求
 */
public final class ForceUpdateRequest extends BaseRequest {

  /**
   * 检查更新
   */
  public ForceUpdateRequest(Context context) {
    super(context);
  }
}
