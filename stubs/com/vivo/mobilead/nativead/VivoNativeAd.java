// Stand-in for the vivo ad SDK's VivoNativeAd (no network).
package com.vivo.mobilead.nativead;

public class VivoNativeAd {
}
