// Stand-in for the vivo ad SDK's NativeResponse (no network).
package com.vivo.ad.nativead;

public interface NativeResponse {
}
