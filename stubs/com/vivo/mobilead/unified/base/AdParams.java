// Stand-in for the vivo ad SDK's AdParams: no network, so the request's settings are taken and not sent.
package com.vivo.mobilead.unified.base;

public class AdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
