// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the result handed to a purchases-updated listener.
package app.billing;

public class BillingOutcome extends BillingResult {
    public BillingOutcome(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
