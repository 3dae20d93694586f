/*
 * Payment center host. It reads the pay model and the order info from the intent extras and hands
 * them to a PayCenterFragment. When the activity is recreated, it reuses the fragment restored
 * under the kPayCenterFragment tag instead of adding a new one.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import soldavio.payment.PayCenterFragment;
import soldavio.response.OrderResponse;
import soldavio.util.AppUtils;

/*
支付中心页面
 */
public class SoldaVioPayActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        SoldaVioSdkPayModel payModel = (SoldaVioSdkPayModel)intent.getSerializableExtra("payModel");
        OrderResponse productInfo = (OrderResponse)intent.getSerializableExtra("productInfo");

        FragmentManager fragmentManager = getFragmentManager();
        // A recreated activity gets its fragment back from the saved state, without these fields.
        PayCenterFragment restored = (PayCenterFragment) fragmentManager.findFragmentByTag("kPayCenterFragment");
        PayCenterFragment payCenterFragment = restored != null ? restored : new PayCenterFragment();
        // These plain fields are set again on a restored fragment because restoring does not bring
        // them back. The extras come from the same intent each time, and a missing extra yields
        // null.
        payCenterFragment.payModel = payModel;
        payCenterFragment.payInfo = productInfo;
        if (restored != null) {
            // The restored fragment is already attached, so adding it a second time is skipped.
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(AppUtils.getViewId(this, "contentFrame"), payCenterFragment, "kPayCenterFragment");
        transaction.commit();
    }
}
