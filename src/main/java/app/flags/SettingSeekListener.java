/*
 * Applies every seek bar change immediately, by code. Code 0 sets brightness to a tenth of the
 * progress and code 1 sets the volume to the progress. Any other code converts the progress
 * through getOptionValue and uses it as the audio delay. Each case writes the setting name and a
 * value into the label, and touch start and stop do nothing for any code.
 */
package app.flags;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ui5.VideoActivity;

/**
 * Handles seek actions for brightness, volume and audio delay
 */
public final class SettingSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int kind;
    public final PlayerActivityBase player;
    public final TextView label;

    public SettingSeekListener(PlayerActivityBase owner, TextView viewToChange, int code) {

        kind = code;
        player = owner;
        label = viewToChange;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (kind) {

            case 0:
                // For example, progress 7 sets brightness 0.7, while the label shows 7.
                player.setBrightness(progress / 10f);
                label.setText(player.getString(R.string.osd_brightness) + " (" + progress + ")");
                break;
            case 1:

                player.setVolume(progress);

                label.setText(player.getString(R.string.osd_volume) + " (" + progress + ")");
                break;
            default:

                // Applied only when a player exists, and the owner must be a VideoActivity. The
                // option value is multiplied by 1000 for both the player hint and audioDelay,
                // while the label shows it unscaled: an option value of 2 stores 2000 and shows
                // "(2)".
                if (player.player != null) {
                    player.player.seekPositionHint(player.getOptionValue(progress) * 1000);

                    ((VideoActivity)player).audioDelay = player.getOptionValue(progress) * 1000;

                    AppHelper.log("Setting audio delay: " + ((VideoActivity)player).audioDelay, false, false, false);

                    label.setText(player.getString(R.string.menu_audio_delay) + " (" + player.getOptionValue(progress) + ")");
                }
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        switch (kind) {

            default:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (kind) {

            default:
                break;

            case 1:
                break;
        }

    }
}
