package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class PlainRequest extends BaseRequest {

    public PlainRequest(Context context) {
        super(context);
    }
}
