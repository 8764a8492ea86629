/*
 * Static helpers: a ignores its extractor and returns ListConstants.DEFAULT_LIST, while b hands
 * back the same extractor unchanged.
 */
package androidx.media3.extractor;

import java.util.List;

import collection.ListConstants;
import collection.ListMarker;
import collection.ListSupport;

public abstract class b_2 {
    public static List a(Extractor extractor) {
        ListMarker marker = ListSupport.MARKER;
        return ListConstants.DEFAULT_LIST;
    }

    public static Extractor b(Extractor extractor) {
        return extractor;
    }
}
