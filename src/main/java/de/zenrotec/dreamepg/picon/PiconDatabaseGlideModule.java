/*
 * On attach, a FileDescriptorRetriever is appended to the factory list of the loader registry held
 * by the passed registry object, and that registry's cache entries are then cleared; both steps
 * run while holding the loader registry's lock.
 */
package de.zenrotec.dreamepg.picon;

import app.registry.StreamingEnabledListener;

import app.logging.CommonUtils;

import app.handlers.FileDescriptorRetriever;

import android.content.Context;

import com.bumptech.glide.b_2;
import com.bumptech.glide.f;

public class PiconDatabaseGlideModule extends CommonUtils {

    @Override
    public final void onAttach(Context context, b_2 glide, f registry) {
        FileDescriptorRetriever retriever = new FileDescriptorRetriever(4);
        StreamingEnabledListener loaderRegistry = registry.a;
        // Register the picon loader and drop the cached loader lookups.
        synchronized (loaderRegistry) {
            loaderRegistry.factories.add(retriever);
            loaderRegistry.cache.entries.clear();
        }
    }
}
