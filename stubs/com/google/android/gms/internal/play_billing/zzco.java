// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): its immutable list copy.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzco {
    public static List zzk(Collection items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
