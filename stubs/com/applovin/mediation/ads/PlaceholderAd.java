// Part of the AppLovin MAX stand-in (MaxRewardedAd / MaxInterstitialAd): loads once the SDK is
// initialised and shows a plain placeholder ad in a dialog; tapping the text is a click, "关闭" hides it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class PlaceholderAd {
    final String adUnitId;
    final AppLovinSdk sdk;
    final Activity activity;
    MaxAdListener listener;
    boolean ready;

    PlaceholderAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        this.sdk = sdk;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty ad unit id fills at once after SDK init here, whereas MAX fetches an ad over
     * the network and may not fill.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sdk == null || !sdk.initialized) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1, "SDK not initialized"));
                } else if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                } else {
                    ready = true;
                    listener.onAdLoaded(new MaxAd(adUnitId));
                }
            }
        });
    }

    public void showAd() {
        final MaxAd ad = new MaxAd(adUnitId);
        if (!ready || activity.isFinishing()) {
            listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready"));
            return;
        }
        ready = false;
        // The ad is a non-cancelable Dialog built here, not MAX's full-screen ad screen.
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView body = new TextView(activity);
        body.setText("广告 " + adUnitId);
        body.setTag("ad");
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        });
        Button close = new Button(activity);
        close.setText("关闭");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(body);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                hidden(ad);
            }
        });
        dialog.show();
        listener.onAdDisplayed(ad);
    }

    void hidden(MaxAd ad) {
        listener.onAdHidden(ad);
    }
}
