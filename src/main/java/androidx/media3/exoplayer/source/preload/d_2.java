/*
 * Supplier that passes one captured Context to a DefaultPreloadManager.Builder static method
 * chosen by the kind: d for 0, b for 1, e for any other value. Every kind uses the same Context,
 * so only the kind changes the result.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import functions.AboutClickListener;

public final class d_2 implements AboutClickListener {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final Context d;

    public d_2(Context context, int kind) {
        this.c = kind;
        this.d = context;
    }

    @Override
    public final Object get() {
        int i = this.c;
        switch (i) {
            case 0: {
                Context context = this.d;
                return DefaultPreloadManager.Builder.d(context);
            }
            case 1: {
                Context context = this.d;
                return DefaultPreloadManager.Builder.b(context);
            }
            default: {
                Context context = this.d;
                return DefaultPreloadManager.Builder.e(context);
            }
        }
    }
}
