/*
 * Turns the server's customer-service info into list items for the customer service screen. The
 * response's info string is parsed as a JSON object, and each key and value becomes one
 * CustomerInfoItem. The listener, which must be a CustomerServiceCallback, then has its dialog
 * closed and shows a CustomerServiceFragment with the list. If the request fails or no info is
 * configured, the listener's onFailure gets a localized message.
 */
package soldavio.customerinfo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import soldavio.account2.CustomerServiceCallback;
import soldavio.account2.CustomerServiceFragment;
import soldavio.model2.CustomerInfoItem;
import soldavio.request.ResultCallback;
import soldavio.response.InfoResponse;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 获取客服信息的回调
 */
public final class CustomerInfoCallback implements ResultCallback {
    public final CustomerInfoListener listener;
    public final Context context;

    public CustomerInfoCallback(CustomerInfoListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(int code, String message) {
        String tips = AppUtils.getStringResource(context, "joy_string_tips_get_customer_info_failed");
        // For example, the tips text, code 500 and message "timeout" give "<tips> code = 500
        // message = timeout".
        String errorMsg = String.format("%s code = %s message = %s", tips, code, message);
        SdkHelper.logError(errorMsg);
        if (listener != null) {
            // The cast means the listener must be a CustomerServiceCallback, or a
            // ClassCastException is thrown.
            CustomerServiceCallback callback = (CustomerServiceCallback) listener;
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onSuccess(Object response) {
        String infoJson = ((InfoResponse) response).data.info;
        // A null or empty info string is treated as "not configured" rather than as an error from
        // the server.
        if (!TextUtils.isEmpty(infoJson)) {
            // 将 json 字符串转为 map 对象
            Gson gson = new Gson();
            // The JSON must be an object. For {"Email":"a","Hours":"9-18"} the map holds two
            // entries, which become two items.
            HashMap map = gson.fromJson(infoJson, HashMap.class);
            SdkHelper.logDebug(map.toString());
            ArrayList<CustomerInfoItem> list = new ArrayList<>();
            // 遍历 map, 封装成 list
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            CustomerInfoItem item = null;
            Map.Entry<String, String> entry = null;
            // A new item is created for every entry, so the list has one element per JSON key. Its
            // order follows the map's iteration.
            while (iterator.hasNext()) {
                entry = iterator.next();
                item = new CustomerInfoItem();
                item.title = entry.getKey();
                item.content = entry.getValue();
                list.add(item);
            }
            if (listener != null) {
                CustomerServiceCallback callback = (CustomerServiceCallback) listener;
                // 关闭 dialog
                if (callback.dialog.isShowing()) { callback.dialog.cancel(); }
                // 跳转到客服信息 fragment
                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                // The list is handed to the fragment before it is shown, so the fragment has it
                // when it displays.
                customerServiceFragment.items = list;
                callback.fragment.showFragment(customerServiceFragment, true);
            }
        } else {
            // 游戏没有配置客服信息
            if (listener != null) {
                // Unlike onFailure, this path logs and reports only when a listener exists. With a
                // null listener, a missing configuration produces no output.
                String tips = AppUtils.getStringResource(context, "joy_string_tips_customer_info_no_config");
                SdkHelper.logError(tips);
                CustomerServiceCallback callback = (CustomerServiceCallback) listener;
                callback.onFailure(tips);
            }
        }
    }
}
