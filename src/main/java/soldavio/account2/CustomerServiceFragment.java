/*
 * Lists customer-service entries as title and content rows, and a long press on a row copies its
 * content to the clipboard. onCreateView inflates the view once and caches it in rootView, so a
 * later onCreateView returns the same view. onStart attaches the back and long-press listeners to
 * views found there, so it relies on onCreateView having run first. The adapter and the long-press
 * handler read the same items list.
 */
package soldavio.account2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import soldavio.ad.forward.SdkHelper;
import soldavio.model2.CustomerInfoItem;
import soldavio.service.CustomerServiceAdapter;
import soldavio.util.AppUtils;
import soldavio.base.BaseFragment;

public class CustomerServiceFragment extends BaseFragment {

    public CustomerServiceAdapter adapter;
    /**
     * Shared with the adapter, so a position from the ListView indexes straight into this list.
     */
    public ArrayList<CustomerInfoItem> items;

    public View rootView;
    public Button backButton;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Layout and view IDs are looked up by resource name at runtime rather than through R
            // constants.
            int layoutId = AppUtils.getLayoutId(activity, "joy_fragment_customer_service_info_layout");
            rootView = inflater.inflate(layoutId, container, false);
            int backButtonId = AppUtils.getViewId(activity, "backButton");
            backButton = rootView.findViewById(backButtonId);
            int listViewId = AppUtils.getViewId(activity, "listView");
            listView = rootView.findViewById(listViewId);
            adapter = new CustomerServiceAdapter(activity, items);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter sizes the list view from this same list, so any position it reports
                // is in range here.
                String content = items.get(position).content;
                SdkHelper.logDebug("复制内容：" + content);
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("label", content);
                    clipboardManager.setPrimaryClip(clipData);
                }
                String resultTips = AppUtils.getStringResource(activity, "joy_string_tips_copy_to_clipboard");
                Toast.makeText(activity, resultTips, Toast.LENGTH_SHORT).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
}
