/*
 * Holds the cno string and contributes it as the only parameter beyond the base ones.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * Adds the given cno value to the parameters the base request already builds.
 */
public final class PayStatusRequest extends BaseRequest {

    public final String cno;

    public PayStatusRequest(Context context, String cno) {
        super(context);
        this.cno = cno;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // cno is put without any check, so null or empty goes through.
        params.put("cno", cno);
        return params;
    }
}
