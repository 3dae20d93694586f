/*
 * User center host. Each onCreate adds a new UserCenterFragment into the contentFrame view under
 * the kyUserCenterFragment tag.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import soldavio.account2.UserCenterFragment;
import soldavio.util.AppUtils;

public class SoldaVioUserCenterActivity extends SoldaVioBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserCenterFragment userCenterFragment = new UserCenterFragment();

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The container id comes from AppUtils.getViewId with the name contentFrame, so the
		// activity's layout must contain a view with that name.
		transaction.add(AppUtils.getViewId(this, "contentFrame"), userCenterFragment, "kyUserCenterFragment");
		transaction.commit();
	}
}
