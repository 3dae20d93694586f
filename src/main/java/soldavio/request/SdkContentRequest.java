/*
 * Fetches SDK content through the base request; the constructor only hands the context on.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class SdkContentRequest extends BaseRequest {

    public SdkContentRequest(Context context) {
        super(context);
    }
}
