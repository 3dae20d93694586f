/*
 * Real-name verification host. It copies the isMust, isLogin and isPay flags from the launching
 * intent into the arguments of a new RealNameFragment, then adds that fragment to contentFrame
 * under the kyRealNameFragment tag.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import soldavio.account.RealNameFragment;
import soldavio.util.AppUtils;

public class SoldaVioRealNameActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        boolean isMust = false;
        boolean isLogin = false;
        boolean isPay = false;

        // When there are no extras, or when a flag is absent, that flag stays false.
        if(null != bundle) {
            // 是否强制认证
            isMust = bundle.getBoolean("isMust", false);

            // 是否来自登录
            isLogin = bundle.getBoolean("isLogin", false);

            // 是否来自支付
            isPay = bundle.getBoolean("isPay", false);
        }

        // 初始化 Fragment
        Fragment realnameFragment = new RealNameFragment();
        Bundle realnameBundle = new Bundle();
        realnameBundle.putBoolean("isMust", isMust);
        realnameBundle.putBoolean("isLogin", isLogin);
        realnameBundle.putBoolean("isPay", isPay);

        // The flags are passed as fragment arguments, which the framework keeps, so the fragment
        // can still read them after the system recreates it.
        realnameFragment.setArguments(realnameBundle);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(AppUtils.getViewId(this, "contentFrame"), realnameFragment, "kyRealNameFragment");
        transaction.commit();
    }
}
