/*
 * Shows a list of LoginInfo records in a list view, one user name per row. getView reuses
 * convertView when one is given and keeps the TextView it found in a ViewHolder tag. This way the
 * layout is inflated and the view is looked up only when a row is first created.
 */
package soldavio.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import soldavio.login.LoginInfo;
import soldavio.util.AppUtils;

public class LoginRecordAdapter extends BaseAdapter {

    public ArrayList<LoginInfo> records;
    public class ViewHolder {
        public TextView textView;
    }

    /**
     * The activity is not stored, since getView takes its context from parent.
     */
    public LoginRecordAdapter(Activity activity, ArrayList<LoginInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows.
        return records == null || records.size() == 0 ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(AppUtils.getLayoutId(context, "joy_list_item_login_record_layout"), parent, false);
            viewHolder.textView = convertView.findViewById(AppUtils.getViewId(context, "textView"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With null or empty records the row is returned unchanged, and a reused row keeps its old
        // text.
        if (records != null && records.size() != 0) {
            LoginInfo loginInfo = records.get(position);
            viewHolder.textView.setText(loginInfo.userName);
        }

        return convertView;
    }
}
