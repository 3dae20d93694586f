package com.soldavio.okjoysdk.user;

/**
 * Constant order fixes each ordinal, so inserting or reordering shifts later values.
 */
public enum SoldaVioSdkLoginType {
	// 游客
	LOGIN_TYPE_VISITOR,

	// 手机号码
	LOGIN_TYPE_PHONE_CODE,

	// 用户名密码
	LOGIN_TYPE_ACCOUNT,

	// 微信
	LOGIN_TYPE_WECHART,

	// QQ
	LOGIN_TYPE_QQ,

	// TapTap
	LOGIN_TYPE_TAPTAP,

	// Google
	LOGIN_TYPE_GOOGLE_PLAY,

	// Facebook
	LOGIN_TYPE_FACEBOOK;
}
