/*
 * Handles a click in the aspect popup. The item id becomes the activity's display mode, and a
 * matching label appears in the uptimer view, brought to the front after the side panels are
 * hidden. The auto-hide timer then restarts, and the mode is copied into the player before its
 * aspect ratio is updated. The dispatcher's target must be a VideoActivity reached through
 * PlayerActivityBase.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import adapters.ClickDispatcher;
import app.ui5.VideoActivity;

public final class AspectMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ClickDispatcher owner;

    public AspectMenuListener(ClickDispatcher view) {

        owner = view;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Ids 14 and 15 return before any state changes; every other id is stored as the display
        // mode, including ids with no label branch below.
        if (item.getItemId() == 14 || item.getItemId() == 15)

            return false;

        ((PlayerActivityBase)owner.target).displayMode = (item.getItemId());

        // Read back once so the player later receives the same value that was just assigned.
        int displayMode = ((PlayerActivityBase)owner.target).displayMode;

        ((VideoActivity)(PlayerActivityBase)owner.target).hideSidePanels();

        // The uptimer text view serves here as a temporary on-screen label for the chosen mode.
        TextView displayView = ((VideoActivity)(PlayerActivityBase)owner.target).findViewById(R.id.uptimer);
        displayView.setVisibility(View.VISIBLE);

        displayView.bringToFront();

        // Fallback label for modes without a branch, such as 0 or any id above 9. For example, id
        // 9 gives the menu_fullscreen text followed by the prefs_df text in parentheses, and id 8
        // does the same with the menu_widescreen text.
        String labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.aspert_none);

        if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 1)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_original);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 2)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.crop_full);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 3)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_widescreen);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 4)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.aspert_43);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 5)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.aspert_169);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 6)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_cinemascope);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 7)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_fullscreen);
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 9)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_fullscreen) + " (" + ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.prefs_df) + ")";
        else if (((VideoActivity)(PlayerActivityBase)owner.target).displayMode == 8)
            labelString = ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.menu_widescreen) + " (" + ((VideoActivity)(PlayerActivityBase)owner.target).getString(R.string.prefs_df) + ")";

        displayView.setText(labelString);

        ((VideoActivity)(PlayerActivityBase)owner.target).startAutoHideTimer();

        // aspectMode is set first so that the following updateAspectRatio call sees the new mode.
        AbstractMediaPlayer player = ((VideoActivity)(PlayerActivityBase)owner.target).player;

        player.aspectMode = displayMode;

        player.updateAspectRatio();

        // Returns false on every path, so the click is never reported as consumed.
        return false;
    }
}
