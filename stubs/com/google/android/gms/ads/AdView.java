// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry): a banner view. It stays empty: every load reports to the listener that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            AdListener listener = this.adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(LoadAdError.noAd());
            }
        });
    }

    public void destroy() {
        this.adListener = null;
        removeAllViews();
    }
}
