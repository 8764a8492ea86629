package app.flags;

import app.dialog.MenuClickListener;

import android.widget.PopupMenu;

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
            int audioTrack = player.getAudioTrack();
            BasePlayer currentPlayer = owner.player;
            int audioIndex;
            // Finishing the loop without a match falls out of the block to -1. Only a match breaks
            // past it.
            search: {
                if (currentPlayer != null) {
                    audioIndex = 0;
                    for (TrackInfo track : currentPlayer.getAudioTracks()) {
                        if (track.id == audioTrack) {
                            break search;
                        }
                        audioIndex++;
                    }
                }
                audioIndex = -1;
            }
            owner.setAudioTrackSelection(audioIndex);
        } else {
            // An unchecked box or a missing player clears the audio selection.
            owner.setAudioTrackSelection(-1);
        }
        if (((boolean[]) holder.data)[0]) {
            BasePlayer currentPlayer = owner.player;
            if (currentPlayer != null) {
                int videoTrack = currentPlayer.getVideoTrack();
                BasePlayer trackPlayer = owner.player;
                if (trackPlayer != null) {
                    for (TrackInfo track : trackPlayer.getVideoTracks()) {
                        if (track.id == videoTrack) {
                            videoIndex = position;
                            break;
                        }
                        position++;
                    }
                }
                owner.setVideoTrackSelection(videoIndex);
                return;
            }
        }
        // Reached when video is unchecked or there is no player, and clears the video selection.
        owner.setVideoTrackSelection(-1);
    }
}
