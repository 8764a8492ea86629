package androidx.media3.datasource;

import android.net.Uri;

import androidx.media3.common.ParserException;

import java.util.concurrent.Callable;

/**
 * Defers one of two DataSourceBitmapLoader static calls until call() runs, using the captured
 * loader and input. Kind 0 treats the input as a byte array and passes it to a; any other kind
 * treats it as a Uri and passes it to c.
 */
public final class e implements Callable {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final DataSourceBitmapLoader b;
    public final Object c;

    public e(DataSourceBitmapLoader loader, Object input, int kind) {
        this.a = kind;
        this.b = loader;
        this.c = input;
    }

    @Override
    public final Object call() throws ParserException {
        int i = this.a;
        switch (i) {
            case 0: {
                DataSourceBitmapLoader loader = this.b;
                // The cast is checked only here, so an input of the wrong type for the kind fails
                // with ClassCastException when call() runs, not at construction.
                return DataSourceBitmapLoader.a(loader, (byte[]) this.c);
            }
            default: {
                DataSourceBitmapLoader loader = this.b;
                return DataSourceBitmapLoader.c(loader, (Uri) this.c);
            }
        }
    }
}
