// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: the route button; a click opens the chooser of its dialog factory.
package androidx.mediarouter.app;

import android.content.Context;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

public class MediaRouteButton extends Button {
    public MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();

    public MediaRouteButton(Context context) {
        super(context);
        setText("Cast");
        setOnClickListener(v -> showDialog());
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        this.dialogFactory = factory != null ? factory : MediaRouteDialogFactory.getDefault();
    }

    public boolean showDialog() {
        if (!(getContext() instanceof FragmentActivity)) {
            return false;
        }
        this.dialogFactory.onCreateChooserDialogFragment()
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
        return true;
    }
}
