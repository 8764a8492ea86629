// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing;

import android.app.Activity;

import app.handlers.PendingConfig;

public class ExtendedBillingClient extends BillingClient {
    public ExtendedBillingClient(PendingConfig pendingConfig, Activity activity, Object listener) {
        super(pendingConfig, activity, listener);
    }

    public ExtendedBillingClient(PendingConfig pendingConfig, Activity activity) {
        super(pendingConfig, activity);
    }
}
