/*
 * Handles clicks in a track popup. Group 1 items pick an audio track and group 4 items a subtitle
 * track, each using the item id as an index into the matching array. The result is logged and the
 * popup is dismissed. Nothing happens for other groups, a null array or a missing player.
 */
package app.flags;

import app.epg.AppHelper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.dialog.MenuClickListener;
import app.ui5.VideoActivity;

public final class TrackMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final Integer[] audioTracks, subtitleTracks;
    public final PopupMenu popupMenu;
    public final MenuClickListener owner;

    public TrackMenuListener(MenuClickListener owner, Integer[] audio, PopupMenu popup, Integer[] subtitles) {

        this.owner = owner;
        audioTracks = audio;
        popupMenu = popup;
        subtitleTracks = subtitles;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getGroupId() == 1 && audioTracks != null && ((PlayerActivityBase)owner.owner).player != null) {
            // The item id must be a valid index; for example, id 2 passes audioTracks[2].
            boolean response = ((PlayerActivityBase)owner.owner).player.selectAudioTrack(audioTracks[item.getItemId()]);

            AppHelper.log("Setting audio track: " + ((PlayerActivityBase)owner.owner).player.getSubtitleDelay() + " Result: " + response, false, false,
                    false);

            popupMenu.dismiss();
        }
        if (item.getGroupId() == 4 && subtitleTracks != null && ((PlayerActivityBase)owner.owner).player != null) {
            boolean response = ((PlayerActivityBase)owner.owner).player.hasTrack((subtitleTracks[item.getItemId()]));

            AppHelper.log("Setting subtitle: " + ((PlayerActivityBase)owner.owner).player.getVideoTrack() + " Result: " + response, false, false,
                    false);

            popupMenu.dismiss();
        }
        // Returns false on every path.
        return false;
    }

}
