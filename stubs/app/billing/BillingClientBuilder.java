// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing;

import android.content.Context;

import app.handlers.PendingConfig;

public final class BillingClientBuilder {
    public final Context context;
    public PendingConfig pendingConfig;
    public Object listener;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    public boolean useExtendedClient() {
        return false;
    }
}
