package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.NoticeResponse;

/**
 * On code 0 the callback gets the whole NoticeResponse. Any other code sends its code and msg.
 */
public final class HeartbeatHandler implements ResponseListener {

    public final ResultCallback callback;

    public HeartbeatHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        NoticeResponse noticeResponse = new Gson().fromJson(response, NoticeResponse.class);
        if (noticeResponse.code == 0) {
            if (null != callback) {
                callback.onSuccess(noticeResponse);
            }
        } else {
            if (null != callback) {
                callback.onFailure(noticeResponse.code, noticeResponse.msg);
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
