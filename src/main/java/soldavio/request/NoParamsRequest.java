package soldavio.request;

import android.content.Context;

import soldavio.network.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class NoParamsRequest extends BaseRequest {

    public NoParamsRequest(Context context) {
        super(context);
    }
}
