// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry): the entry point, zza(context).zzb() gives the consent information, zza(context).zzc() loads forms.
// No consent service stands behind it: no form is ever available.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import app.settings.ConsentError;
import app.settings.ConsentFormLoadListener;
import app.settings.ConsentFormLoadSuccessListener;

public final class zza {
    public static zza instance;
    public final zzj consentInformation = new zzj();

    public static synchronized zza zza(Context context) {
        if (instance == null) {
            instance = new zza();
        }
        return instance;
    }

    public zzj zzb() {
        return this.consentInformation;
    }

    public zza zzc() {
        return this;
    }

    /** Loads the consent form: there is none, so the failure listener is told. */
    public void zzb(ConsentFormLoadSuccessListener onLoaded, ConsentFormLoadListener onFailed) {
        if (onFailed != null) {
            onFailed.onConsentFormLoadFailure(new ConsentError("No available form can be built."));
        }
    }
}
