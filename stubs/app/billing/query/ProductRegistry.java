// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing.query;

import java.util.Collections;

public final class ProductRegistry {
    public static ProductList of(Object element) {
        return new ProductList(Collections.singletonList(element));
    }
}
