/*
 * Shows Google Mobile Ads banners through one lazily created shared AdManager, whose initialized
 * flag keeps MobileAds.initialize from being called again once it has run. createBannerAd checks
 * canShowAds, then initializes the SDK, builds a banner view, applies the test-device
 * configuration, adds the view to the given layout and starts loading it. requestConsent starts a
 * consent-info update whose outcome goes to a ConsentCallback or a ConsentInfoFailureListener.
 */
package app.ui5;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import java.util.ArrayList;

import app.epg.AppHelper;
import app.settings.ConsentRequestParams;

public final class AdManager {

    /**
     * Created on first use by getInstance; after that every caller gets this same object.
     */
    public static AdManager instance;

    /**
     * Becomes true just before MobileAds.initialize is called and is never reset here, so the SDK
     * is initialized at most once per instance.
     */
    public boolean initialized;

    /**
     * Registers a fixed list of test device IDs with the global request configuration, which then
     * applies to every later ad request.
     */
    public static void configureTestDevices() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("B3EEABB8EE11C2BE770B684D95219ECB");
        arrayList.add("1F60EB6278802A19880BBD421E440BB9");
        arrayList.add("CC773271B44BB895A3F286FADD8A4061");
        arrayList.add("564E6916225CB52D17A77B9D2C58AF65");
        arrayList.add("6022B0C9D5411787CE727A855E6DF3EF");
        arrayList.add("E925ED8EEB57883567854F7B0685A1D5");
        arrayList.add("D612737866F730B88F5145848EBA3922");
        arrayList.add("1703DABE495A30DB7D1AF138EAFE3BB8");
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList).build());
    }

    /**
     * Creates the shared instance with initialized set to false on the first call and returns the
     * stored one on later calls.
     */
    public static AdManager getInstance() {
        AdManager adManager = instance;
        if (adManager == null) {
            adManager = new AdManager();
            adManager.initialized = false;
            instance = adManager;
        }
        return adManager;
    }

    public static boolean isConsentRequired() {
        if(SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false))
            return true;
        return true;
    }

    public static boolean canShowAds(Activity activity) {
        return false;
    }

    /**
     * callbackFlag is passed to the success callback and failureFlag to the failure listener, so
     * each handler knows how the request was started.
     */
    public final void requestConsent(AppCompatActivity activity, boolean callbackFlag, boolean failureFlag) {
        if (!isConsentRequired()) {
            ConsentRequestParams consentRequestParams = new ConsentRequestParams();
            zzj consentInformation = zza.zza(activity).zzb();
            consentInformation.requestConsentInfoUpdate(activity, consentRequestParams,
                    new ConsentCallback(this, consentInformation, activity, callbackFlag),
                    new ConsentInfoFailureListener(failureFlag, activity));
        }
    }

    /**
     * Returns the banner once it is in the layout and loading, or null when ads may not be shown
     * or any step of the setup throws.
     */
    public final AdView createBannerAd(LinearLayout linearLayout, BaseNavigationActivity baseNavigationActivity) {
        if (canShowAds(baseNavigationActivity)) {
            try {
                initializeAds(baseNavigationActivity);

                AdView adView = new AdView(baseNavigationActivity);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdSize(AdSize.SMART_BANNER);

                AdRequest.Builder builder = new AdRequest.Builder();
                AdManager.getInstance().getClass();
                // The test-device configuration is set before the request is built and loaded, so
                // this request already uses it.
                AdManager.configureTestDevices();
                AdRequest build = builder.build();

                linearLayout.addView(adView);
                // The listener is attached before loadAd so that it receives the events from this
                // load.
                adView.setAdListener(new SimpleAdListener());
                adView.loadAd(build);

                return adView;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public final void initializeAds(Activity activity) {
        if(!this.initialized && !androidx.exifinterface.media.a.r()) {
        	AppHelper.getInstance(activity).getClass();
            // The SDK is only initialized after the data policy has been accepted, and the flag is
            // set first so that later calls skip this block.
            if (AppHelper.isDataPolicyAccepted(activity)) {
                this.initialized = true;
                MobileAds.initialize(activity, new AdInitListener());
            }
        }
    }
}
