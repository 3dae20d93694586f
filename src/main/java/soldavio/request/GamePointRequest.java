/*
 * Builds report parameters: the base parameters, then rid if present, the role's id, name, level,
 * server id and vip level if a role is given, and finally point and ext.
 */
package soldavio.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 打点上报
 */
public final class GamePointRequest extends BaseRequest {

  public final String userId;

  /**
   * May be null; its getters are only called when it is not.
   */
  public final SoldaVioSdkRoleModel role;

  public final String point;

  public final String extra;

  /**
   * 上报打点数据
   */
  public GamePointRequest(
    Context context,
    String userId,
    SoldaVioSdkRoleModel role,
    String point,
    String extra
  ) {
    super(context);
    this.userId = userId;
    this.role = role;
    this.point = point;
    this.extra = extra;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    // rid is left out completely when it is null or empty, unlike point and ext.
    if (!TextUtils.isEmpty(userId)) {
      params.put("rid", userId);
    }
    // A null role skips all five role fields instead of sending blanks.
    if (null != role) {
      params.put("roleid", role.getRoleId());
      params.put("rolename", role.getRoleName());
      params.put("rolelevel", role.getRoleLevel());
      params.put("serverid", role.getServerId());
      params.put("viplevel", role.getVipLevel());
    }
    // point and ext are always put, even when null.
    params.put("point", point);
    params.put("ext", extra);
    return params;
  }
}
