/*
 * Parses a reply into a HeartbeatResponse with Gson and reports it to a ResultCallback; the
 * success path hands over the whole parsed object, and both server error codes and request-layer
 * errors reach the caller through onFailure.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.HeartbeatResponse;

/**
 * On code 0 the callback gets the whole HeartbeatResponse. Any other code sends its code and msg.
 */
public final class HeartbeatHandler implements ResponseListener {

    public final ResultCallback callback;

    public HeartbeatHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Invalid JSON makes Gson throw here; nothing catches it, so no callback method runs.
        HeartbeatResponse heartbeatResponse = new Gson().fromJson(response, HeartbeatResponse.class);
        if (heartbeatResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(heartbeatResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(heartbeatResponse.code, heartbeatResponse.msg);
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
