/*
 * When the popup closes, saves which audio and subtitle tracks are chosen, using the flags that
 * MenuExpandListener left in holder.extra and holder.data. Each set flag leads to a lookup of the
 * player's current track id in the matching track list. The list index goes to saveAudioTrack or
 * saveSubtitleTrack, or -1 when the flag is unset, the id is missing or there is no player.
 */
package app.flags;

import app.dialog.MenuClickListener;

import android.widget.PopupMenu;

import java.util.ArrayList;

public final class PopupDismissListener implements PopupMenu.OnDismissListener {
    public final MenuClickListener holder;

    public PopupDismissListener(MenuClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        MenuClickListener holder = this.holder;
        boolean[] audioChecked = (boolean[]) holder.extra;
        int position = 0;
        boolean audioSelected = audioChecked[0];
        PlayerActivityBase owner = (PlayerActivityBase) holder.owner;
        int videoIndex = -1;
        BasePlayer player;
        if (audioSelected && (player = owner.player) != null) {
            int audioTrack = player.getPlayerState();
            BasePlayer currentPlayer = owner.player;
            int audioIndex;
            // Breaking out of this labelled block keeps the found index and skips the -1 below.
            // Example: track ids 3, 7 and 9 with current id 7 give index 1.
            search: {
                if (currentPlayer != null) {
                    audioIndex = 0;
                    for (ActivityRef track : (ArrayList<ActivityRef>) currentPlayer.getAudioTracks()) {
                        if (track.keepAlive == audioTrack) {
                            break search;
                        }
                        audioIndex++;
                    }
                }
                audioIndex = -1;
            }
            owner.saveAudioTrack(audioIndex);
        } else {
            owner.saveAudioTrack(-1);
        }
        if (((boolean[]) holder.data)[0]) {
            BasePlayer currentPlayer = owner.player;
            if (currentPlayer != null) {
                // The id from getVideoTrack is matched against keepAlive in the subtitle track
                // list.
                int videoTrack = currentPlayer.getVideoTrack();
                BasePlayer trackPlayer = owner.player;
                if (trackPlayer != null) {
                    for (ActivityRef track : (ArrayList<ActivityRef>) trackPlayer.getSubtitleTracks()) {
                        if (track.keepAlive == videoTrack) {
                            videoIndex = position;
                            break;
                        }
                        position++;
                    }
                }
                owner.saveSubtitleTrack(videoIndex);
                return;
            }
        }
        owner.saveSubtitleTrack(-1);
    }
}
