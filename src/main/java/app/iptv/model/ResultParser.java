package app.iptv.model;

import android.util.JsonReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A parser for one reply of the receiver: the XML handlers collect their items while SAX feeds
 * them (getItems), the JSON readers build them from a reader (readList). A parser of the other
 * format gives no items.
 */
public interface ResultParser {
    default ArrayList getItems() {
        return new ArrayList();
    }

    default List readList(JsonReader reader) {
        return new ArrayList();
    }
}
