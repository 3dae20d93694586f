package soldavio.request;

import android.content.Context;

import soldavio.network.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class BareRequest extends BaseRequest {

    public BareRequest(Context context) {
        super(context);
    }
}
