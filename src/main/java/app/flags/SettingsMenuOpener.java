/*
 * Builds and shows the player's overflow popup on each click, putting shortcut entries first and
 * then a switch entry. A checkable scale submenu follows, preselected from the current options,
 * then an optional visualisation toggle, the player option titles, change channel and, in TV host
 * mode, stop playback. Clicks go to an OverflowMenuListener given the same titles and scale list.
 * Dismissal goes to a MenuDismissListener that shares the one-element change flag with the
 * visualisation toggle and re-enables the auto-hide suppressed here.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import java.util.ArrayList;

import app.epg.AppHelper;
import app.ui5.VideoActivity;

public final class SettingsMenuOpener implements View.OnClickListener {

    public final ImageButton button;
    public final PlayerActivityBase player;

    public SettingsMenuOpener(PlayerActivityBase account, ImageButton buttonView) {

        player = account;
        button = buttonView;

    }

    @Override
    public void onClick(View arg0) {

        final PopupMenu menu = new PopupMenu(player.getApplicationContext(), this.button);

        final String titleA = player.getResources().getString(R.string.menu_teletext_top);
        final String titleB = player.getResources().getString(R.string.media_notification_channel_name);
        final boolean hasOption = player.isCastAvailable();
        final String titleC = player.getResources().getString(R.string.switch_player);

        // Less toolbar room moves more actions into the menu. With cast available, titleA
        // (picture in picture) appears at 7 or less and titleB (cast) at 6 or less; without cast,
        // titleA appears at 6 or less.
        if (hasOption && player.getToolbarSpace() <= 7)
            menu.getMenu().add(titleA);

        if (hasOption && player.getToolbarSpace() <= 6)
            menu.getMenu().add(titleB);

        if (!hasOption && player.getToolbarSpace() <= 6)
            menu.getMenu().add(titleA);

        menu.getMenu().add(titleC);

        // An array, not a plain boolean, so the expand listener and the dismiss listener created
        // here share one mutable flag.
        final boolean[] hasSettingsChanged = {false};

        final String itemA = player.getString(R.string.scale_none);
        final String itemB = player.getString(R.string.scale_large);
        final String itemC = player.getString(R.string.scale_stretch);
        final String itemD = player.getString(R.string.scale_70);
        final String itemE = player.getString(R.string.scale_90);
        final String itemF = player.getString(R.string.scale_110);

        final String itemG = player.getString(R.string.scale_native);

        // Insertion order sets item ids 0 to 6: scale_none, scale_90, scale_110, scale_large,
        // scale_stretch, scale_70, scale_native. OverflowMenuListener maps these ids back to
        // options.
        final ArrayList<String> items = new ArrayList<String>();

        items.add(itemA);
        items.add(itemE);
        items.add(itemF);
        items.add(itemB);
        items.add(itemC);
        items.add(itemD);
        items.add(itemG);

        // The checked entry is scale_native when shouldUseVlc holds, otherwise it follows the
        // rotation: 4 checks scale_90 (id 1) and 1 checks scale_large (id 3). Any other rotation
        // sets an empty default.
        String defaultOption = itemA;

        if (player.shouldUseVlc())
            defaultOption = itemG;
        else
            switch (player.options.rotation) {

                case 0:

                    break;

                case 1:
                    defaultOption = itemB;

                    break;

                case 2:
                    defaultOption = itemC;

                    break;

                case 3:
                    defaultOption = itemD;

                    break;

                case 4:
                    defaultOption = itemE;

                    break;

                case 5:
                    defaultOption = itemF;

                    break;

                default:
                    defaultOption = "";

                    break;
            }

        SubMenu settingGroup = menu.getMenu().addSubMenu(100, 100, 0, player.getString(R.string.menu_settings));


        int id = 0;
        // Arguments are evaluated left to right, so the item id and the order both take the index
        // before the increment: (0,0) through (6,6).
        for (String item : items)
            settingGroup.add(200, id, id++, item).setChecked(item.equals(defaultOption));

        // Group 200 is exclusive, so only one scale entry shows as checked.
        settingGroup.setGroupCheckable(200, true, true);

        if (player.isStandardMenuVisible()) {
            // The collapse-action-view flag and the empty action view make a tap call
            // ActionExpandListener code 0, which toggles the check and sets hasSettingsChanged.
            MenuItem viewItem = settingGroup.add(201, 2000, 2000, R.string.menu_visualisation);

            settingGroup.setGroupCheckable(201, true, false);
            viewItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            viewItem.setActionView(new View(player.getApplicationContext()));

            viewItem.setOnActionExpandListener(new ActionExpandListener(hasSettingsChanged, 0));
        }

        final String[] optionTitles = player.getResources().getStringArray(R.array.player_options);
        for (final String option : optionTitles)
            menu.getMenu().add(option);

        menu.getMenu().add(player.getString(R.string.change_channel));

        if (AppHelper.getInstance((VideoActivity)player).isTvHostMode())
            menu.getMenu().add(player.getString(R.string.stop_playback));

        // Passing this opener lets the click listener reach the same player and change its
        // options.
        menu.setOnMenuItemClickListener(new OverflowMenuListener(SettingsMenuOpener.this, items, titleA, hasOption, titleB, titleC, optionTitles));

        menu.setOnDismissListener(new MenuDismissListener(SettingsMenuOpener.this, hasSettingsChanged, 0));

        player.autoHideSuppressed = true;

        menu.show();

    }

}
