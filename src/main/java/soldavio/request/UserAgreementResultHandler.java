/*
 * Turns a user agreement reply into a call on the ResultCallback. onResponse parses the body with
 * Gson into AgreementResponse and picks onSuccess or onFailure by its code, and onFailure relays
 * errors from the request layer.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.AgreementResponse;

/**
 * On code 0 the callback gets the whole AgreementResponse. Any other code sends the response's
 * code and msg.
 */
public final class UserAgreementResultHandler implements ResponseListener {

    /**
     * May be null; each of the four calls is guarded by a null test.
     */
    public final ResultCallback callback;

    public UserAgreementResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // For example, a reply with code 2 never reaches onSuccess and becomes onFailure(2, msg).
        AgreementResponse agreementResponse = new Gson().fromJson(response, AgreementResponse.class);
        if (agreementResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(agreementResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(agreementResponse.code, agreementResponse.msg);
            }
        }
    }

    /**
     * Request-layer failures are forwarded unchanged. Without a callback, every result is dropped.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
