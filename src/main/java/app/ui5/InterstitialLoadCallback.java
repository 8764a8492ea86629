/*
 * Receives interstitial ad load callbacks for a MainActivityPlayer. A failure is passed on to the
 * base class, and a loaded ad is neither stored nor shown here.
 */
package app.ui5;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.MainActivityPlayer;

import java.util.Objects;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivityPlayer player;

    public InterstitialLoadCallback(MainActivityPlayer mainActivityPlayer) {
        this.player = mainActivityPlayer;
    }

    @Override // com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The player is used only to reach AppHelper and read its debugBuild flag.
        if (!AppHelper.getInstance(this.player).debugBuild) {
            Objects.toString(loadAdError);
        }
    }

    @Override // com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
