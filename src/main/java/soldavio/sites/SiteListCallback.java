/*
 * On success, logs the site and content of each returned item at debug level; on failure, logs an
 * error carrying the message.
 */
package soldavio.sites;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;

import java.util.ArrayList;

public final class SiteListCallback implements ResultCallback {
    @Override
    public void onSuccess(Object data) {
        // Assumes the data is an ArrayList whose elements are all SiteItem; anything else throws
        // ClassCastException.
        ArrayList arrayList = (ArrayList) data;
        for (int i = 0; i < arrayList.size(); i++) {
            SiteItem siteItem = (SiteItem) arrayList.get(i);
            SdkHelper.logDebug(siteItem.site);
            SdkHelper.logDebug(siteItem.content);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logError("提示信息接口失败：" + message);
    }
}
