// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing;

public final class ErrorCodes {
    /** 3 = billing unavailable. */
    public static final BillingResult DEFAULT = new BillingResult(3, "Billing service unavailable on device.");
}
