// Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAd: no network, every load is filled with a blank ad view.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final UnifiedVivoNativeExpressListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(new VivoNativeExpressView(activity));
            }
        });
    }
}
