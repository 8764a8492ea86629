/*
 * A Glide model loader for MediaStore content Uris, active only on API 29 and later. For each Uri
 * it builds LoadData keyed by that Uri, with a QMediaStoreUriFetcher that gets both delegate
 * loaders, the size, the options and the target data class.
 */
package app.glide;

import E.LoadData;
import E.ModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.handlers.Numbers;

import T.ObjectKey;

import x.Options;

public final class MediaStoreUriLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader fileLoader;
    public final Class dataClass;
    public final ModelLoader uriLoader;

    public MediaStoreUriLoader(Context context, ModelLoader modelLoader, ModelLoader modelLoader2, Class cls) {
        // Keeps the application context, so a short-lived Activity passed in is not held by a
        // long-lived loader.
        this.appContext = context.getApplicationContext();
        this.fileLoader = modelLoader;
        this.uriLoader = modelLoader2;
        this.dataClass = cls;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // Below API 29 the method returns false before the Uri is checked.
        return Build.VERSION.SDK_INT >= 29 && Numbers.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        Uri uri = (Uri) obj;
        // Keying on the Uri makes the Uri alone decide cache identity, whatever the requested
        // size.
        ObjectKey key = new ObjectKey(uri);
        Object m = QMediaStoreUriFetcher.m;
        return new LoadData(key, new QMediaStoreUriFetcher(this.appContext, this.fileLoader, this.uriLoader, uri, i, i2, options, this.dataClass));
    }
}
