/*
 * Parses the init response JSON into an InitResponse and sends it to the optional ResultCallback.
 * Code 0 is treated as success, and any other code as a failure that carries the server's code and
 * msg.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.InitResponse;

public final class InitResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public InitResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        InitResponse initResponse = new Gson().fromJson(response, InitResponse.class);
        // Only exactly 0 counts as success; code 1, for example, goes to onFailure.
        if (initResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(initResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(initResponse.code, initResponse.msg);
            }
        }
    }

    /**
     * Errors reported before any parsing are passed on unchanged.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
