/*
 * Builds a display-settings alert whose visible controls depend on which screen fragment was
 * passed to setTarget. onCreateDialog inflates one layout that holds every checkbox, spinner and
 * label row, and creates the AlertDialog around it. It then walks a series of instanceof checks on
 * the target. For each group of controls it either loads stored values from SettingsStore and
 * shows them, or sets them to GONE. Confirming hands every control to SettingsSaveListener, and
 * cancel goes to a ButtonClickListener. The target is read only while the dialog is being created,
 * so setTarget has to come first.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import app.ui3.DreamFragment;
import app.epg.AppHelper;
import ui.epg.EpgNowFragment;
import epg.single.EpgSingleFragment;
import app.listeners.ButtonClickListener;
import epg.loader.EpgMagazineFragment;
import app.movie.MovieLocationsFragment;
import app.ui2.NowPlayingFragment;
import app.keypad.PreviewFragment;
import app.screenshot.ScreenshotFragment;
import app.ui5.SettingsStore;
import app.epg.timeline.EpgTimelineFragment;
import app.autotimer2.TimerTabsFragment;

public class DisplayOptionsDialog extends BaseDialogFragment {
    /**
     * This is the screen whose options are offered. If it is null or matches none of the checked
     * fragment types, each control handled below ends hidden, either directly or through its row.
     */
    public DreamFragment target;

    public DisplayOptionsDialog() {
        super(0);
    }

    /**
     * Must be called before onCreateDialog. Changing the target after the dialog is built does not
     * reconfigure controls that are already set up.
     */
    public final void setTarget(DreamFragment dreamFragment) {
        this.target = dreamFragment;
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(findActivity());
        // The layout is inflated with a null parent because setView attaches it. Every lookup
        // below reads from this one view tree.
        View inflate = layoutInflater.inflate(R.layout.dialog_display_options, null);
        // Some click, timeline and card options are hidden when any of these flags is set
        boolean hideAdvanced = AppHelper.getInstance(findActivity()).isDebug
                || AppHelper.getInstance(findActivity()).alarmsPending
                || AppHelper.getInstance(findActivity()).isAnyBuild()
                || AppHelper.getInstance(findActivity()).isTrialOrDemo();
        final CheckBox checkBox = inflate.findViewById(R.id.display_check_progress);
        final CheckBox checkBox2 = inflate.findViewById(R.id.display_check_movie_option);
        final CheckBox checkBox3 = inflate.findViewById(R.id.display_check_channel_name);
        final CheckBox checkBox4 = inflate.findViewById(R.id.display_check_day_selection);
        final CheckBox checkBox5 = inflate.findViewById(R.id.display_check_show_after);
        final CheckBox checkBox6 = inflate.findViewById(R.id.display_check_show_movie);
        final CheckBox checkBox7 = inflate.findViewById(R.id.display_check_stream_button);
        final CheckBox checkBox8 = inflate.findViewById(R.id.display_check_timeline_desc);
        final CheckBox checkBox9 = inflate.findViewById(R.id.display_check_timer_line);
        final CheckBox checkBox10 = inflate.findViewById(R.id.display_check_preview);
        final CheckBox checkBox11 = inflate.findViewById(R.id.display_check_screen_video);
        final CheckBox checkBox12 = inflate.findViewById(R.id.display_check_screen_osd);
        final CheckBox checkBox13 = inflate.findViewById(R.id.display_check_fit);
        CheckBox checkBox14 = inflate.findViewById(R.id.display_check_fab);
        CheckBox checkBox15 = inflate.findViewById(R.id.display_check_cardview);
        final CheckBox checkBox16 = inflate.findViewById(R.id.display_check_channel_number);
        final Spinner spinner = inflate.findViewById(R.id.display_spinner_picon_background);
        final Spinner spinner2 = inflate.findViewById(R.id.display_spinner_picon_size);
        final Spinner spinner3 = inflate.findViewById(R.id.display_spinner_grid_background);
        final Spinner spinner4 = inflate.findViewById(R.id.display_spinner_short_click);
        final Spinner spinner5 = inflate.findViewById(R.id.display_spinner_long_click);
        final Spinner spinner6 = inflate.findViewById(R.id.display_spinner_event_popup);
        final Spinner spinner7 = inflate.findViewById(R.id.display_spinner_font);
        final Spinner spinner8 = inflate.findViewById(R.id.display_spinner_height);
        final Spinner spinner9 = inflate.findViewById(R.id.display_spinner_width);
        final Spinner spinner10 = inflate.findViewById(R.id.display_spinner_text_size);
        // Labels and controls sit in separate TableRows, so each option is shown or hidden as a
        // pair of rows. Each pair is always toggled together below. For that reason the order
        // within a pair does not matter; for example, the event popup pair keeps its label in the
        // second variable.
        TableRow pixcon_background_row = inflate.findViewById(R.id.display_row_picon_background_label);
        TableRow pixcon_background_row2 = inflate.findViewById(R.id.display_row_picon_background);
        TableRow tablerow_timeline_background_row = inflate.findViewById(R.id.display_row_grid_background_label);
        TableRow tablerow_timeline_background_row2 = inflate.findViewById(R.id.display_row_grid_background);
        TableRow pixcon_click_row = inflate.findViewById(R.id.display_row_short_click_label);
        TableRow pixcon_long_row = inflate.findViewById(R.id.display_row_long_click_label);
        TableRow pixcon_click_row2 = inflate.findViewById(R.id.display_row_short_click);
        TableRow pixcon_long_row2 = inflate.findViewById(R.id.display_row_long_click);
        TableRow tablerow_eventpopup_row = inflate.findViewById(R.id.display_row_event_popup);
        TableRow tablerow_font_row = inflate.findViewById(R.id.display_row_font_label);
        TableRow tablerow_height_row = inflate.findViewById(R.id.display_row_height_label);
        TableRow tablerow_width_row = inflate.findViewById(R.id.display_row_width_label);
        TableRow tablerow_font_row2 = inflate.findViewById(R.id.display_row_font);
        TableRow tablerow_height_row2 = inflate.findViewById(R.id.display_row_height);
        TableRow tablerow_width_row2 = inflate.findViewById(R.id.display_row_width);
        TableRow tablerow_eventpopup_row2 = inflate.findViewById(R.id.display_row_event_popup_label);
        TableRow pixcon_row3 = inflate.findViewById(R.id.display_row_picon_size_label);
        TableRow pixcon_row4 = inflate.findViewById(R.id.display_row_picon_size);
        TableRow pixcon_row5 = inflate.findViewById(R.id.display_row_text_size_label);
        TableRow pixcon_row6 = inflate.findViewById(R.id.display_row_text_size);
        // The video and OSD boxes get listeners of the same class, built from the same two boxes
        // and differing only in the trailing 0 or 1. These listeners are attached before the
        // setChecked calls below. setChecked does not fire an OnClickListener, so loading stored
        // values does not trigger them.
        checkBox11.setOnClickListener(new CheckBoxLinkListener(checkBox12, checkBox11, 0));
        checkBox12.setOnClickListener(new CheckBoxLinkListener(checkBox12, checkBox11, 1));
        // The preview box gets a listener that also holds both screen boxes.
        checkBox10.setOnClickListener(new ViewActionListener(checkBox10, checkBox11, checkBox12, 0));
        // The dialog is created before any control is configured. This works because setView keeps
        // these same view objects, so the later setChecked, setSelection and visibility changes
        // still appear in the returned dialog. The save listener takes this fragment and the
        // controls in its own constructor order, which is not their declaration order. Match that
        // order when adding a control.
        Dialog create = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.display_options_title).setView(inflate).setCancelable(true).setPositiveButton(R.string.dialog_confirm, new SettingsSaveListener(this, checkBox, checkBox2, spinner, spinner4, spinner5, checkBox7, checkBox5, checkBox16, checkBox3, spinner2, spinner10, spinner7, spinner8, checkBox8, checkBox9, checkBox4, checkBox14, spinner3, spinner6, spinner9, checkBox10, checkBox11, checkBox12, checkBox13, checkBox15)).setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(27)).create();
        // Only the imported PreviewFragment offers the fit option, not zapper.PreviewFragment.
        if (target instanceof PreviewFragment) {
            checkBox13.setVisibility(View.VISIBLE);
            checkBox13.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2(
                    "remotecontrol_fit", false));
        } else {
            checkBox13.setVisibility(View.GONE);
        }
        // The preview, zapper preview, now-playing and screenshot screens each keep their own
        // preview, video and OSD flags, picked by key suffix. All of these flags default to true.
        DreamFragment dreamFragment = target;
        if ((dreamFragment instanceof PreviewFragment) || (dreamFragment instanceof zapper.PreviewFragment) || (dreamFragment instanceof NowPlayingFragment) || (dreamFragment instanceof ScreenshotFragment)) {
            if ((dreamFragment instanceof PreviewFragment)) {
                checkBox10.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_showpreview_remote", true));
                checkBox11.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_video_remote", true));
                checkBox12.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_osd_remote", true));
            } else if ((dreamFragment instanceof zapper.PreviewFragment)) {
                checkBox10.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_showpreview_zap", true));
                checkBox11.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_video_zap", true));
                checkBox12.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_osd_zap", true));
            } else if ((dreamFragment instanceof NowPlayingFragment)) {
                checkBox10.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_showpreview_nowplaying", true));
                checkBox11.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_video_nowplaying", true));
                checkBox12.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_osd_nowplaying", true));
            } else if ((dreamFragment instanceof ScreenshotFragment)) {
                // Screenshot has no preview key, so the preview box is not loaded here and is
                // hidden just below.
                checkBox11.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_video_screenshot", true));
                checkBox12.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_screen_osd_screenshot", true));
            }
            if ((target instanceof ScreenshotFragment)) {
                checkBox10.setVisibility(View.GONE);
            } else {
                checkBox10.setVisibility(View.VISIBLE);
            }
            checkBox11.setVisibility(View.VISIBLE);
            checkBox12.setVisibility(View.VISIBLE);
        } else {
            // Any other target hides all three boxes.
            checkBox10.setVisibility(View.GONE);
            checkBox11.setVisibility(View.GONE);
            checkBox12.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment2 = target;
        // The progress box is shown for the now, single EPG and movie location screens, and
        // defaults to on.
        if ((dreamFragment2 instanceof EpgNowFragment) || (dreamFragment2 instanceof EpgSingleFragment) || (dreamFragment2 instanceof MovieLocationsFragment)) {
            checkBox.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_progress", true));
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if ((target instanceof MovieLocationsFragment)) {
            // The movie option's key comes from the imported constant aAcQhyh.JajlbF rather than a
            // literal. Only movie locations show this box.
            checkBox2.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2(aAcQhyh.JajlbF, true));
            checkBox2.setVisibility(View.VISIBLE);
        } else {
            checkBox2.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment3 = target;
        if ((dreamFragment3 instanceof EpgNowFragment) || (dreamFragment3 instanceof MovieLocationsFragment) || (dreamFragment3 instanceof TimerTabsFragment)) {
            // The picon background value is used directly as the spinner position, with 0 as its
            // fallback. The now, movie location and timer tab screens share this one key.
            spinner.setSelection(SettingsStore.getInstance(findActivity()).getInteger(0, "picon_background"));
            pixcon_background_row.setVisibility(View.VISIBLE);
            pixcon_background_row2.setVisibility(View.VISIBLE);
        } else {
            pixcon_background_row.setVisibility(View.GONE);
            pixcon_background_row2.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment4 = target;
        // The short and long click spinners load for five screens, with fallbacks 1 and 2. Their
        // rows still go GONE when hideAdvanced is set, so the spinners then hold loaded values
        // that the user cannot see.
        if ((dreamFragment4 instanceof EpgNowFragment) || (dreamFragment4 instanceof MovieLocationsFragment) || (dreamFragment4 instanceof TimerTabsFragment) || (dreamFragment4 instanceof EpgTimelineFragment) || (dreamFragment4 instanceof EpgMagazineFragment)) {
            spinner4.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "picon_short_click"));
            spinner5.setSelection(SettingsStore.getInstance(findActivity()).getInteger(2, "picon_long_click"));
            pixcon_click_row.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            pixcon_click_row2.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            pixcon_long_row.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            pixcon_long_row2.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
        } else {
            pixcon_click_row.setVisibility(View.GONE);
            pixcon_click_row2.setVisibility(View.GONE);
            pixcon_long_row.setVisibility(View.GONE);
            pixcon_long_row2.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment5 = target;
        if ((dreamFragment5 instanceof EpgNowFragment) || (dreamFragment5 instanceof EpgSingleFragment) || (dreamFragment5 instanceof TimerTabsFragment) || (dreamFragment5 instanceof EpgTimelineFragment)) {
            checkBox6.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_movie", true));
            checkBox6.setVisibility(View.GONE);
        } else {
            checkBox6.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment6 = target;
        // Channel name defaults to off. It is shown together with the picon size rows for the same
        // three screens.
        if ((dreamFragment6 instanceof EpgNowFragment) || (dreamFragment6 instanceof TimerTabsFragment) || (dreamFragment6 instanceof MovieLocationsFragment)) {
            checkBox3.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("show_channel_name", false));
            checkBox3.setVisibility(View.VISIBLE);
            // The stored picon size is shifted by one to give the spinner position. A stored 0
            // selects position 1, and a stored -1 would select position 0.
            spinner2.setSelection(SettingsStore.getInstance(findActivity()).getInteger(0, "picon_size").intValue() + 1);
            spinner2.setVisibility(View.VISIBLE);
            pixcon_row3.setVisibility(View.VISIBLE);
            pixcon_row4.setVisibility(View.VISIBLE);
        } else {
            checkBox3.setVisibility(View.GONE);
            spinner2.setVisibility(View.GONE);
            pixcon_row3.setVisibility(View.GONE);
            pixcon_row4.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment7 = target;
        if ((dreamFragment7 instanceof EpgNowFragment) || (dreamFragment7 instanceof TimerTabsFragment) || (dreamFragment7 instanceof MovieLocationsFragment) || (dreamFragment7 instanceof EpgSingleFragment)) {
            // Text size uses the same +1 shift with fallback 1, so an unset value selects position
            // 2. The single EPG screen shows it, although it has no picon size.
            spinner10.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "textsize").intValue() + 1);
            spinner10.setVisibility(View.VISIBLE);
            pixcon_row5.setVisibility(View.VISIBLE);
            pixcon_row6.setVisibility(View.VISIBLE);
        } else {
            spinner10.setVisibility(View.GONE);
            pixcon_row5.setVisibility(View.GONE);
            pixcon_row6.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment8 = target;
        // The stream button box appears for the now, movie location and single EPG screens, and
        // defaults to on.
        if ((dreamFragment8 instanceof EpgNowFragment) || (dreamFragment8 instanceof MovieLocationsFragment) || (dreamFragment8 instanceof EpgSingleFragment)) {
            checkBox7.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("show_stream_button", true));
            checkBox7.setVisibility(View.VISIBLE);
        } else {
            checkBox7.setVisibility(View.GONE);
        }
        // Only EpgNowFragment shows these two boxes. "Show after" defaults to on and channel
        // number defaults to off.
        if ((target instanceof EpgNowFragment)) {
            checkBox5.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_after", true));
            checkBox5.setVisibility(View.VISIBLE);
            checkBox16.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("show_channel_number", false));
            checkBox16.setVisibility(View.VISIBLE);
        } else {
            checkBox5.setVisibility(View.GONE);
            checkBox16.setVisibility(View.GONE);
        }
        // Card view is loaded only for EpgSingleFragment and defaults to off. Like the click rows,
        // it is hidden when hideAdvanced is set.
        if ((target instanceof EpgSingleFragment)) {
            checkBox15.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("use_cardview", false));
            checkBox15.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
        } else {
            checkBox15.setVisibility(View.GONE);
        }
        DreamFragment dreamFragment9 = target;
        // Timeline and magazine share the font, height, background, day selection and FAB controls
        // but read separate keys. Width appears only for the magazine, while description and timer
        // line appear only for the timeline.
        if ((dreamFragment9 instanceof EpgTimelineFragment)) {
            spinner6.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "eventpopup_click").intValue());
            // The font fallback depends on the device: 8 on a legacy device, 2 otherwise. The
            // stored value plus 2 is the spinner position, so the fallbacks select positions 10
            // and 4.
            int defaultFontSize = AppHelper.getInstance(findActivity()).isLegacyDevice() ? 8 : 2;
            // By this point the store has already been fetched with getInstance(findActivity())
            // for the spinner6 value just above.
            SettingsStore settingsStore = SettingsStore.requireInstance();
            spinner7.setSelection(settingsStore.getInt2(defaultFontSize, "timeline_font") + 2);
            // Timeline height falls back to 0 on a legacy device and 1 otherwise, then adds 1. An
            // unset value therefore selects position 1 or 2.
            spinner8.setSelection(SettingsStore.getInstance(findActivity()).getInteger(AppHelper.getInstance(findActivity()).isLegacyDevice() ? 0 : 1, "timeline_height").intValue() + 1);
            spinner3.setSelection(SettingsStore.getInstance(findActivity()).getInteger(0, "picon_background_timeline"));
            // The description box defaults to the legacy-device flag, so it starts checked only on
            // legacy devices.
            checkBox8.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("timeline_desc", AppHelper.getInstance(findActivity()).isLegacyDevice()));
            checkBox9.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_timerline", false));
            checkBox4.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_dayselection_timeline", true));
            checkBox14.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_fab", true));
            checkBox8.setVisibility(View.VISIBLE);
            checkBox9.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            checkBox4.setVisibility(View.VISIBLE);
            tablerow_font_row.setVisibility(View.VISIBLE);
            tablerow_height_row.setVisibility(View.VISIBLE);
            tablerow_timeline_background_row.setVisibility(View.VISIBLE);
            tablerow_font_row2.setVisibility(View.VISIBLE);
            tablerow_height_row2.setVisibility(View.VISIBLE);
            tablerow_timeline_background_row2.setVisibility(View.VISIBLE);
            tablerow_width_row.setVisibility(View.GONE);
            tablerow_width_row2.setVisibility(View.GONE);
            // On the timeline, the event popup controls follow hideAdvanced. On the magazine they
            // are always visible.
            spinner6.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            tablerow_eventpopup_row.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
            tablerow_eventpopup_row2.setVisibility(hideAdvanced ? View.GONE : View.VISIBLE);
        } else if ((dreamFragment9 instanceof EpgMagazineFragment)) {
            // The magazine reads the same eventpopup_click key as the timeline, so both screens
            // share that one setting. Every other value here uses a magazine key.
            spinner6.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "eventpopup_click").intValue());
            int defaultFontSize2 = AppHelper.getInstance(findActivity()).isLegacyDevice() ? 8 : 2;
            SettingsStore settingsStore2 = SettingsStore.requireInstance();
            spinner7.setSelection(settingsStore2.getInt2(defaultFontSize2, "magazine_font") + 2);
            // Magazine height and width are used directly as spinner positions with fallback 1,
            // unlike the timeline height's +1 shift.
            spinner8.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "magazine_height"));
            spinner9.setSelection(SettingsStore.getInstance(findActivity()).getInteger(1, "magazine_width"));
            spinner3.setSelection(SettingsStore.getInstance(findActivity()).getInteger(0, "picon_background_magazine"));
            checkBox4.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_dayselection_magazine", true));
            checkBox14.setChecked(SettingsStore.getInstance(findActivity()).getBoolean2("check_show_fab", true));
            // The magazine has no description or timer line option, so both boxes stay hidden.
            checkBox8.setVisibility(View.GONE);
            checkBox4.setVisibility(View.VISIBLE);
            checkBox9.setVisibility(View.GONE);
            tablerow_font_row.setVisibility(View.VISIBLE);
            tablerow_height_row.setVisibility(View.VISIBLE);
            tablerow_timeline_background_row.setVisibility(View.VISIBLE);
            tablerow_font_row2.setVisibility(View.VISIBLE);
            tablerow_height_row2.setVisibility(View.VISIBLE);
            tablerow_timeline_background_row2.setVisibility(View.VISIBLE);
            tablerow_width_row.setVisibility(View.VISIBLE);
            tablerow_width_row2.setVisibility(View.VISIBLE);
            spinner6.setVisibility(View.VISIBLE);
            tablerow_eventpopup_row.setVisibility(View.VISIBLE);
            tablerow_eventpopup_row2.setVisibility(View.VISIBLE);
        } else {
            // Any other target hides every timeline and magazine control, including the FAB box.
            // In the two branches above, the FAB box is checked but its visibility is left as the
            // layout defines it.
            checkBox8.setVisibility(View.GONE);
            checkBox4.setVisibility(View.GONE);
            checkBox14.setVisibility(View.GONE);
            checkBox9.setVisibility(View.GONE);
            tablerow_font_row.setVisibility(View.GONE);
            tablerow_height_row.setVisibility(View.GONE);
            tablerow_timeline_background_row.setVisibility(View.GONE);
            tablerow_font_row2.setVisibility(View.GONE);
            tablerow_height_row2.setVisibility(View.GONE);
            tablerow_timeline_background_row2.setVisibility(View.GONE);
            tablerow_width_row.setVisibility(View.GONE);
            tablerow_width_row2.setVisibility(View.GONE);
            spinner6.setVisibility(View.GONE);
            tablerow_eventpopup_row.setVisibility(View.GONE);
            tablerow_eventpopup_row2.setVisibility(View.GONE);
        }
        // Returns the same dialog created before the configuration steps; every change above acts
        // on its view.
        return create;
    }
}
