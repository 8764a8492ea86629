// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): its log helper.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zze {
    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }
}
