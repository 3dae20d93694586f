/*
 * ScrollView that limits its height to two thirds of the real screen height, taken from the
 * display of the hosting Activity.
 */
package com.soldavio.okjoysdk.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class SoldaVioScrollView extends ScrollView {
	public Context context;

	public SoldaVioScrollView(Context context) {
		super(context);

		this.context = context;
	}

	public SoldaVioScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public SoldaVioScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	/**
	 * Unwraps ContextWrapper layers recursively until it reaches an Activity. Returns null when
	 * context is null or when the chain ends at any other kind of context.
	 */
	public final Activity findActivity(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			return findActivity(((ContextWrapper) context).getBaseContext());
		} else {
			return null;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 通过 Activity 获取屏幕真实尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// onMeasure needs this view's context to lead to an Activity through findActivity.
		// getRealMetrics includes the system bar areas. On a screen 1920 px tall, the height is
		// measured AT_MOST 1280 px, replacing the height spec the parent passed.
		findActivity(this.context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);

		// 屏幕高度
		int screenHeight = dm.heightPixels;

		// 设置最大高度，避免超出范围
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(screenHeight * 2 / 3, MeasureSpec.AT_MOST));
	}
}
