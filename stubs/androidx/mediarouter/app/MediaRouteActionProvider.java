// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: the menu action provider that shows a route button.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;

public class MediaRouteActionProvider extends ActionProvider {
    public MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();
    public MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        this.dialogFactory = factory;
        if (this.button != null) {
            this.button.setDialogFactory(factory);
        }
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return this.dialogFactory;
    }

    @Override
    public View onCreateActionView() {
        this.button = new MediaRouteButton(getContext());
        this.button.setDialogFactory(getDialogFactory());
        return this.button;
    }
}
