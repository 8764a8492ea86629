// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing;

import java.util.List;

public final class ProductQueryRequest {
    public List productList;
}
