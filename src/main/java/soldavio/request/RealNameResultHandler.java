/*
 * Parses the real-name check reply as an IdentityCheckResponse and reports to the ResultCallback.
 * Code 0 means success with the parsed object, and any other code means failure with the server's
 * code and msg. Network failures pass through unchanged.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.IdentityCheckResponse;

public final class RealNameResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public RealNameResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        IdentityCheckResponse checkResponse = new Gson().fromJson(response, IdentityCheckResponse.class);
        // When the code is 0, msg is not read; the full parsed object goes to onSuccess.
        if (checkResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(checkResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(checkResponse.code, checkResponse.msg);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
