// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): runs when a query took too long.
package app.billing;

public final class TimeoutTask implements Runnable {
    public final BillingClient client;
    public final Object listener;
    public final int kind;

    public TimeoutTask(BillingClient client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.client.logError(24, 11, ErrorCodes.DEFAULT);
    }
}
