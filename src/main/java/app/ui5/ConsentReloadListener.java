/*
 * Runs when the consent form is dismissed: it logs whether consent was obtained (status 3), then
 * builds a fresh ConsentCallback for the same AdManager, consent information and activity, with
 * its flag set to false. That callback and a MetadataSourceAdapter are then handed to the consent
 * SDK to load the form again.
 */
package app.ui5;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import app.epg.AppHelper;
import app.handlers.MetadataSourceAdapter;
import app.settings.ConsentDismissListener;

public final class ConsentReloadListener implements ConsentDismissListener {
    public final ConsentCallback host;

    public ConsentReloadListener(ConsentCallback host) {
        this.host = host;
    }

    @Override
    public final void reloadAfterConsent() {
        ConsentCallback host = this.host;
        zzj consentInformation = host.consentInformation;

        // Check final status
        if (consentInformation.getConsentStatus() == 3) {
            AppHelper.log("Consent: Obtained", false, false, false);
        }

        // This is logged after every dismissal, whether or not consent was obtained.
        AppHelper.log("Consent: Dismissed. Reload", false, false, false);
        AppCompatActivity activity = host.activity;
        
        AdManager manager = host.host;
        manager.getClass();
        ConsentCallback newCallback = new ConsentCallback(manager, false, consentInformation, activity);
        MetadataSourceAdapter listener = new MetadataSourceAdapter();

        zza.zza(activity).zzc().zzb(newCallback, listener);
    }
}
