/*
 * Wraps a Context for BaseRequest; nothing else is overridden or added.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class GameExtendsRequest extends BaseRequest {

    public GameExtendsRequest(Context context) {
        super(context);
    }
}
