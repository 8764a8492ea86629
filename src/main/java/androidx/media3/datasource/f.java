package androidx.media3.datasource;

import java.util.Map;

import functions.BaseFragment;

/**
 * Predicate with no captured state apart from its kind, so one instance per kind can be reused.
 * Kind 0 passes a Map.Entry to NullFilteringHeadersMap.a, kind 1 passes a String to its b, and any
 * other kind passes a String to g_2.a.
 */
public final class f implements BaseFragment {

    // Selects which of the merged lambda bodies runs.
    public final int c;

    public f(int kind) {
        this.c = kind;
    }

    @Override
    public final boolean apply(Object item) {
        int i = this.c;
        switch (i) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) item);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) item);
            default:
                return g_2.a((String) item);
        }
    }
}
