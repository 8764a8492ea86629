// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry): the consent information. An update always succeeds and finds no consent needed
// (status 1 = not required) and no form.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import app.settings.ConsentInfoUpdateListener;
import app.settings.ConsentRequestParams;
import app.settings.ConsentUpdateSuccessListener;

public final class zzj {
    public int consentStatus;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
                                         ConsentUpdateSuccessListener onSuccess, ConsentInfoUpdateListener onFailure) {
        this.consentStatus = 1;
        activity.runOnUiThread(onSuccess::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return this.consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
