/*
 * When the popup closes and the shared flag is set, unchecks the given menu item and stores the
 * activity's current display mode under "aspect_ratio"; when the flag is false nothing happens.
 */
package app.flags;

import android.view.MenuItem;
import android.widget.PopupMenu;

import adapters.ClickDispatcher;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;

public final class AspectDismissListener implements PopupMenu.OnDismissListener {

    public final ClickDispatcher owner;
    public final boolean[] flag;
    public final MenuItem item;

    public AspectDismissListener(ClickDispatcher viewOwner, boolean[] value, MenuItem menuItem) {

        owner = viewOwner;
        flag = value;
        item = menuItem;

    }

    @Override
    public void onDismiss(PopupMenu menu) {

        if (flag[0]) {

            item.setChecked(false);

            // The dispatcher's target must be both a PlayerActivityBase and a VideoActivity for
            // these casts to succeed.
            int displayMode = ((PlayerActivityBase)owner.target).displayMode;

            SettingsStore.getInstance(((VideoActivity)(PlayerActivityBase)owner.target).getApplicationContext()).setInt(displayMode, "aspect_ratio");

        }

    }
}
