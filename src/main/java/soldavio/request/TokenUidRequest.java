/*
 * Extends the base request parameters with a token and a uid, each under a key of the same name.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class TokenUidRequest extends BaseRequest {

    public final String token;
    public final String uid;

    public TokenUidRequest(Context context, String token, String uid) {
        super(context);
        this.token = token;
        this.uid = uid;
    }

    @Override
    public RequestParams buildParams() {
        // super.buildParams() supplies the common parameters; token and uid are added to that
        // object, which is then returned.
        RequestParams params = super.buildParams();
        params.put("token", token);
        params.put("uid", uid);
        return params;
    }
}
