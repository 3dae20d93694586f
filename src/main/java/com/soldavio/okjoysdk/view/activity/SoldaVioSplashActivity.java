/*
 * Splash screen. It shows the splash layout for 2000 ms, then starts GameMainActivity with no
 * transition animation and finishes itself. While the splash is showing, the back key is held back
 * and the system bars are hidden.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.soldavio.sdk.GameMainActivity;

import soldavio.util.AppUtils;

/**
 * 闪屏页面
 */
public class SoldaVioSplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("SoldaVioSplashActivity", "onCreate");
        setContentView(AppUtils.getLayoutId(this,"joy_activity_splash_layout"));

        Handler handler = new Handler(Looper.getMainLooper());
        // The delay is posted on the main looper, so onSplashStop runs on the UI thread about two
        // seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 闪屏过程中，不响应返回键
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    public void onSplashStop() {
        Log.i("SoldaVioSplashActivity", "闪屏结束");

        Intent intent = new Intent(this, GameMainActivity.class);
        // overridePendingTransition(0, 0) right after this call removes the switch animation, and
        // finish takes the splash off the back stack.
        startActivity(intent);

        // 取消转场动画
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // API 12 to 18 get fullscreen with hidden navigation. API 19 and later also get immersive
        // sticky mode, where the bars reappear only briefly after a swipe. API 11 and earlier
        // change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
