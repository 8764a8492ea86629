/*
 * Handles clicks on the player's on-screen controls; the actionId given at construction chooses
 * the behaviour, so one class serves many buttons. Id 0 opens or closes the settings panel with
 * its brightness, volume and audio delay bars, and 3 closes it. Id 4 closes the topmost open layer
 * or exits, 5 to 14 type teletext digits 0 to 9, 15 opens the channel list with bouquet tabs, 16
 * and 17 handle recording and the sleep timer, and 18 toggles the sidebar. Ids 1 and 2 offer
 * casting, and any other id locks the screen orientation. Several cases cast the target to
 * VideoActivity, so it must be one.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import app.dialog.ViewActionListener;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.tasks.TaskManager;
import app.tasks.TimerToggleTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import adapters.ClickDispatcher;
import app.autotimer2.ActionClickListener2;
import app.database.IptvDatabase;
import app.epg.ui.CancelDismissListener;
import app.epg.AppHelper;
import app.epg.ui.ChannelListAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui5.ConfirmClickListener;
import app.ui5.PromptDialogTask;
import app.ui5.VideoActivity;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * One instance per button; actionId is final, so a given instance always performs the same action.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int actionId;
    public final PlayerActivityBase target;

    public ClickHandler(PlayerActivityBase target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                PlayerActivityBase activity = this.target;
                // Works as a toggle: a visible panel is closed through hideSeekPreview, the same
                // call that case 3 makes for the panel's close button.
                if (activity.findViewById(R.id.outerLayout).getVisibility() == View.VISIBLE) {
                    activity.hideSeekPreview();
                } else {
                    View panel = activity.findViewById(R.id.outerLayout);
                    // Stays 0 when there is no player, so the delay bar then starts at the first
                    // entry.
                    int delayIndex = 0;
                    panel.setVisibility(View.VISIBLE);
                    activity.hideControls(false);
                    activity.hideSidePanels();
                    activity.prepareSettingsPanel();
                    activity.findViewById(R.id.player_panel_close).setOnClickListener(new ClickHandler(activity, 3));
                    SeekBar sizeBar = (SeekBar) activity.findViewById(R.id.player_panel_brightness_bar);
                    SeekBar positionBar = (SeekBar) activity.findViewById(R.id.player_panel_volume_bar);
                    SeekBar delayBar = (SeekBar) activity.findViewById(R.id.player_panel_delay_bar);
                    TextView sizeLabel = (TextView) activity.findViewById(R.id.player_panel_brightness_label);
                    TextView positionLabel = (TextView) activity.findViewById(R.id.player_panel_volume_label);
                    TextView delayLabel = (TextView) activity.findViewById(R.id.player_panel_delay_label);
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // SeekBar.setMin exists only from Android 8.0, so the minimum is reset only
                    // there.
                    if (sdkVersion >= 26) {
                        WindowHelpers.resetSeekBarMin(sizeBar);
                    }
                    // Brightness runs 0 to 10. A negative level puts the bar at the middle, 5.
                    sizeBar.setMax(10);
                    if (activity.getBrightnessLevel() >= 0) {
                        sizeBar.setProgress(activity.getBrightnessLevel());
                    } else {
                        sizeBar.setProgress(5);
                    }
                    sizeLabel.setText(activity.getString(R.string.osd_brightness) + " (" + sizeBar.getProgress() + ")");
                    if (sdkVersion >= 26) {
                        WindowHelpers.resetSeekBarMin(positionBar);
                    }
                    // Volume runs 0 to 15 and falls back to 0 when the level is negative.
                    positionBar.setMax(15);
                    if (activity.getVolume() >= 0) {
                        positionBar.setProgress(activity.getVolume());
                    } else {
                        positionBar.setProgress(0);
                    }
                    positionLabel.setText(activity.getString(R.string.osd_volume) + " (" + positionBar.getProgress() + ")");
                    if (sdkVersion >= 26) {
                        WindowHelpers.resetSeekBarMin(delayBar);
                    }
                    VideoActivity videoActivity = (VideoActivity) activity;
                    AppHelper.getInstance(videoActivity);
                    // The delay bar moves over indices of the list from
                    // AppHelper.getLabelWithDate, not over seconds, so its max is the last index.
                    delayBar.setMax(AppHelper.getLabelWithDate().size() - 1);
                    BasePlayer player = activity.player;
                    if (player != null) {
                        // Sync position is in milliseconds; integer division by 1000 gives whole
                        // seconds, so 1500 ms becomes 1.
                        long delaySeconds = player.getSyncPosition() / 1000L;
                        AppHelper.getInstance(videoActivity);
                        ArrayList<Integer> delays = AppHelper.getLabelWithDate();
                        Iterator<Integer> iterator = delays.iterator();
                        delayIndex = 0;
                        // Finds the index of the entry equal to the current delay. If none
                        // matches, the middle index is used, so 21 entries give 10.
                        while (true) {
                            if (!iterator.hasNext()) {
                                AppHelper.log("Delay not found: " + delaySeconds, false, false, false);
                                delayIndex = delays.size() / 2;
                                break;
                            }
                            if (iterator.next().equals((int) delaySeconds)) {
                                break;
                            }
                            delayIndex++;
                        }
                    }
                    delayBar.setProgress(delayIndex);
                    // The label shows the option value for the bar's index, not the raw index.
                    delayLabel.setText(activity.getString(R.string.menu_audio_delay) + " (" + activity.getOptionValue(delayBar.getProgress()) + ")");
                    // Codes 0, 1 and 2 tell SettingSeekListener which setting each bar controls.
                    sizeBar.setOnSeekBarChangeListener(new SettingSeekListener(activity, sizeLabel, 0));
                    positionBar.setOnSeekBarChangeListener(new SettingSeekListener(activity, positionLabel, 1));
                    delayBar.setOnSeekBarChangeListener(new SettingSeekListener(activity, delayLabel, 2));
                    // Brought to front so the panel draws above the video and the other views in
                    // its parent.
                    activity.findViewById(R.id.outerLayout).bringToFront();
                    activity.panelVisible = true;
                }
                return;
            }

            case 1:
                // The cast dialog is shown only when casting is available and toolbar space is 7
                // or less; otherwise the button minimizes the player.
                if (target.isCastAvailable() && target.getToolbarSpace() <= 7)
                    target.showCastDialog();
                else
                    target.minimizePlayer(false);
                break;

            case 10:
                // Ids 5 to 14 each append the digit actionId minus 5, so id 10 adds 5.
                PlayerActivityBase.appendTeletextDigit(target, 5);
                break;
            case 11:
                PlayerActivityBase.appendTeletextDigit(target, 6);
                break;
            case 12:
                PlayerActivityBase.appendTeletextDigit(target, 7);
                break;
            case 13:
                PlayerActivityBase.appendTeletextDigit(target, 8);
                break;
            case 14:
                PlayerActivityBase.appendTeletextDigit(target, 9);
                break;

            case 2:
                // Without cast support, the click does nothing.
                if (!target.isCastAvailable())
                return;

            target.showCastDialog();
            return;

            case 3:
                target.hideSeekPreview();
            return;

            case 4:
                // Each click closes only the first open layer, checked in the order overlay,
                // sidebar, settings panel, and returns at once.
                if (target.findViewById(R.id.overlayView).getVisibility() == View.VISIBLE) {
                    target.hideOverlay();
                    return;
                }

                if (((VideoActivity)target).findViewById(R.id.sidebarView).getVisibility() == View.VISIBLE) {
                    target.hideSidebar();
                    return;
                }

                if (target.findViewById(R.id.outerLayout).getVisibility() == View.VISIBLE) {
                    target.hideSeekPreview();
                    return;
                }

                // The activity is left only when no layer is open. The static exitRequested flag
                // is set before finish, so it is already true when teardown runs.
                BasePlayerActivity.exitRequested = true;
                target.finish();
            return;

            case 5:
                PlayerActivityBase.appendTeletextDigit(target, 0);
                return;

            case 6:
                PlayerActivityBase.appendTeletextDigit(target, 1);
                return;

            case 7:
                PlayerActivityBase.appendTeletextDigit(target, 2);
                return;

            case 8:
                PlayerActivityBase.appendTeletextDigit(target, 3);
                return;

            case 9:
                PlayerActivityBase.appendTeletextDigit(target, 4);
                return;

            case 15: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                ArrayList<TextView> tabs = videoActivity.bouquetTabs;
                // Opens the channel list overlay; its close button uses ControlClickListener id 15
                // on the same activity.
                videoActivity.hideControls(true);
                ((ImageButton) videoActivity.findViewById(R.id.player_channel_list_close)).setOnClickListener(new ControlClickListener(videoActivity, 15));
                ListView listView = (ListView) videoActivity.findViewById(R.id.player_channel_list);
                videoActivity.findViewById(R.id.overlayView).setVisibility(View.VISIBLE);
                // The list starts hidden, with an empty adapter bound to the bouquet named by
                // VideoActivity.bouquetRef and given the list view itself.
                listView.setVisibility(View.GONE);
                listView.setAdapter(new ChannelListAdapter(videoActivity, new String[0], new int[0], videoActivity, videoActivity, listView, AppHelper.getInstance(videoActivity).findBouquetByRef(VideoActivity.bouquetRef)));
                // The height is the video height less 50 dp converted to pixels.
                listView.getLayoutParams().height = videoActivity.getVideoHeight() - AppHelper.dpToPx(50);
                try {
                    Iterator<ServiceItem> iterator = AppHelper.getInstance(videoActivity).getBouquetServices(AppHelper.getInstance(videoActivity).findBouquetByRef(VideoActivity.bouquetRef)).iterator();
                    int position = 0;
                    // Scrolls to the service whose ref matches the current event. With no match,
                    // position ends at the service count, and that value is passed to
                    // setSelectionFromTop.
                    while (true) {
                        if (!iterator.hasNext()) {
                            listView.setSelectionFromTop(position, 0);
                            break;
                        }
                        ServiceItem service = iterator.next();
                        if (service != null && service.getRef() != null && VideoActivity.currentEvent != null && service.getRef().equals(VideoActivity.currentEvent.getRef())) {
                            listView.setSelectionFromTop(position, 0);
                            break;
                        }
                        position++;
                    }
                    ViewGroup tabBar = (LinearLayout) videoActivity.findViewById(R.id.player_bouquet_tabs);
                    try {
                        // Old tabs are removed and the list cleared first, so reopening the list
                        // does not add a second set; errors here are ignored.
                        for (TextView tab : tabs) {
                            tabBar.removeView(tab);
                        }
                        tabs.clear();
                    } catch (Exception e) {}
                    for (Bouquet bouquet : (java.util.List<Bouquet>) videoActivity.getBouquets()) {
                        TextView tab = new TextView(videoActivity);
                        tab.setText(bouquet.getName());
                        tab.setTextColor(videoActivity.getResources().getColor(android.R.color.white));
                        tab.setMaxLines(1);
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 17 sp.
                        tab.setTextSize(2, 17.0F);
                        // The tab whose name equals bouquetRef is shown bold, since style 1 is
                        // Typeface.BOLD. String.valueOf turns a null name into "null" instead of
                        // throwing.
                        if (String.valueOf(bouquet.getName()).equals(VideoActivity.bouquetRef)) {
                            tab.setTypeface(null, 1);
                        }
                        // Each tab gets ViewActionListener action 4, which receives the tab and
                        // the list.
                        tab.setOnClickListener(new ViewActionListener(videoActivity, (Object) tab, listView, 4));
                        tab.setPadding(0, 0, AppHelper.dpToPx(10), 0);
                        tabBar.addView(tab);
                        tabs.add(tab);
                    }
                    tabBar.getChildCount();
                    return;
                } catch (Exception e) {}
                return;
            }

            case 17: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                // Asks before turning the sleep timer off; only the yes button acts, through
                // PromptDialogTask action 2.
                AlertDialog.Builder builder = new AlertDialog.Builder(videoActivity, AppHelper.getInstance(videoActivity).getThemeResource());
                builder.setTitle(R.string.sleep_timer_off_title);
                builder.setMessage(R.string.sleep_timer_off_message);
                builder.setPositiveButton(R.string.dialog_yes, new ConfirmClickListener(new PromptDialogTask(videoActivity), 2));
                builder.setNegativeButton(R.string.dialog_no, null);
                Dialog dialog = builder.create();
                try {
                    // show is wrapped so that a failure to display is ignored.
                    dialog.show();
                } catch (Exception e) {}
                return;
            }

            case 16: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                AppHelper.getInstance(videoActivity);
                // With the timer dialog turned off, a TimerToggleTask for the current event is
                // queued at once, with no dialog.
                if (!AppHelper.useTimerDialog) {
                    TaskManager.getInstance(videoActivity).addTask(new TimerToggleTask("Add timer", 2, VideoActivity.currentEvent, false));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(videoActivity, R.style.Theme_DreamEPG_Dialog_Light);
                    View dialogView = videoActivity.getLayoutInflater().inflate(R.layout.dialog_record_timer, null);
                    builder.setView(dialogView);
                    TextView nameInput = (EditText) dialogView.findViewById(R.id.record_dialog_name);
                    ChannelItem channel = VideoActivity.currentEvent;
                    // The name field is prefilled only when the current event has a non-empty
                    // title.
                    if (channel != null && channel.getTitle() != null && VideoActivity.currentEvent.getTitle().length() > 0) {
                        nameInput.setText(VideoActivity.currentEvent.getTitle());
                    }
                    (videoActivity.startTimeView = (TextView) dialogView.findViewById(R.id.record_dialog_date)).setOnClickListener(new ControlClickListener(videoActivity, 13));
                    (videoActivity.endTimeView = (TextView) dialogView.findViewById(R.id.record_dialog_time)).setOnClickListener(new ControlClickListener(videoActivity, 14));
                    // The proposed time goes into lastUpdateDate on the activity, shared with the
                    // date and time views, which use ControlClickListener ids 13 and 14. It is
                    // five minutes after the event start, so 20:15 gives 20:20, or one hour from
                    // now when there is no event or start time.
                    ChannelItem currentChannel = VideoActivity.currentEvent;
                    if (currentChannel != null && currentChannel.startTime != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(VideoActivity.currentEvent.startTime);
                        calendar.add(Calendar.MINUTE, 5);
                        videoActivity.lastUpdateDate = calendar.getTime();
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.HOUR, 1);
                        videoActivity.lastUpdateDate = calendar.getTime();
                    }
                    TextView dateView = videoActivity.startTimeView;
                    FastDateFormat dateFormatter = IptvDatabase.getDayLabelFormat5();
                    Date timerDate = videoActivity.lastUpdateDate;
                    // Both views show the same lastUpdateDate: one with getDayLabelFormat5 plus
                    // the time_suffix string, the other with getDayLabelFormat1.
                    dateView.setText(dateFormatter.format(timerDate) + " " + videoActivity.getString(R.string.time_suffix));
                    TextView timeView = videoActivity.endTimeView;
                    FastDateFormat timeFormatter = IptvDatabase.getDayLabelFormat1();
                    Date timerTime = videoActivity.lastUpdateDate;
                    timeView.setText(timeFormatter.format(timerTime));
                    builder.setTitle(R.string.record_dialog_title);
                    builder.setMessage(R.string.record_dialog_message);
                    // Record passes the name field to ActionClickListener2 action 10; cancel uses
                    // CancelDismissListener 28.
                    builder.setPositiveButton(R.string.key_record, new ActionClickListener2(10, videoActivity, nameInput));
                    builder.setNegativeButton(R.string.dialog_cancel, new CancelDismissListener(28));
                    Dialog dialog = builder.create();
                    try {
                        dialog.show();
                    } catch (Exception e) {}
                }
                return;
            }

            case 18:
                // A visible sidebar is hidden; otherwise it is shown with sidebarText, and the
                // controls and other side panels are hidden.
                if (((VideoActivity)target).findViewById(R.id.sidebarView).getVisibility() == View.VISIBLE) {
                    target.hideSidebar();
                } else {
                    ((VideoActivity)target).findViewById(R.id.sidebarView).setVisibility(View.VISIBLE);
                    TextView sidebarTextView = (TextView) target.findViewById(R.id.player_sidebar_text);
                    sidebarTextView.setText(target.sidebarText);
                    target.hideControls(false);
                    target.hideSidePanels();
                    target.updateSidebar();
                    // Clicking the sidebar text goes to ClickDispatcher action 16.
                    sidebarTextView.setOnClickListener(new ClickDispatcher(16, target, sidebarTextView));
                    target.panelVisible = true;
                }
                return;

            default:
                // Every id outside 0 to 18 lands here: the top bar is shown, the controls and side
                // panels are hidden, and the orientation is locked.
                target.findViewById(R.id.player_top_bar).setVisibility(View.VISIBLE);
                target.hideControls(false);
                target.hideSidePanels();
                target.orientationLocked = true;
                // 14 is ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps the current rotation.
                target.setRequestedOrientation(14);
                target.findViewById(R.id.player_top_bar).setVisibility(View.VISIBLE);
                target.showLockOverlay();
                break;
        }
    }
}
