// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): checks each product-details entry of a billing flow.
package app.billing;

import java.util.function.Consumer;

public final class ProductDetailsConsumer implements Consumer {
    @Override
    public void accept(Object params) {
        if (params == null) {
            throw new NullPointerException("ProductDetailsParams cannot be null.");
        }
    }
}
