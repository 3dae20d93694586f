/*
 * Forwards the ad initialization result to the SDK-wide SdkHelper.adInitListener; when no listener
 * is set, it only logs.
 */
package soldavio.init;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

import soldavio.ad.forward.AdManager;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

public class AdInitCallback implements AdManager.AdInitListener {

    public final InitCallbackHolder parent;

    public AdInitCallback(InitCallbackHolder holder) {
        parent = holder;
    }

    @Override
    public void onSuccess() {
        SdkHelper.logDebug("广告初始化成功");
        if (null != SdkHelper.adInitListener) {
            // On success the message is a string resource, read through the activity reached via
            // the holder, the init callback, the initializer and the permission checker; on
            // failure the given message is passed on unchanged.
            String msg = AppUtils.getStringResource(parent.parent.initializer.parent.checker.activity, "joy_string_tips_ad_init_success");
            SdkHelper.adInitListener.onSuccess(new SoldaVioSdkAdInitCallBackModel(msg));
        }
    }

    @Override
    public void onFailure(String msg) {
        SdkHelper.logError("广告初始化失败：" + msg);
        if (null != SdkHelper.adInitListener) {
            SdkHelper.adInitListener.onFailure(new SoldaVioSdkAdInitCallBackModel(msg));
        }
    }
}
