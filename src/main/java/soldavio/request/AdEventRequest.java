/*
 * Ad event report that adds the ad type, event type and extend value to the base parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 广告事件上报请求
 */
public final class AdEventRequest extends BaseRequest {

  public final String adType;

  public final String eventType;

  public final String extend;

  public AdEventRequest(Context context, String adType, String eventType, String extend) {
    super(context);
    this.adType = adType;
    this.eventType = eventType;
    this.extend = extend;
  }

  @Override
  public RequestParams getParams() {
    // The keys are lowercase: adType is sent as "adtype" and eventType as "eventtype".
    RequestParams params = super.getParams();
    params.put("adtype", adType);
    params.put("eventtype", eventType);
    params.put("extend", extend);
    return params;
  }
}
