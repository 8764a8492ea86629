/*
 * Swaps the cast dialogs of the media-router library for the app's own. The factory returns
 * fragment subclasses, and each fragment's create hook builds the app's dialog instead of the
 * library's default one. The route button asks the factory for a fragment, and the fragment then
 * asks its hook for the dialog when it is shown.
 */
package l3;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import app.cast.dialog.CastChooserDialog;
import app.cast.dialog.CastControllerDialog;

/**
 * Dialog factory of the cast menu button: the chooser also lists the "dream Player TV" devices,
 * the controller shows the app's own media controls.
 */
public final class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory {

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new ChooserFragment();
    }

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new ControllerFragment();
    }

    /**
     * Public, static and with only the implicit no-argument constructor, so the fragment manager
     * can recreate it after a configuration change.
     */
    public static final class ChooserFragment extends MediaRouteChooserDialogFragment {
        @Override
        public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
            return new CastChooserDialog(context, 0);
        }
    }

    public static final class ControllerFragment extends MediaRouteControllerDialogFragment {
        @Override
        public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
            return new CastControllerDialog(context, 0);
        }
    }
}
