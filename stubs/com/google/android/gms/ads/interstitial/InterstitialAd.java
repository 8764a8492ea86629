// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry): a full-screen ad. None ever loads: load() reports to the callback that no ad came.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad (ads are not available in this build)", "com.google.android.gms.ads")));
    }
}
