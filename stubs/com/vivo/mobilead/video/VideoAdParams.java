// Stand-in for the vivo ad SDK's VideoAdParams: no network, so the position id is taken and not sent.
package com.vivo.mobilead.video;

public class VideoAdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public VideoAdParams build() {
            return new VideoAdParams();
        }
    }
}
