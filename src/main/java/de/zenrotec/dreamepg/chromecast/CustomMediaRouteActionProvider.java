/*
 * Sets up a media route action provider that uses a CustomMediaRouteDialogFactory, registered with
 * the superclass at construction.
 */
package de.zenrotec.dreamepg.chromecast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import l3.CustomMediaRouteDialogFactory;

public class CustomMediaRouteActionProvider extends MediaRouteActionProvider {

    private final CustomMediaRouteDialogFactory dialogFactory = new CustomMediaRouteDialogFactory();

    public CustomMediaRouteActionProvider(Context context) {
        super(context);
        setDialogFactory(dialogFactory);
    }

    @NonNull
    @Override
    public MediaRouteDialogFactory getDialogFactory() {
        // Returns the same factory instance the constructor registered, so the getter and the
        // superclass always agree.
        return dialogFactory;
    }

}
