/*
 * List adapter that renders each CustomerInfoItem as a title and content row, recycling row views
 * through a ViewHolder kept in each view's tag. A null or empty list gives zero rows.
 */
package soldavio.service;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import soldavio.model2.CustomerInfoItem;
import soldavio.util.AppUtils;

public class CustomerServiceAdapter extends BaseAdapter {
    public ArrayList<CustomerInfoItem> items;

    public CustomerServiceAdapter(Activity activity, ArrayList<CustomerInfoItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // 1、默认长度为0，如果数据不为空则是实际数目
        int count = 0;
        // 2、如果数据不为空才返回实际的长度
        if (items != null && items.size() != 0) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();
        // Only a new row is inflated and has its text views looked up; the holder is then carried
        // in the view's tag.
        if (view == null) { // 第一次显示，自己创建一个View
            holder = new ViewHolder();

            int layoutId = AppUtils.getLayoutId(context, "joy_list_item_customer_service_info_layout");
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);

            int titleViewId = AppUtils.getViewId(context, "titleTextView");
            holder.titleView = view.findViewById(titleViewId);

            int contentViewId = AppUtils.getViewId(context, "contentTextView");
            holder.contentView = view.findViewById(contentViewId);

            view.setTag(holder);
        } else { // 复用已有的View
            // Recycled rows were built in the branch above, so their tag holds a ViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        // 3、先判断数据是否为空，然后在确定显示
        if (items != null && items.size() != 0) { // 如果数据不为空才处理
            CustomerInfoItem item = items.get(position);
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
        }
        return view;
    }

    /**
     * Caches the two text views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
}
