package soldavio.request;

import com.google.gson.Gson;

import soldavio.response.TimedNoticeResponse;

/**
 * On code 0 the callback gets the whole TimedNoticeResponse. Any other code sends its code and
 * msg.
 */
public final class OnlineTimeHandler implements ResponseListener {

    public final ResultCallback callback;

    public OnlineTimeHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        TimedNoticeResponse noticeResponse = new Gson().fromJson(response, TimedNoticeResponse.class);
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
