/*
 * Handles the click of many different dialogs in one class: kind picks the branch in onClick, and
 * owner and argument carry that branch's context, typically the object that built the dialog and
 * the widget or data it reads. The before-padding and after-padding dialogs in this document build
 * it with kinds 0 and 1 and an EditText. Those branches write the padding into the shared
 * TimerEditFragment.currentTimer and then call updateTimerLabels back on the settings fragment.
 * Other kinds read a date or time picker, a power command list, a spinner, preference rows or
 * text, and then restart services or queue tasks through TaskManager and TaskManager2.
 */
package app.autotimer2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.Preference;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.tasks.AddFavoriteJob;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.tasks.TimerToggleTask;
import app.ui3.DateChoiceListener;
import app.ui3.DatePickerFragment;
import app.ui3.DreamFragment;
import app.ui3.TimePickerFragment;
import app.ui5.ActivityHost;
import app.ui5.BaseNavigationActivity;
import app.ui5.MovieLocationClickListener;
import app.ui5.SettingsStore;
import app.ui5.SpinnerDialogClickListener;
import app.ui5.TextDialogClickListener;
import app.ui5.VideoActivity;

import de.zenrotec.dreamepg.BackgroundServicePlayer;
import de.zenrotec.dreamepg.DownloadServicePlayer;
import de.zenrotec.dreamepg.PlayerVideoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public final class ActionClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Branch selector for onClick: values 0 to 9 each have their own case, and any other value
     * falls to the default branch, which adds an instant timer.
     */
    public final int kind;
    /**
     * Context object cast to a different type in each branch, for example the
     * TimerBeforeClickListener for kind 0 or the activity for kinds 5 and 6; a mismatched type
     * makes the cast throw ClassCastException.
     */
    public final Object owner;
    /**
     * Second context value, also cast per branch: an EditText, picker dialog, Bouquet, list,
     * Intent, Spinner, Preference or String.
     */
    public final Object argument;

    public ActionClickListener2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
    }

    /**
     * The clicked index i matters only for kinds 5 and 8, where it selects an entry; every other
     * branch ignores it.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.argument;
        Object obj2 = this.owner;
        switch (this.kind) {
            case 0:
                // The text is parsed as an int, and an empty field counts as 0. A number beyond int
                // range makes Integer.valueOf throw here, and the labels are not refreshed.
                String startText = ((EditText) obj).getText().toString();
                TimerEditFragment.currentTimer.startPadding = startText.isEmpty() ? 0 : Integer.valueOf(startText);
                ((TimerBeforeClickListener) obj2).settings.updateTimerLabels();
                return;
            // Same as kind 0 but for the end padding and the after-padding listener; an empty
            // field stores 0, not null, so the label shows a number rather than the to-end text.
            case 1:
                String endText = ((EditText) obj).getText().toString();
                TimerEditFragment.currentTimer.endPadding = endText.isEmpty() ? 0 : Integer.valueOf(endText);
                ((TimerAfterClickListener) obj2).settings.updateTimerLabels();
                return;
            case 2:
                DatePicker datePicker = ((DatePickerDialog) obj).getDatePicker();
                // The calendar starts at the current moment, so the resulting Date keeps the
                // present time of day and takes only year, month and day from the picker.
                Calendar instance = Calendar.getInstance();
                instance.set(1, datePicker.getYear());
                instance.set(2, datePicker.getMonth());
                instance.set(5, datePicker.getDayOfMonth());
                DatePickerFragment datePickerFragment = (DatePickerFragment) obj2;
                DateChoiceListener dateChoiceListener = datePickerFragment.listener;
                Date time = instance.getTime();
                // The fragment's tag must hold a decimal number, or Integer.parseInt throws; that
                // number is passed to the listener together with the date.
                dateChoiceListener.onDateSelected(Integer.parseInt(datePickerFragment.getTag()), time);
                return;
            case 3:
                BaseNavigationActivity baseNavigationActivity = DreamFragment.activity;
                Intent intent = new Intent(baseNavigationActivity, BackgroundServicePlayer.class);
                intent.addFlags(268435456);
                intent.putExtra("UPDATE_EPG", true);
                intent.putExtra("UPDATE_MOVIELINK", true);
                // The bouquet title itself becomes a boolean extra key, so the service receives it
                // as a flag beside the two update flags.
                intent.putExtra(((Bouquet) obj).bouquetTitle, true);
                // The running service is stopped first and then started again with the intent that
                // carries these extras.
                DreamFragment.activity.stopService(new Intent(DreamFragment.activity, BackgroundServicePlayer.class));
                AppHelper appHelper = AppHelper.getInstance(DreamFragment.activity);
                BaseNavigationActivity baseNavigationActivity2 = DreamFragment.activity;
                appHelper.getClass();
                AppHelper.startServiceCompat(baseNavigationActivity2, intent);
                return;
            case 4:
                try {
                    TimePickerDialog timePickerDialog = (TimePickerDialog) obj;
                    // The dialog's own onClick runs first with -1 as the button, then the fragment
                    // notifies its listener; an exception in either step is swallowed.
                    timePickerDialog.onClick(timePickerDialog, -1);
                    TimePickerFragment timePickerFragment = (TimePickerFragment) obj2;
                    timePickerFragment.notifyListener();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 5:
                // The list holds numeric strings in the same order as the dialog rows; the entry
                // at the clicked index is parsed and sent, e.g. index 1 of ["1", "2"] sends 2.
                Integer parseInt = Integer.parseInt((String) ((ArrayList) obj).get(i));
                BaseNavigationActivity baseNavigationActivity3 = (BaseNavigationActivity) obj2;
                baseNavigationActivity3.sendPowerCommand(parseInt);
                return;
            case 6:
                // The Intent must carry an int extra named ID; its notification is cancelled
                // before the downloads stop.
                TaskManager.cancelNotification(((Intent) obj).getExtras().getInt("ID"));
                TaskManager taskManager = TaskManager.getInstance((BaseNavigationActivity) obj2);
                taskManager.getClass();
                AppHelper.log("Taskmanager: Cancelling downloads", false, false, false);
                try {
                    // isLoading is set before cancelling, and moveRunning is cleared before
                    // cancel(true) interrupts the runner; exceptions here are ignored, so the
                    // queue is still cleared.
                    AppHelper.isLoading = true;
                    AsyncTask asyncTask = taskManager.moveTaskRunner;
                    if (asyncTask != null) {
                        taskManager.moveRunning = false;
                        asyncTask.cancel(true);
                    }
                } catch (Exception unused2) {
                }
                // Pending moves are dropped even when no runner existed.
                taskManager.moveTaskQueue.clear();
                try {
                    ((BaseNavigationActivity) obj2).getClass();
                    ((BaseNavigationActivity) obj2).stopService(new Intent(((BaseNavigationActivity) obj2), DownloadServicePlayer.class));
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 7:
                // The spinner position goes to AddFavoriteJob; the name and reference come from
                // the player's current service and the bouquet from the static
                // VideoActivity.bouquetRef.
                int selectedItemPosition = ((Spinner) obj).getSelectedItemPosition();
                SpinnerDialogClickListener spinnerDialogClickListener = (SpinnerDialogClickListener) obj2;
                TaskManager2 taskManager2 = TaskManager2.getInstance(spinnerDialogClickListener.activity);
                PlayerVideoActivity playerVideoActivity = spinnerDialogClickListener.activity;
                taskManager2.addTask(new AddFavoriteJob("Add fav " + playerVideoActivity.serviceName, playerVideoActivity.serviceName, playerVideoActivity.serviceRef, VideoActivity.bouquetRef, false, selectedItemPosition, 0));
                playerVideoActivity.setupPlayerView();
                // After queueing, the player view is rebuilt and FAVORITES_REFRESHED is passed to
                // AppHelper.runInBackground.
                AppHelper.getInstance(playerVideoActivity).runInBackground(null, "FAVORITES_REFRESHED");
                return;
            case 8:
                Preference preference = (Preference) obj;
                // Row 0 resets the setting and summary to an empty string; any other row i stores
                // movieLocations[i], so that array must line up with the dialog rows, including
                // its first slot.
                if (i == 0) {
                    SettingsStore.requireInstance().setString("default_movie_location", "");
                    ActivityHost.updateSummary(preference, "");
                    return;
                }
                SettingsStore.requireInstance().setString("default_movie_location", ((MovieLocationClickListener) obj2).movieLocations[i]);
                ActivityHost.updateSummary(preference, ((MovieLocationClickListener) obj2).movieLocations[i]);
                return;
            // The String argument becomes the activity's title text.
            case 9:
                ((TextDialogClickListener) obj2).activity.setTitleText((String) obj);
                return;
            default:
                // Builds an instant timer that runs from now to the player's lastUpdateDate and is
                // named from the text field.
                ChannelItem channelItem = new ChannelItem();
                channelItem.setName(((EditText) obj).getText().toString());
                channelItem.setStartTime(new Date());
                VideoActivity videoActivity = (VideoActivity) obj2;
                channelItem.setEndTime(videoActivity.lastUpdateDate);
                // With a current EPG event the timer takes that event's title and reference;
                // otherwise the player's service name and reference are used.
                ChannelItem channelItem2 = VideoActivity.currentEvent;
                if (channelItem2 != null) {
                    channelItem.setTitle(channelItem2.getTitle());
                    channelItem.setRef(VideoActivity.currentEvent.getRef());
                } else {
                    channelItem.setTitle(videoActivity.serviceName);
                    channelItem.setRef(videoActivity.serviceRef);
                }
                TaskManager taskManager3 = TaskManager.getInstance(videoActivity);
                // A random UUID makes each task name distinct, so two timers with the same text
                // still become separate tasks.
                taskManager3.addTask(new TimerToggleTask("Add timer " + UUID.randomUUID().toString(), channelItem));
                return;
        }
    }
}
