/*
 * Host Activity that does nothing but set the shared base layout, whose contentFrame the SDK's
 * fragments fill.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import soldavio.util.AppUtils;

/**
 * Host of the SDK's screens: its layout holds the view contentFrame that the subclasses
 * fill with fragments.
 */
public class SoldaVioBaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by resource name through AppUtils, so the string must match a
		// layout resource in the app.
		setContentView(AppUtils.getLayoutId(this, "joy_activity_base_layout"));
	}
}
