/*
 * Builds request bodies as a query string. getParams fills the shared fields, subclasses add their
 * own on top, and build serializes the result through SdkHelper.buildQueryString. Because
 * buildParams and buildBody only delegate, overriding getParams is enough for a subclass.
 */
package soldavio.http;

import android.content.Context;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;
import soldavio.util.DeviceInfo;

/**
 * 请求基类：公共参数加上子类的参数，序列化为表单字符串
 */
public class BaseRequest {

    private final Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * 公共参数；子类覆写 getParams 或 buildParams 加入自己的参数
     */
    public RequestParams getParams() {
        // Insertion order is kept, so these five common fields come before any fields a subclass
        // adds after calling super.
        RequestParams params = new RequestParams();
        params.put("gameid", AppUtils.getGameId(context));
        params.put("adid", AppUtils.getChannel(context));
        params.put("deviceid", DeviceInfo.getDeviceIdentifier(context));
        params.put("version", DeviceInfo.getAppVersionCode(context));
        params.put("time", DeviceInfo.getTimestamp());
        return params;
    }

    public RequestParams buildParams() {
        return getParams();
    }

    public String build() {
        return SdkHelper.buildQueryString(buildParams());
    }

    public String buildBody() {
        return build();
    }
}
