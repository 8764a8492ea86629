/*
 * Runs the consent flow in two stages, with one class serving both callbacks. After the consent
 * info updates and a form is available, it clears AD_BLOCKER and requests the form with a fresh
 * ConsentCallback. When that form loads, it is shown if forceShow is set or the consent status
 * equals 2, and the form is given a ConsentReloadListener.
 */
package app.ui5;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import app.epg.AppHelper;
import app.handlers.MetadataSourceAdapter;
import app.settings.ConsentForm;
import app.settings.ConsentFormLoadSuccessListener;
import app.settings.ConsentUpdateSuccessListener;

public final class ConsentCallback implements ConsentUpdateSuccessListener, ConsentFormLoadSuccessListener {
    public final AdManager host;
    public final zzj consentInformation;
    public final AppCompatActivity activity;
    public final boolean forceShow;

    public ConsentCallback(AdManager adManager, zzj zzjVar, AppCompatActivity appCompatActivity, boolean z) {
        this.host = adManager;
        this.consentInformation = zzjVar;
        this.activity = appCompatActivity;
        this.forceShow = z;
    }

    /**
     * Differs from the first constructor only in parameter order; both fill the same four fields.
     */
    public ConsentCallback(AdManager adManager, boolean z, zzj zzjVar, AppCompatActivity appCompatActivity) {
        this.host = adManager;
        this.forceShow = z;
        this.consentInformation = zzjVar;
        this.activity = appCompatActivity;
    }

    @Override // app.settings.ConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Without forceShow, only status 2 shows the form; any other status leaves the loaded form
        // unshown.
        if (this.forceShow || this.consentInformation.getConsentStatus() == 2) {
            consentForm.show(this.activity, new ConsentReloadListener(this));
        }
    }

    @Override // app.settings.ConsentUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        AppHelper.log("Consent: Update success", false, false, false);
        final zzj zzjVar = this.consentInformation;
        if (zzjVar.isConsentFormAvailable()) {
            AppHelper.log("Consent: Form available. Showing.", false, false, false);
            final AppCompatActivity appCompatActivity = this.activity;
            // AD_BLOCKER is reset to false here, the opposite of ConsentInfoFailureListener, which
            // sets it to true when the update fails.
            SettingsStore.getInstance(appCompatActivity).setBoolean("AD_BLOCKER", false);
            this.host.getClass();
            // The form-load callback is a new instance carrying the same host, flag, consent info
            // and activity, and MetadataSourceAdapter is passed as the second listener.
            zza.zza(appCompatActivity).zzc().zzb(new ConsentCallback(this.host, this.forceShow, zzjVar, appCompatActivity), new MetadataSourceAdapter());
        }
    }
}
