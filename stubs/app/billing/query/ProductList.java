// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): an immutable list of products.
package app.billing.query;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ProductList extends AbstractCollection {
    public final ArrayList items;

    public ProductList(Collection items) {
        this.items = new ArrayList(items);
    }

    @Override
    public Iterator iterator() {
        return this.items.iterator();
    }

    @Override
    public int size() {
        return this.items.size();
    }

    public ProductIterator listIterator(int index) {
        return new ProductIterator(this.items.listIterator(index));
    }
}
