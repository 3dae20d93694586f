/*
 * Turns a raw response string into an AppConfigResponse with Gson and hands the result to an
 * optional ResultCallback. A code of 0 goes to onSuccess, and any other code goes to onFailure
 * with the server's code and msg. Transport failures pass straight through.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.AppConfigResponse;

public final class AppConfigResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public AppConfigResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        AppConfigResponse configResponse = new Gson().fromJson(response, AppConfigResponse.class);
        // Only exactly 0 counts as success; for example, code 5 with msg "x" becomes onFailure(5,
        // "x").
        if (configResponse.code == 0) {
            // A null callback is allowed, and the result is then dropped silently.
            if (null != callback) {
                callback.onSuccess(configResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(configResponse.code, configResponse.msg);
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
