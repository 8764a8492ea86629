// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: makes the chooser and controller dialog fragments.
package androidx.mediarouter.app;

public class MediaRouteDialogFactory {
    public static final MediaRouteDialogFactory DEFAULT = new MediaRouteDialogFactory();

    public static MediaRouteDialogFactory getDefault() {
        return DEFAULT;
    }

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
