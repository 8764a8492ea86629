/*
 * One click listener serves three kinds of owner, chosen by action. With 0 it removes a tag row
 * from a layout and the matching entry from a TagsDialog's tags. With 1 it opens a VpsDialog's
 * service selector when the clicked view has focus. Any other value builds and shows a track popup
 * menu for a PlayerActivityBase. The constructor's owner, anchor, extra and data are cast
 * differently for each action, so callers must pass types that match the action. In the popup case
 * the audio and subtitle tracks each get a submenu, and their ids are collected into arrays for a
 * TrackMenuListener.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.io.Serializable;
import java.util.ArrayList;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.flags.ActivityRef;
import app.flags.MenuExpandListener;
import app.flags.PlayerActivityBase;
import app.flags.PopupDismissListener;
import app.flags.TrackMenuListener;
import app.autotimer.FormFields;
import app.iptv.model.ChannelState;
import app.ui5.VideoActivity;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * The expected types depend on action. For 0, anchor is a LinearLayout, extra a child
     * LinearLayout and data a String title. For 1, anchor is an EditText and extra and data are
     * Boolean and String lists. Otherwise anchor is an ImageButton and extra and data are
     * one-element boolean arrays that receive check states.
     */
    public final View anchor;
    public final int action;
    public final Serializable data;
    public final Object extra;
    public final Object owner;

    public MenuClickListener(final Object owner, final View anchor, final Object extra, final Serializable data, final int action) {
        this.action = action;
        this.owner = owner;
        this.anchor = anchor;
        this.extra = extra;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                ((LinearLayout) this.anchor).removeView((LinearLayout) this.extra);
                // Removes only the first tag whose title equals data. The break right after remove
                // is required, because continuing the for-each after changing the list would throw
                // ConcurrentModificationException.
                for (final FormFields formFields : (ArrayList<FormFields>) ((TagsDialog) this.owner).tags) {
                    if (formFields.title != null && formFields.title.equals((String) this.data)) {
                        ((TagsDialog) this.owner).tags.remove(formFields);
                        break;
                    }
                }
                break;
            }
            case 1: {
                // Clicks on a view without focus are ignored.
                if (!view.hasFocus()) {
                    return;
                }
                final String string = ((EditText) this.anchor).getText().toString();
                final VpsDialog vpsDialog = (VpsDialog) this.owner;
                final ArrayList vpsServices = AppHelper.getInstance(vpsDialog.findActivity()).getVpsServices();
                // extra and data go to the selector as a Boolean list and a String list, along
                // with the services from AppHelper.
                vpsDialog.showServiceSelector((ArrayList<Boolean>) this.extra, (ArrayList<String>) this.data, vpsServices);
                break;
            }
            default: {
                final PlayerActivityBase playerActivityBase = (PlayerActivityBase) this.owner;
                // Auto hide is restarted before the menu is built.
                playerActivityBase.restartAutoHide();
                final PopupMenu popupMenu = new PopupMenu(playerActivityBase.getApplicationContext(), (ImageButton) this.anchor);
                Integer[] array;
                int size;
                // With no player the count is 0, so no audio submenu is added and a null id array
                // reaches the TrackMenuListener.
                if (playerActivityBase.player != null) {
                    size = playerActivityBase.player.getAudioTracks().size();
                } else {
                    size = 0;
                }
                if (size > 0) {
                    array = new Integer[size];
                    final String[] array2 = new String[size];
                    if (size > 0) {
                        // The count passed for the submenu title is size - 1, one less than the
                        // number of tracks, followed by the closing parenthesis.
                        final Menu subMenu = popupMenu.getMenu().addSubMenu(0, 0, 0, StringUtils.appendCount(new StringBuilder().append(playerActivityBase.getString(R.string.track_audio_menu)).append(" ("), ")", size - 1));
                        int index = 0;
                        int checkedIndex = 0;
                        if (playerActivityBase.player != null) {
                            playerActivityBase.player.getAudioTracks();
                            // Each track's keepAlive goes into array and its activity string into
                            // array2 at the same index. A menu item id of index therefore points
                            // at array[index] in the array handed to TrackMenuListener.
                            for (final ActivityRef next : (ArrayList<ActivityRef>) playerActivityBase.player.getAudioTracks()) {
                                array[index] = next.keepAlive;
                                array2[index] = next.activity;
                                final MenuItem add = subMenu.add(1, index, index, playerActivityBase.player.cleanTrackName(array2[index], playerActivityBase.player.trackId) + "   ");
                                // The track whose keepAlive equals getSubtitleDelay is checked,
                                // and its index is kept for the extra item's check below. If none
                                // matches, checkedIndex stays 0.
                                if (next.keepAlive == playerActivityBase.player.getSubtitleDelay()) {
                                    add.setChecked(true);
                                    checkedIndex = index;
                                }
                                ++index;
                            }
                        }
                        // Group 1 is exclusive, so checking one audio item clears the others.
                        subMenu.setGroupCheckable(1, true, true);
                        if (!playerActivityBase.isLive && playerActivityBase.isStandardMenuVisible()) {
                            // The extra item gets id size, one past the last track id, so it never
                            // collides with ids 0 to size-1. Constant 8 is
                            // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW, used together with an empty
                            // action view and an expand listener with code 0.
                            final MenuItem add2 = subMenu.add(2, size, size, playerActivityBase.getString(R.string.track_audio_only));
                            add2.setShowAsAction(8);
                            add2.setActionView(new View(playerActivityBase.getApplicationContext()));
                            add2.setOnActionExpandListener(new MenuExpandListener(this, 0));
                            // Group 2 is checkable but not exclusive, so its single item toggles
                            // on its own.
                            subMenu.setGroupCheckable(2, true, false);
                            boolean checked = false;
                            // The item starts checked only when controls are locked and the stored
                            // audio index for the current event equals checkedIndex. A missing
                            // event, a missing state or a negative audio value counts as 0. For
                            // example, with no current event and the first track checked, 0 == 0
                            // and the item is checked.
                            if (playerActivityBase.controlsLocked) {
                                final VideoActivity videoActivity = (VideoActivity) playerActivityBase;
                                int intValue = 0;
                                if (VideoActivity.currentEvent != null) {
                                    final ChannelState ref = AppHelper.getInstance(videoActivity).setRef(VideoActivity.currentEvent.getRef());
                                    if (ref != null && ref.audio >= 0) {
                                        intValue = ref.audio;
                                    }
                                }
                                if (intValue == checkedIndex) {
                                    checked = true;
                                }
                            }
                            // The resulting state is also written into extra[0], so the array the
                            // caller passed holds it.
                            add2.setChecked(checked);
                            ((boolean[]) this.extra)[0] = add2.isChecked();
                        }
                    }
                } else {
                    array = null;
                }
                Integer[] array3;
                int size2;
                if (playerActivityBase.player != null) {
                    // The same null-player rule applies to subtitles: a count of 0 skips the
                    // submenu and passes a null id array.
                    size2 = playerActivityBase.player.getSubtitleTracks().size();
                } else {
                    size2 = 0;
                }
                if (size2 > 0) {
                    array3 = new Integer[size2];
                    final String[] array4 = new String[size2];
                    if (size2 > 0) {
                        // The subtitle submenu uses group and id 3, group 4 for tracks and group 5
                        // for its extra item, which keeps it apart from the audio groups 0 to 2.
                        final Menu subMenu2 = popupMenu.getMenu().addSubMenu(3, 3, 3, StringUtils.appendCount(new StringBuilder().append(playerActivityBase.getString(R.string.track_subtitles_menu)).append(" ("), ")", size2 - 1));
                        boolean b = false;
                        int index2 = 0;
                        if (playerActivityBase.player != null) {
                            playerActivityBase.player.getSubtitleTracks();
                            // index3 walks the tracks while index2 remembers the checked one, and
                            // it stays 0 when none matches.
                            int index3 = 0;
                            for (final ActivityRef next2 : (ArrayList<ActivityRef>) playerActivityBase.player.getSubtitleTracks()) {
                                array3[index3] = next2.keepAlive;
                                array4[index3] = next2.activity;
                                final MenuItem add3 = subMenu2.add(4, index3, index3, playerActivityBase.player.trimTitle(array4[index3]) + "   ");
                                // A subtitle track is checked when its keepAlive equals
                                // getSubtitleCount.
                                if (next2.keepAlive == playerActivityBase.player.getSubtitleCount()) {
                                    add3.setChecked(true);
                                    index2 = index3;
                                    b = true;
                                }
                                ++index3;
                            }
                        }
                        // When no track matched, the first item is checked, so the exclusive group
                        // still shows a selection.
                        if (!b && subMenu2.size() > 0) {
                            subMenu2.getItem(0).setChecked(true);
                        }
                        subMenu2.setGroupCheckable(4, true, true);
                        if (!playerActivityBase.isLive && playerActivityBase.isStandardMenuVisible()) {
                            // As with audio, the extra item takes id size2, one past the track
                            // ids, and uses expand listener code 1.
                            final MenuItem add4 = subMenu2.add(5, size2, size2, playerActivityBase.getString(R.string.track_audio_only));
                            add4.setShowAsAction(8);
                            add4.setActionView(new View(playerActivityBase.getApplicationContext()));
                            add4.setOnActionExpandListener(new MenuExpandListener(this, 1));
                            subMenu2.setGroupCheckable(5, true, false);
                            // The item is checked only when a saved subtitle track exists and
                            // index2 equals getPrimaryIndex. With no matched track, index2 is 0,
                            // so the first track is compared. The state is then copied into
                            // data[0].
                            add4.setChecked(playerActivityBase.hasSavedSubtitleTrack() && index2 == playerActivityBase.getPrimaryIndex());
                            ((boolean[]) this.data)[0] = add4.isChecked();
                        }
                    }
                } else {
                    array3 = null;
                }
                popupMenu.setOnDismissListener(new PopupDismissListener(this));
                // The item listener receives both id arrays and the menu. Either array is null
                // when that kind of track was absent.
                popupMenu.setOnMenuItemClickListener(new TrackMenuListener(this, array, popupMenu, array3));
                // A failing show is swallowed, so the click then does nothing visible.
                try {
                    popupMenu.show();
                } catch (Exception ex) {
                }
            }
        }
    }
}
