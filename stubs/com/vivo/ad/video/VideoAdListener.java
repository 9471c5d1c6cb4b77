// Stand-in for the vivo ad SDK's VideoAdListener (no network).
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String s);

    void onNetError(String s);

    void onRequestLimit();

    void onFrequency();

    void onVideoStart();

    void onVideoError(String s);

    void onVideoCompletion();

    void onVideoClose(int closeType);

    void onVideoCloseAfterComplete();
}
