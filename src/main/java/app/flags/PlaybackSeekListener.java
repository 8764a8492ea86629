/*
 * Drives the playback seek bar. While the user drags, the target is kept in pendingCount and shown
 * in the uptimer and duration views, either as a clock time or as a percentage. On release the
 * seek goes to the cast manager when it is connected, otherwise to the local player. Touch start
 * suppresses auto-hide and release restores it, so the controls stay visible during a drag.
 */
package app.flags;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui5.VideoActivity;

import java.util.Calendar;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerActivityBase player;

    public PlaybackSeekListener(PlayerActivityBase account) {

        player = account;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress changes not made by the user leave pendingCount and the readout unchanged.
        if (fromUser) {
            player.pendingCount = progress;

            // A positive errorCount treats progress as seconds from midnight, since the calendar
            // rolls excess seconds into minutes and hours: 3725 becomes 1:02:05 before formatting.
            // Zero treats it as a percentage, so 42 shows "42%".
            if (player.errorCount > 0 && player.player != null) {

                player.calendar.set(Calendar.HOUR_OF_DAY, 0);
                player.calendar.set(Calendar.MINUTE, 0);
                player.calendar.set(Calendar.SECOND, progress);

                player.findViewById(R.id.uptimer).setVisibility(View.VISIBLE);

                ((TextView) player.findViewById(R.id.uptimer)).setText(player.timeFormatSeconds.format(player.calendar.getTime()));
                ((TextView) player.findViewById(R.id.durationview)).setText(player.timeFormatSeconds.format(player.calendar.getTime()));

            } else if (player.errorCount == 0 && player.player != null) {
                String text = progress + "%";
                ((TextView) player.findViewById(R.id.uptimer)).setText(text);
                ((TextView) player.findViewById(R.id.durationview)).setText(text);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        AppHelper.log("Start seekbar touch", false, false, false);

        ((TextView) player.findViewById(R.id.uptimer)).setText("");

        // The embed view is hidden and the emptied uptimer brought to the front to hold the drag
        // readout.
        player.findViewById(R.id.embed).setVisibility(View.GONE);

        player.findViewById(R.id.uptimer).setVisibility(View.VISIBLE);
        player.findViewById(R.id.uptimer).bringToFront();

        player.autoHideSuppressed = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (CastManager.getInstance(player, null).isConnected())
            player.applyTrack("SEEK", player.pendingCount);
        else if (player.player != null) {

            // With errorCount 0 the position is sent as a fraction, so 42 becomes 0.42 and is
            // passed with -1; otherwise pendingCount goes to seekTo2 as an absolute value.
            if (player.errorCount == 0)
                player.player.setPlaybackPosition(player.pendingCount / 100f, -1);
            else {

                AppHelper.log("Setting position " + player.pendingCount, false, false, false);
                player.player.seekTo2(player.pendingCount);

            }
        }


        // After any seek, the readout is hidden, auto-hide is re-enabled, progress is refreshed
        // and the countdown restarts; playback buttons reappear when casting.
        player.findViewById(R.id.uptimer).setVisibility(View.GONE);
        player.autoHideSuppressed = false;

        player.updateProgressBar();
        player.restartAutoHide();

        if (((PlayerActivityBase)player).isCasting())
            player.showPlaybackButtons();

    }
}
