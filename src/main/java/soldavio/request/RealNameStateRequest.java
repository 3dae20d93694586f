/*
 * Builds the parameters for a real-name status query: buildParams starts from the base request's
 * set and puts the given rid into it before returning.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * Adds rid to the parameters the base request builds, and nothing else.
 */
public final class RealNameStateRequest extends BaseRequest {

    public final String rid;

    public RealNameStateRequest(Context context, String rid) {
        super(context);
        this.rid = rid;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.put("rid", rid);
        return params;
    }
}
