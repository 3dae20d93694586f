package soldavio.request;

import android.content.Context;

import soldavio.network.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class DefaultParamsRequest extends BaseRequest {

    public DefaultParamsRequest(Context context) {
        super(context);
    }
}
