/*
 * Parameters for the report message SocketListener sends once a socket opens.
 */
package soldavio.socket;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;
import soldavio.login.LoginInfo;

/**
 * Adds the user's id to the base parameters.
 */
public class ReportRequest extends BaseRequest {

  public final LoginInfo userInfo;

  public ReportRequest(Context context, final LoginInfo userInfo) {
    super(context);
    this.userInfo = userInfo;
  }

  @Override
  public RequestParams buildParams() {
    RequestParams params = super.buildParams();
    // userInfo must be non-null; onOpen closes the connection instead of building this when no
    // user is found.
    params.put("userid", userInfo.userId);
    return params;
  }
}
