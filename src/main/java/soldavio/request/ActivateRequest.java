/*
 * Activation report request that does not override getParams, so it carries only the parameters
 * the base request builds.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 激活上报请求
 */
public final class ActivateRequest extends BaseRequest {

  /**
   * 激活上报
   */
  public ActivateRequest(Context context) {
    super(context);
  }
}
