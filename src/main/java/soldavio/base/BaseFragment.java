/*
 * Gives the SDK's screen fragments a cached host Activity and two navigation helpers. The helpers
 * swap fragments inside the host's contentFrame through the framework FragmentManager.
 */
package soldavio.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import soldavio.util.AppUtils;

/**
 * Base of the SDK's screens. They are framework fragments shown in the contentFrame of
 * SoldaVioBaseActivity; activity is the host while the fragment is attached, null after.
 */
public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    // 切换到另一个页面, addToBackStack 为 true 时返回键可回到本页
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // activity is used to resolve contentFrame by name, so this must be called while the
        // fragment is attached and activity is not null.
        transaction.replace(AppUtils.getViewId(activity, "contentFrame"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    // 返回上一页
    public void goBack() {
        // Undoes only the most recent transaction that was added with addToBackStack; a replace
        // done without it is not reversed.
        getFragmentManager().popBackStack();
    }
}
