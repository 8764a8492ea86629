/*
 * Handles clicks in the overflow popup built by SettingsMenuOpener, matching items by title. A
 * scale item rebuilds the player options from its id, marks a retry as pending and stops the
 * current media. The titleA, titleB and titleC entries call minimizePlayer(false), showCastDialog
 * and minimizePlayer(true). Player option titles are matched by their position in the option
 * array. Every path returns false.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import java.util.ArrayList;

import app.ui5.OptionsMenuListener;
import app.ui5.VideoActivity;

public final class OverflowMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final String titleA, titleB, titleC;
    public final boolean hasOption;
    public final String[] optionTitles;
    public final SettingsMenuOpener owner;
    public final ArrayList items;

    public OverflowMenuListener(SettingsMenuOpener owner, ArrayList items, String titleA, boolean hasTele, String titleB, String titleC, String[] optionTitles) {

        super();

        this.owner = owner;
        this.items = items;
        this.titleA = titleA;
        this.hasOption = hasTele;
        this.titleB = titleB;
        this.titleC = titleC;
        this.optionTitles = optionTitles;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Scale items are recognised by title. The id then picks the option: 6 turns on buffering,
        // and otherwise ids 1 to 5 become rotations 4, 5, 1, 2 and 3, with any other id giving 0.
        // This mirrors the default-selection mapping in SettingsMenuOpener.
        if (this.items.contains(item.getTitle().toString())) {

            // The options are fetched again before editing, and hasError is then taken from
            // canSeek.
            owner.player.options = owner.player.getOptions();

            if (item.getItemId() == 6)
                owner.player.options.buffering = true;
            else {

                owner.player.options.buffering = false;

                int rotation = item.getItemId() == 1 ? 4 : item.getItemId() == 2 ? 5 : item.getItemId() == 3 ? 1 : item.getItemId() == 4 ? 2 : item.getItemId() == 5 ? 3 : 0;
                owner.player.options.rotation = rotation;
            }

            owner.player.options.hasError = owner.player.canSeek();

            // The retry flag is set before the media stop, which is requested without waiting and
            // only when a player exists.
            owner.player.retryPending = true;

            if (owner.player.player != null)
                owner.player.player.stopMediaAsync(false, false);

            return false;
        }
        else if (this.titleA.equals(item.getTitle())) {
            owner.player.minimizePlayer(false);
            return false;
        }
        else if (this.hasOption && this.titleB.equals(item.getTitle())) {
            owner.player.showCastDialog();
            return false;
        }
        else if (this.titleC.equals(item.getTitle())) {
            ((VideoActivity)owner.player).minimizePlayer(true);
            return false;
        }
        else {

            // Index is the clicked title's position in optionTitles: 0 starts the settings
            // activity and ignores any exception, 1 opens a popup, and 2 plays a local file. With
            // no match, index ends equal to the array length, and the change_channel and
            // stop_playback titles are checked next.
            int index = 0;
            for (String i : this.optionTitles) {
                if (i.equals(item.getTitle()))
                    break;
                index++;
            }
            if (index == 0)
                try {
                    VideoActivity playerParent = (VideoActivity)owner.player;

                    playerParent.startActivity(new Intent(playerParent, playerParent.settingsClass));
                } catch (final Exception e) {

                }
            else if (index == 1) {

                VideoActivity playerParent = (VideoActivity)owner.player;
                final ImageButton button = playerParent.findViewById(R.id.menu);

                final PopupMenu menu = new PopupMenu(playerParent, button);
                final String[] options = playerParent.getResources().getStringArray(R.array.settings_about_analytics);

                for (final String option : options)
                    menu.getMenu().add(option);

                // The nested popup lists the settings_about_analytics strings, and its clicks go
                // to OptionsMenuListener with code 3 and the same array.
                menu.setOnMenuItemClickListener(new OptionsMenuListener(playerParent, options, 3));

                menu.show();

            } else if (index == 2)
                ((VideoActivity)owner.player).playLocalFile();
            else if (owner.player.getString(R.string.change_channel).equals(item.getTitle()))
                owner.player.setTitleText("");
            else if (owner.player.getString(R.string.stop_playback).equals(item.getTitle())) {
                // selecting stop playback triggers no action here
            }

        }

        return false;
    }
}
