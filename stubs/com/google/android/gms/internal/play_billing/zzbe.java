// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): its argument check.
package com.google.android.gms.internal.play_billing;

public final class zzbe {
    public static Object zzc(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
