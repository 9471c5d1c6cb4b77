// Stand-in for the vivo ad SDK's ActivityBridge (no network).
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();

    void onPause();

    boolean onBackPressed();
}
