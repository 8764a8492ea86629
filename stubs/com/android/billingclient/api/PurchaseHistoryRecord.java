// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): one entry of the purchase history (its JSON text).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    public final String a;

    public PurchaseHistoryRecord(String json) {
        this.a = json;
    }
}
