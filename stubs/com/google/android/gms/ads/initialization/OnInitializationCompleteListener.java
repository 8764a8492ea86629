// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
