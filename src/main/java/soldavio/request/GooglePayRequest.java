/*
 * Builds the parameters for reporting a Google purchase. It starts from the base request's
 * parameters and adds the platform string, rid, cno, the Google product id, the app's package name
 * and the purchase token. It takes two contexts: one goes to the base class, and the other
 * supplies the platform and package name.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;
import soldavio.util.AppUtils;

public final class GooglePayRequest extends BaseRequest {

    public final Context appContext;
    public final String rid;
    public final String cno;
    public final String googleProductId;
    public final String googleToken;

    public GooglePayRequest(Context context, Context appContext, String rid,
                            String cno, String googleProductId, String googleToken) {
        super(context);
        this.appContext = appContext;
        this.rid = rid;
        this.cno = cno;
        this.googleProductId = googleProductId;
        this.googleToken = googleToken;
    }

    @Override
    public RequestParams buildParams() {
        // Both values come from appContext, not from the context passed to super.
        String platform = AppUtils.getPlatform(appContext);
        String packageName = appContext.getPackageName();
        // Calling super first keeps the common parameters the base request supplies; the keys
        // below are added to that same object.
        RequestParams params = super.buildParams();
        params.put("sdkplatform", platform);
        params.put("rid", rid);
        params.put("cno", cno);
        params.put("googleproductid", googleProductId);
        params.put("googlepackagename", packageName);
        params.put("googletoken", googleToken);
        return params;
    }
}
