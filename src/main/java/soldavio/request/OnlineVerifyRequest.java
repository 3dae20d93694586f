/*
 * Stores a caller-supplied id and exposes it through buildParams as a single extra entry.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * Adds rid to the base parameters, giving the same set RealNameStateRequest builds.
 */
public final class OnlineVerifyRequest extends BaseRequest {

    public final String rid;

    public OnlineVerifyRequest(Context context, String rid) {
        super(context);
        this.rid = rid;
    }

    @Override
    public RequestParams buildParams() {
        // rid is put unchecked, so null or an empty string is passed on to params.put.
        RequestParams params = super.buildParams();
        params.put("rid", rid);
        return params;
    }
}
