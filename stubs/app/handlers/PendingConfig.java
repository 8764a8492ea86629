// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the pending-purchases settings given to the client.
package app.handlers;

public final class PendingConfig {
}
