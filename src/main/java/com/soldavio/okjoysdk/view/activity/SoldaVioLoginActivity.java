/*
 * Login screen host. On a fresh start it adds a LoginFragment into the contentFrame view. It
 * forwards every activity result to both the Google and the Facebook login managers so that their
 * sign-in flows can complete.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import soldavio.account.LoginFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.facebook.FacebookManager;
import soldavio.google.GoogleLoginManager;
import soldavio.util.AppUtils;

/**
 * 登录
 */
public class SoldaVioLoginActivity extends SoldaVioBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		boolean isKeepFloat = false;
		if(null != bundle) {
			isKeepFloat = bundle.getBoolean("keepFloat", false);
		}

		// A recreated activity gets its login fragment back from the saved state.
		if (savedInstanceState != null) {
			// Returning here prevents a second LoginFragment from being added on top of the one
			// the FragmentManager restores.
			return;
		}

		Fragment accountLoginFragment = new LoginFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(AppUtils.getViewId(this, "contentFrame"), accountLoginFragment, "SoldaVioAccountLoginFragment");
		transaction.commit();
	}

	@Override
	public void onStart() {
		super.onStart();

		SdkHelper.logDebug("SoldaVioLoginActivity onStart()");
	}

	@Override
	public void onRestart() {
		super.onRestart();

		SdkHelper.logDebug("SoldaVioLoginActivity onRestart()");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkHelper.logDebug("SoldaVioLoginActivity onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

		// Every result goes to both managers with no request-code check here, so each manager must
		// tell its own results apart.
		GoogleLoginManager.SingletonHolder.instance.handleActivityResult(requestCode, data);
		FacebookManager.SingletonHolder.instance.callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
