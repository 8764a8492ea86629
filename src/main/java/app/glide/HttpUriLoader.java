package app.glide;

import E.GlideUrl;
import E.LoadData;
import E.ModelLoader;

import android.net.Uri;

import j$.util.DesugarCollections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import x.Options;

/**
 * Accepts Uris whose scheme is http or https and hands them to a GlideUrl loader by wrapping the
 * Uri's string form. Width, height and options pass through unchanged, so caching and fetching are
 * left to the wrapped loader.
 */
public final class HttpUriLoader implements ModelLoader {
    public static final Set httpSchemes = DesugarCollections.unmodifiableSet(new HashSet(Arrays.asList("http", "https")));
    public final ModelLoader glideUrlLoader;

    public HttpUriLoader(ModelLoader modelLoader) {
        this.glideUrlLoader = modelLoader;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // The scheme check is case-sensitive, so "HTTP" is rejected, and a Uri with no scheme
        // gives null, which the set never contains.
        return httpSchemes.contains(uri.getScheme());
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        Uri uri = (Uri) obj;
        return this.glideUrlLoader.buildLoadData(new GlideUrl(uri.toString()), i, i2, options);
    }
}
