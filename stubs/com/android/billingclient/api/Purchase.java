// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): a purchase as the billing service reports it (its JSON). This stand-in never creates one; only
// test code may.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final String originalJson;
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.originalJson = json;
        this.c = new JSONObject(json);
    }

    /** The order id. */
    public String a() {
        String orderId = this.c.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    /** The purchase token. */
    public String b() {
        JSONObject json = this.c;
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** The product ids. */
    public ArrayList<String> c() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = this.c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (this.c.has("productId")) {
            products.add(this.c.optString("productId"));
        }
        return products;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + this.originalJson;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
