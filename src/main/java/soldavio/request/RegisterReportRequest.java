/*
 * Carries a register report through the base request; its constructor only passes the context on.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * Sends only the base request's parameters and adds none of its own.
 */
public final class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }
}
