/*
 * Adds a single type value to the base request parameters under the key type.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class TypeRequest extends BaseRequest {

    public final String type;

    public TypeRequest(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public RequestParams buildParams() {
        // The common parameters from the base class come first, and the type entry is added to the
        // same object before it is returned.
        RequestParams params = super.buildParams();
        params.put("type", type);
        return params;
    }
}
