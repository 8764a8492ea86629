// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing.query;

import java.util.ListIterator;

public final class ProductIterator {
    public final ListIterator inner;

    public ProductIterator(ListIterator inner) {
        this.inner = inner;
    }

    public boolean hasNext() {
        return this.inner.hasNext();
    }

    public Object next() {
        return this.inner.next();
    }
}
