package androidx.media3.datasource;

import functions.AboutClickListener;

/**
 * Implements get() by returning whatever DataSourceBitmapLoader.b() yields, with no captured
 * state.
 */
public final class d_2 implements AboutClickListener {

    @Override
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
