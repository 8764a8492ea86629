// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the query run by BillingClient.postDelayed; with no service there is nothing to query.
package app.billing;

import java.util.concurrent.Callable;

public final class RetryTask implements Callable {
    public final BillingClient client;
    public final Object listener;

    public RetryTask(BillingClient client, Object listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        return null;
    }
}
