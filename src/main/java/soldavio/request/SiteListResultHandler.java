/*
 * Parses a site list reply in two passes with one Gson. The first pass reads the outer body as
 * MessageResponse. On code 0, the second pass reads the JSON text in data.content as a typed list
 * of SiteItem. The list or the server's failure goes to the ResultCallback, and onFailure relays
 * request-layer errors.
 */
package soldavio.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldavio.response.MessageResponse;
import soldavio.sites.SiteItem;

/**
 * Delivers an ArrayList of SiteItem parsed from data.content, which holds a second JSON string
 * inside the response.
 */
public final class SiteListResultHandler implements ResponseListener {

    public final ResultCallback callback;

    public SiteListResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Gson gson = new Gson();
        MessageResponse messageResponse = gson.fromJson(response, MessageResponse.class);
        if (messageResponse.code == 0) {
            ArrayList<SiteItem> siteItems = new ArrayList<>();
            // A null or empty content still counts as success and yields an empty list rather than
            // null.
            if (!TextUtils.isEmpty(messageResponse.data.content)) {
                // The anonymous TypeToken subclass keeps the generic element type, so the list
                // holds SiteItem objects rather than Gson's untyped maps; content "[]" gives an
                // empty list.
                siteItems = gson.fromJson(
                        messageResponse.data.content,
                        new TypeToken<ArrayList<SiteItem>>(){}.getType()
                );
            }
            if (null != callback) {
                callback.onSuccess(siteItems);
            }
        } else {
            // Non-zero codes report the server's code and msg, and no list.
            if (null != callback) {
                callback.onFailure(messageResponse.code, messageResponse.msg);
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
