/*
 * Saves the display options chosen in a DisplayOptionsDialog when its positive button is clicked.
 * The constructor only stores the dialog and its widgets. onClick reads owner.target at click time
 * and, block by block, writes only the keys that apply to that fragment type into SettingsStore:
 * spinner positions are stored as decimal strings and checkboxes as booleans. After all blocks it
 * posts VIEWSETTINGS_CHANGED through AppHelper.runInBackground. This happens even when the target
 * matches no block and nothing was written.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.autotimer2.TimerTabsFragment;
import app.epg.AppHelper;
import app.epg.timeline.EpgTimelineFragment;
import epg.single.EpgSingleFragment;
import epg.loader.EpgMagazineFragment;
import app.keypad.PreviewFragment;
import app.movie.MovieLocationsFragment;
import app.screenshot.ScreenshotFragment;
import app.ui2.NowPlayingFragment;
import app.ui5.SettingsStore;
import ui.epg.EpgNowFragment;

/**
 * Each widget is read only inside blocks whose target types are listed there, so a widget only has
 * to be usable for those types. For example, checkShowAfter is touched solely when the target is
 * an EpgNowFragment.
 */
public final class SettingsSaveListener implements DialogInterface.OnClickListener {
    public final CheckBox checkShowProgress;
    public final CheckBox checkVirtualFolder;
    public final Spinner piconBackgroundSpinner;
    public final Spinner piconShortClickSpinner;
    public final Spinner piconLongClickSpinner;
    public final CheckBox checkShowStreamButton;
    public final CheckBox checkShowAfter;
    public final CheckBox checkShowChannelNumber;
    public final CheckBox checkShowChannelName;
    public final Spinner piconSizeSpinner;
    public final Spinner textSizeSpinner;
    public final Spinner timelineFontSpinner;
    public final Spinner timelineHeightSpinner;
    public final CheckBox timelineDescCheck;
    public final CheckBox checkShowTimeline;
    public final CheckBox checkShowDaySelectionTimeline;
    public final CheckBox checkShowFab;
    public final Spinner piconBackgroundTimelineSpinner;
    public final Spinner eventPopupClickSpinner;
    public final Spinner magazineWidthSpinner;
    public final CheckBox checkShowPreviewRemote;
    public final CheckBox checkScreenVideoRemote;
    public final CheckBox checkScreenOsdRemote;
    public final CheckBox remoteControlFitCheck;
    public final CheckBox useCardViewCheck;
    /**
     * Read on every click, both for the target fragment and for the activity that SettingsStore
     * and AppHelper are looked up with.
     */
    public final DisplayOptionsDialog owner;

    /**
     * Arguments are stored one-to-one by name. Because many parameters share the CheckBox or
     * Spinner type, swapping two of the same type still compiles but saves one widget's value
     * under another widget's key.
     */
    public SettingsSaveListener(DisplayOptionsDialog owner,
                                CheckBox checkShowProgress,
                                CheckBox checkVirtualFolder,
                                Spinner piconBackgroundSpinner,
                                Spinner piconShortClickSpinner,
                                Spinner piconLongClickSpinner,
                                CheckBox checkShowStreamButton,
                                CheckBox checkShowAfter,
                                CheckBox checkShowChannelNumber,
                                CheckBox checkShowChannelName,
                                Spinner piconSizeSpinner,
                                Spinner textSizeSpinner,
                                Spinner timelineFontSpinner,
                                Spinner timelineHeightSpinner,
                                CheckBox timelineDescCheck,
                                CheckBox checkShowTimeline,
                                CheckBox checkShowDaySelectionTimeline,
                                CheckBox checkShowFab,
                                Spinner piconBackgroundTimelineSpinner,
                                Spinner eventPopupClickSpinner,
                                Spinner magazineWidthSpinner,
                                CheckBox checkShowPreviewRemote,
                                CheckBox checkScreenVideoRemote,
                                CheckBox checkScreenOsdRemote,
                                CheckBox remoteControlFitCheck,
                                CheckBox useCardViewCheck) {
        this.owner = owner;
        this.checkShowProgress = checkShowProgress;
        this.checkVirtualFolder = checkVirtualFolder;
        this.piconBackgroundSpinner = piconBackgroundSpinner;
        this.piconShortClickSpinner = piconShortClickSpinner;
        this.piconLongClickSpinner = piconLongClickSpinner;
        this.checkShowStreamButton = checkShowStreamButton;
        this.checkShowAfter = checkShowAfter;
        this.checkShowChannelNumber = checkShowChannelNumber;
        this.checkShowChannelName = checkShowChannelName;
        this.piconSizeSpinner = piconSizeSpinner;
        this.textSizeSpinner = textSizeSpinner;
        this.timelineFontSpinner = timelineFontSpinner;
        this.timelineHeightSpinner = timelineHeightSpinner;
        this.timelineDescCheck = timelineDescCheck;
        this.checkShowTimeline = checkShowTimeline;
        this.checkShowDaySelectionTimeline = checkShowDaySelectionTimeline;
        this.checkShowFab = checkShowFab;
        this.piconBackgroundTimelineSpinner = piconBackgroundTimelineSpinner;
        this.eventPopupClickSpinner = eventPopupClickSpinner;
        this.magazineWidthSpinner = magazineWidthSpinner;
        this.checkShowPreviewRemote = checkShowPreviewRemote;
        this.checkScreenVideoRemote = checkScreenVideoRemote;
        this.checkScreenOsdRemote = checkScreenOsdRemote;
        this.remoteControlFitCheck = remoteControlFitCheck;
        this.useCardViewCheck = useCardViewCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The progress and virtual-folder flags are saved only for the now, single and
        // movie-location screens.
        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof EpgSingleFragment
                || owner.target instanceof MovieLocationsFragment) {
            // Both values are written on every OK from these screens, even when the user left them
            // unchanged.
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_progress", checkShowProgress.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("virtual_folder", checkVirtualFolder.isChecked());
        }

        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof EpgSingleFragment
                || owner.target instanceof TimerTabsFragment
                || owner.target instanceof EpgTimelineFragment) {
            // Always writes true, whatever the widgets show: this listener holds no checkbox for
            // this key, so any save from these four screens switches it on.
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_movie", true);
        }

        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof MovieLocationsFragment
                || owner.target instanceof TimerTabsFragment) {
            // The spinner position is stored unchanged, so position 2 becomes the string "2".
            SettingsStore.getInstance(owner.findActivity()).setString("picon_background", "" + piconBackgroundSpinner.getSelectedItemPosition());
        }

        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof MovieLocationsFragment
                || owner.target instanceof TimerTabsFragment
                || owner.target instanceof EpgTimelineFragment
                || owner.target instanceof EpgMagazineFragment) {
            // Short-click and long-click actions share one set of target screens, which includes
            // the magazine view, and both store raw positions.
            SettingsStore.getInstance(owner.findActivity()).setString("picon_short_click", "" + piconShortClickSpinner.getSelectedItemPosition());
            SettingsStore.getInstance(owner.findActivity()).setString("picon_long_click", "" + piconLongClickSpinner.getSelectedItemPosition());
        }

        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof MovieLocationsFragment
                || owner.target instanceof EpgSingleFragment) {
            // Stream-button visibility covers the now, movie-location and single screens.
            SettingsStore.getInstance(owner.findActivity()).setBoolean("show_stream_button", checkShowStreamButton.isChecked());
        }

        // Only the now screen saves the following-event and channel-number flags.
        if (owner.target instanceof EpgNowFragment) {
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_after", checkShowAfter.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("show_channel_number", checkShowChannelNumber.isChecked());
        }

        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof TimerTabsFragment
                || owner.target instanceof MovieLocationsFragment) {
            SettingsStore.getInstance(owner.findActivity()).setBoolean("show_channel_name", checkShowChannelName.isChecked());
            // Stored one below the spinner position: position 0 is saved as "-1" and position 2 as
            // "1". Code that reads this key must apply the same offset.
            SettingsStore.getInstance(owner.findActivity()).setString("picon_size", "" + (piconSizeSpinner.getSelectedItemPosition() - 1));
        }

        // Text size covers one more screen than picon size, namely EpgSingleFragment.
        if (owner.target instanceof EpgNowFragment
                || owner.target instanceof TimerTabsFragment
                || owner.target instanceof MovieLocationsFragment
                || owner.target instanceof EpgSingleFragment) {
            // Uses the same minus-one offset as picon_size, so position 1 becomes "0".
            SettingsStore.getInstance(owner.findActivity()).setString("textsize", "" + (textSizeSpinner.getSelectedItemPosition() - 1));
        }

        // The timeline font is shifted down by two and the height by one: font position 0 saves
        // "-2" and height position 0 saves "-1".
        if (owner.target instanceof EpgTimelineFragment) {
            SettingsStore.getInstance(owner.findActivity()).setString("timeline_font", "" + (timelineFontSpinner.getSelectedItemPosition() - 2));
            SettingsStore.getInstance(owner.findActivity()).setString("timeline_height", "" + (timelineHeightSpinner.getSelectedItemPosition() - 1));
            SettingsStore.getInstance(owner.findActivity()).setBoolean("timeline_desc", timelineDescCheck.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_timerline", checkShowTimeline.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_dayselection_timeline", checkShowDaySelectionTimeline.isChecked());
            // check_show_fab and eventpopup_click are shared keys, because the magazine block
            // writes the same two. Whichever of the two screens was saved last sets them for both.
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_fab", checkShowFab.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setString("picon_background_timeline", "" + piconBackgroundTimelineSpinner.getSelectedItemPosition());
            SettingsStore.getInstance(owner.findActivity()).setString("eventpopup_click", "" + eventPopupClickSpinner.getSelectedItemPosition());
        }

        // Reuses the timeline font, height, picon-background and day-selection widgets, but under
        // magazine keys. The font keeps the minus-two offset, while magazine_height stores the raw
        // position: height position 3 saves "3" here but "2" for timeline_height.
        if (owner.target instanceof EpgMagazineFragment) {
            SettingsStore.getInstance(owner.findActivity()).setString("magazine_font", "" + (timelineFontSpinner.getSelectedItemPosition() - 2));
            SettingsStore.getInstance(owner.findActivity()).setString("magazine_height", "" + timelineHeightSpinner.getSelectedItemPosition());
            SettingsStore.getInstance(owner.findActivity()).setString("magazine_width", "" + magazineWidthSpinner.getSelectedItemPosition());
            SettingsStore.getInstance(owner.findActivity()).setString("picon_background_magazine", "" + piconBackgroundTimelineSpinner.getSelectedItemPosition());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_dayselection_magazine", checkShowDaySelectionTimeline.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setBoolean("check_show_fab", checkShowFab.isChecked());
            SettingsStore.getInstance(owner.findActivity()).setString("eventpopup_click", "" + eventPopupClickSpinner.getSelectedItemPosition());
        }

        // The same three checkboxes are used for every screen, and the key suffix is picked by
        // fragment type. PreviewFragment here is the imported app.keypad class, which is a
        // different class from zapper.PreviewFragment despite sharing its simple name.
        if (owner.target instanceof PreviewFragment
                || owner.target instanceof zapper.PreviewFragment
                || owner.target instanceof NowPlayingFragment
                || owner.target instanceof ScreenshotFragment) {
            // Each inner test repeats one of the outer four, so exactly one branch runs; if a
            // target matched several, the first in this order would win.
            if (owner.target instanceof PreviewFragment) {
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_showpreview_remote", checkShowPreviewRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_video_remote", checkScreenVideoRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_osd_remote", checkScreenOsdRemote.isChecked());
            } else if (owner.target instanceof zapper.PreviewFragment) {
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_showpreview_zap", checkShowPreviewRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_video_zap", checkScreenVideoRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_osd_zap", checkScreenOsdRemote.isChecked());
            } else if (owner.target instanceof NowPlayingFragment) {
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_showpreview_nowplaying", checkShowPreviewRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_video_nowplaying", checkScreenVideoRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_osd_nowplaying", checkScreenOsdRemote.isChecked());
            } else if (owner.target instanceof ScreenshotFragment) {
                // Screenshot saves no show-preview key, so checkShowPreviewRemote is never read
                // for this target.
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_video_screenshot", checkScreenVideoRemote.isChecked());
                SettingsStore.getInstance(owner.findActivity()).setBoolean("check_screen_osd_screenshot", checkScreenOsdRemote.isChecked());
            }
        }

        if (owner.target instanceof PreviewFragment) {
            // Saved only for the app.keypad preview, not for the zapper preview.
            SettingsStore.getInstance(owner.findActivity()).setBoolean("remotecontrol_fit", remoteControlFitCheck.isChecked());
        }

        // The card-view toggle is saved only for the single-channel EPG.
        if (owner.target instanceof EpgSingleFragment) {
            SettingsStore.getInstance(owner.findActivity()).setBoolean("use_cardview", useCardViewCheck.isChecked());
        }

        // Issued once per click, after all of the writes above, not once per key.
        AppHelper.getInstance(owner.findActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
    }
}
