/*
 * Runs the EPG timeline screen. It inflates the layout, takes the DreamTimelineView held by
 * AppHelper, builds a row of twenty day buttons and three floating shortcut buttons, and keeps
 * them in step with the view. The fragment registers with AppHelper as a PropertyChangeListener in
 * onCreateView and unregisters in onDestroyView; in between, propertyChange routes named events to
 * view updates, dialogs or helper tasks, most of them run through runOnUiThread. setupDayButtons,
 * updateDayColors and performDelete share todayCalendar: updateDayColors truncates it to midnight,
 * and performDelete resets it to now. onResume either jumps the view to now or just refreshes it,
 * and onViewCreated reopens an editor that static flags ask for.
 */
package app.epg.timeline;

import de.zenrotec.dreamepg.R;

import app.autotimer.ChannelList;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;

import androidx.core.view.constants.FlPFDGtVJpscNP;

import app.autotimer2.TimerEditFragment;

import app.cache.DispatchRunnable;

import app.database.IptvDatabase;

import app.dialog.BouquetSelectionSheet;
import app.dialog.ListSheetFragment;

import app.epg.AppHelper;

import app.epg2.ListController;

import app.tasks2.DispatchTask;

import app.ui3.DreamFragment;

import app.ui5.CommonUtils;
import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;

import epg.single.EpgSingleFragment;
import epg.single.EpgSingleListAdapter;

import epg.loader.DaySelectionVisibilityRunnable;
import epg.loader.PrimeTimeDayClickListener;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Listens for named property events from AppHelper and turns each into an action on the shared
 * timeline view.
 */
public class EpgTimelineFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * When set, the next onViewCreated clears this flag and opens the detail view for
     * pendingEvent, if that is non-null, instead of checking the timer flags.
     */
    public static boolean pendingReload;
    public static ChannelItem pendingEvent;
    public BouquetSelectionSheet bouquetDialog;
    public View rootView;
    public DreamTimelineView timelineView;
    /**
     * Holds the twenty day buttons in layout order, so list index n is the button for n days after
     * todayCalendar; updateDayColors relies on this order.
     */
    public final ArrayList dayButtons = new ArrayList();
    public Timer refreshTimer = null;
    /**
     * Set to the current time by the initializer and by performDelete, then cut to midnight in
     * place by updateDayColors.
     */
    public Calendar todayCalendar = Calendar.getInstance(AppHelper.getAppTimeZone());
    public ListSheetFragment timeDialog = null;
    /**
     * Stays false until the first onResume that has a timeline view, which forces a jumpToNow that
     * time.
     */
    public boolean initialized = false;
    /**
     * Despite its name, this holds the Bouquet last applied in onResume, and its ref is compared
     * to detect a bouquet change.
     */
    public Bouquet lastSelectedEvent = null;

    /**
     * Does nothing to the buttons when there is no timeline view, but it still calls
     * updateDayColors, which returns early in that case.
     */
    public final void setupDayButtons() {
        if (this.timelineView != null) {
            ((ImageButton) this.rootView.findViewById(R.id.epg_button_bouquets)).setOnClickListener(new TimelineButtonListener(this, 0));
            ((ImageButton) this.rootView.findViewById(R.id.epg_button_calendar)).setOnClickListener(new TimelineButtonListener(this, 1));
            // Field 7 of Calendar is DAY_OF_WEEK, so the labels start from the weekday of
            // todayCalendar.
            int i = this.todayCalendar.get(7);
            // Must return at least twenty labels, because the loop below reads one label for each
            // button by index.
            List weekdayLabels = IptvDatabase.getWeekdayLabels(i);
            Button button = (Button) this.rootView.findViewById(R.id.day_button_1);
            Button button2 = (Button) this.rootView.findViewById(R.id.day_button_2);
            Button button3 = (Button) this.rootView.findViewById(R.id.day_button_3);
            Button button4 = (Button) this.rootView.findViewById(R.id.day_button_4);
            Button button5 = (Button) this.rootView.findViewById(R.id.day_button_5);
            Button button6 = (Button) this.rootView.findViewById(R.id.day_button_6);
            Button button7 = (Button) this.rootView.findViewById(R.id.day_button_7);
            Button button8 = (Button) this.rootView.findViewById(R.id.day_button_8);
            Button button9 = (Button) this.rootView.findViewById(R.id.day_button_9);
            Button button10 = (Button) this.rootView.findViewById(R.id.day_button_10);
            Button button11 = (Button) this.rootView.findViewById(R.id.day_button_11);
            Button button12 = (Button) this.rootView.findViewById(R.id.day_button_12);
            Button button13 = (Button) this.rootView.findViewById(R.id.day_button_13);
            Button button14 = (Button) this.rootView.findViewById(R.id.day_button_14);
            Button button15 = (Button) this.rootView.findViewById(R.id.day_button_15);
            Button button16 = (Button) this.rootView.findViewById(R.id.day_button_16);
            Button button17 = (Button) this.rootView.findViewById(R.id.day_button_17);
            Button button18 = (Button) this.rootView.findViewById(R.id.day_button_18);
            Button button19 = (Button) this.rootView.findViewById(R.id.day_button_19);
            Button button20 = (Button) this.rootView.findViewById(R.id.day_button_20);
            // Clearing first keeps the list at exactly twenty entries when this runs again from
            // onResume.
            this.dayButtons.clear();
            this.dayButtons.add(button);
            this.dayButtons.add(button2);
            this.dayButtons.add(button3);
            this.dayButtons.add(button4);
            this.dayButtons.add(button5);
            this.dayButtons.add(button6);
            this.dayButtons.add(button7);
            this.dayButtons.add(button8);
            this.dayButtons.add(button9);
            this.dayButtons.add(button10);
            this.dayButtons.add(button11);
            this.dayButtons.add(button12);
            this.dayButtons.add(button13);
            this.dayButtons.add(button14);
            this.dayButtons.add(button15);
            this.dayButtons.add(button16);
            this.dayButtons.add(button17);
            this.dayButtons.add(button18);
            this.dayButtons.add(button19);
            this.dayButtons.add(button20);
            int index = 0;
            for (Button button21 : (ArrayList<Button>) this.dayButtons) {
                button21.setText((CharSequence) weekdayLabels.get(index));
                // The listener gets the button's index, which is the day offset the button stands
                // for.
                button21.setOnClickListener(new PrimeTimeDayClickListener(this, index, 1));
                index++;
            }
            int screenWidth = AppHelper.getInstance(DreamFragment.activity).getScreenWidth();
            int dpToPx = AppHelper.dpToPx(48);
            // The divisor is twenty buttons plus two extra slots, so 22.
            int size = this.dayButtons.size() + 1 + 1;
            // widen the day buttons to fill the screen when there is room
            if (dpToPx * size < screenWidth) {
                // For example, if dpToPx(48) gives 144 and the screen is 3200 px wide, 144 × 22 =
                // 3168 is below 3200, so each button becomes 3200 / 22 = 145 px; on a narrower
                // screen the widths from the layout stay as they are.
                int buttonWidth = screenWidth / size;
                Iterator it = this.dayButtons.iterator();
                while (it.hasNext()) {
                    ((Button) it.next()).getLayoutParams().width = buttonWidth;
                }
            }
        }
        updateDayColors();
    }

    public final void updateFabVisibility() {
        // The floating menu is shown unless the setting is explicitly false, since the default is
        // true.
        if (SettingsStore.requireInstance().getBoolean2("check_show_fab", true)) {
            this.rootView.findViewById(R.id.fabMenu).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.fabMenu).setVisibility(View.GONE);
        }
    }

    /**
     * Gives the selected text colour to the button whose index equals the shown day's offset from
     * today, and the normal colour to all other buttons.
     */
    public final void updateDayColors() {
        if (this.timelineView != null) {
            Calendar currentDate = this.timelineView.getCurrentDate();
            StringBuilder sb = new StringBuilder(FlPFDGtVJpscNP.lZfgdeMQrPzGW);
            sb.append(currentDate.getTime());
            String logMessage = sb.toString();
            AppHelper.log(logMessage, false, false, false);
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so both calendars
            // are cut to midnight before the day difference is taken.
            this.todayCalendar.set(11, 0);
            this.todayCalendar.set(12, 0);
            this.todayCalendar.set(13, 0);
            this.todayCalendar.set(14, 0);
            currentDate.set(11, 0);
            currentDate.set(12, 0);
            currentDate.set(13, 0);
            currentDate.set(14, 0);
            StringBuilder dateLog = new StringBuilder("todayDate ");
            dateLog.append(this.todayCalendar.getTime());
            dateLog.append(" currentDate ");
            dateLog.append(currentDate.getTime());
            AppHelper.log(dateLog.toString(), false, false, false);
            // index of the shown day counted from today
            int i = (int) (((currentDate.getTimeInMillis() + 3600000) - this.todayCalendar.getTimeInMillis()) / 86400000L);
            // Any positive gap that still divides to 0 counts as the next day.
            if (i == 0 && currentDate.getTimeInMillis() - this.todayCalendar.getTimeInMillis() > 0) {
                i = 1;
            }
            // A shown day before today marks no button.
            if (currentDate.getTimeInMillis() + 3600000 < this.todayCalendar.getTimeInMillis()) {
                i = -1;
            }
            Iterator it = this.dayButtons.iterator();
            int index = 0;
            while (it.hasNext()) {
                Button button = (Button) it.next();
                if (index == i) {
                    button.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.colorDayButtonTextSelected));
                } else {
                    button.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.colorDayButtonText));
                }
                index++;
            }
        }
    }

    @Override
    public final void restoreListPosition() {
    }

    @Override
    public final void performDelete() {
        // todayCalendar is a fresh instance here, at the current time rather than midnight, until
        // updateDayColors truncates it again.
        this.todayCalendar = Calendar.getInstance(AppHelper.getAppTimeZone());
        DreamTimelineView dreamTimelineView = this.timelineView;
        if (dreamTimelineView != null) {
            dreamTimelineView.refreshNow();
        }
        // Passes the EpgSingleFragment class name with the "REFRESH_FINISHED" name after the
        // timeline has been refreshed.
        AppHelper.getInstance(DreamFragment.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
    }

    @Override
    public final void resetState() {
        DreamTimelineView dreamTimelineView = this.timelineView;
        if (dreamTimelineView != null) {
            dreamTimelineView.clearSelection();
        }
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.timeline_title);
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Without the activity, the dialogs and runOnUiThread calls below have nothing to run on,
        // so every event is dropped.
        if (DreamFragment.activity == null) {
            return;
        }
        if ("SHOW_DETAILVIEW".equals(propertyChangeEvent.getPropertyName()) && this.timelineView != null) {
            showDetailEpgView(DreamFragment.activity, getCurrentEvent(), null, null, false);
            return;
        }
        if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(propertyChangeEvent.getPropertyName())) {
            getActivity().runOnUiThread(new TimelineTask(this, 0));
            return;
        }
        if ("PICON_DOWNLOADED".equals(propertyChangeEvent.getPropertyName())) {
            getActivity().runOnUiThread(new TimelineTask(this, 1));
            return;
        }
        if ("SHOW_SINGLE_VIEW_SERVICE".equals(propertyChangeEvent.getPropertyName()) && this.timelineView != null) {
            showSingleEpgView(DreamFragment.activity, getCurrentBouquet(), (ServiceItem) propertyChangeEvent.getNewValue(), null, null);
            return;
        }
        // The branches are tested in order and each returns, so only the first name that matches
        // acts; EVENT_SELECTED with a timeline view takes the else branch at the end.
        if (!"EVENT_SELECTED".equals(propertyChangeEvent.getPropertyName()) || this.timelineView == null) {
            // Only the matching fragment class recolours the day buttons when the view's date
            // changes.
            if ("TIMELINE_CURRENTDATE_CHANGED".equals(propertyChangeEvent.getPropertyName()) && this.timelineView != null && isSameFragmentClass()) {
                updateDayColors();
                return;
            }
            if ("EPG_TIMELINE_TIME_SELECTED".equals(propertyChangeEvent.getPropertyName()) && this.timelineView != null) {
                DreamFragment.activity.runOnUiThread(new TimelineEventTask(this, propertyChangeEvent, 0));
                return;
            }
            if ("EPG_TIMELINE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName()) && this.timelineView != null) {
                DreamFragment.activity.runOnUiThread(new TimelineEventTask(this, propertyChangeEvent, 1));
                return;
            }
            // Bouquet choices made in other EPG views, and in the control view, only clear the
            // selection here and do not reload the timeline.
            if ("EPG_SINGLE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
                return;
            }
            if ("EPG_NOW_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
                return;
            }
            if ("EPG_MAGAZINE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
                return;
            }
            if ("EPG_STREAMZAP_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
                return;
            }
            if ("CONTROL_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
                return;
            }
            if (this.timelineView != null && "EPG_SINGLE_DATA_AVAILABLE".equals(propertyChangeEvent.getPropertyName())) {
                DreamFragment.activity.runOnUiThread(new TimelineTask(this, 2));
                return;
            }
            // The four timer events are ignored unless isSameFragmentClass() is true.
            if (this.timelineView != null && ("TIMER_DATA_AVAILABLE".equals(propertyChangeEvent.getPropertyName()) || "TIMER_REMOVED".equals(propertyChangeEvent.getPropertyName()) || "TIMER_STATE_CHANGED".equals(propertyChangeEvent.getPropertyName()) || "TIMER_CONTENT_CHANGED".equals(propertyChangeEvent.getPropertyName()))) {
                if (isSameFragmentClass()) {
                    DreamFragment.activity.runOnUiThread(new TimelineTask(this, 3));
                    return;
                }
                return;
            }
            if (this.timelineView != null && "TIMELINE_FONT_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                // The event's new value must be an Integer, or the cast throws ClassCastException.
                Integer newValue = (Integer) propertyChangeEvent.getNewValue();
                DreamFragment.activity.runOnUiThread(new TimelineSelectionTask(this, newValue, 0));
                return;
            }
            if (this.timelineView != null && "TIMELINE_HEIGHT_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                Integer newValue = (Integer) propertyChangeEvent.getNewValue();
                DreamFragment.activity.runOnUiThread(new TimelineSelectionTask(this, newValue, 1));
                return;
            }
            if (this.timelineView != null && "TIMELINE_SETTINGS_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                Boolean newValue = (Boolean) propertyChangeEvent.getNewValue();
                DreamFragment.activity.runOnUiThread(new DispatchTask(this, newValue, 5, false));
                return;
            }
            if ("TIMELINE_CAL_CLICKED".equals(propertyChangeEvent.getPropertyName())) {
                showTimeDialog();
                return;
            }
            if ("TIMELINE_BQS_CLICKED".equals(propertyChangeEvent.getPropertyName())) {
                // A new sheet is made on each click; its callback and selectionEvent make its
                // choice come back as EPG_TIMELINE_BOUQUET_SELECTED, which is handled above.
                this.bouquetDialog = new BouquetSelectionSheet();
                this.bouquetDialog.callback = this;
                this.bouquetDialog.selectionEvent = "EPG_TIMELINE_BOUQUET_SELECTED";
                this.bouquetDialog.show(DreamFragment.activity.getSupportFragmentManager(), this.bouquetDialog.getTag());
                return;
            }
            if ("VIEWSETTINGS_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                if (this.timelineView != null) {
                    TableRow tableRow = (TableRow) this.rootView.findViewById(R.id.epg_day_row);
                    if (tableRow != null) {
                        // Reapplies the day row visibility, the FAB visibility and the options
                        // menu, then reloads the view for the same date and bouquet so new
                        // settings take effect.
                        DreamFragment.activity.runOnUiThread(new DaySelectionVisibilityRunnable(tableRow, 1));
                    }
                    updateFabVisibility();
                    DreamFragment.activity.invalidateOptionsMenu();
                    DreamTimelineView dreamTimelineView = this.timelineView;
                    dreamTimelineView.initializeView(dreamTimelineView.viewDate.getTime(), DreamTimelineView.selectedBouquet);
                    dreamTimelineView.invalidate();
                    return;
                }
                return;
            }
            if ("BOUQUET_DATA_CHANGED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass() && this.timelineView != null) {
                DreamFragment.activity.runOnUiThread(new DispatchRunnable(this, 8));
            }
        } else {
            // A selected event clears the timeline's own selection and redraws it.
            this.timelineView.setSelectedEvent(null);
            this.timelineView.refreshNow();
        }
    }

    public final void showTimeDialog() {
        this.timeDialog = new ListSheetFragment();
        // The title field carries the same event name that propertyChange handles for time
        // selection.
        this.timeDialog.title = "EPG_TIMELINE_TIME_SELECTED";
        this.timeDialog.message = "";
        this.timeDialog.selectable = true;
        this.timeDialog.show(DreamFragment.activity.getSupportFragmentManager(), this.timeDialog.getTag());
    }

    /**
     * selectedBouquet and shiftY are static on DreamTimelineView, so they change for every use of
     * that class; shiftY goes back to 0 before the view is reloaded at its current date.
     */
    public final void setBouquet2(Bouquet bouquet) {
        DreamTimelineView dreamTimelineView = this.timelineView;
        if (dreamTimelineView != null) {
            DreamTimelineView.selectedBouquet = bouquet;
            DreamTimelineView.shiftY = 0.0F;
            dreamTimelineView.initializeView(dreamTimelineView.viewDate.getTime(), bouquet);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        DreamTimelineView dreamTimelineView = this.timelineView;
        if (dreamTimelineView != null) {
            // With a timeline view, context menu items are reported as not handled, and the
            // superclass is only asked when the view is null.
            return false;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public final ListController getListAdapter(ChannelItem channelItem) {
        // Builds a single-service list adapter for the item's service in the current bouquet, with
        // empty column arrays.
        return new EpgSingleListAdapter(getActivity(), new String[0], new int[0], getActivity(), channelItem.toServiceItem(), getCurrentBouquet(), this);
    }

    @Override
    public final ChannelItem getCurrentEvent() {
        // Reads the selection from AppHelper's timelineView, not from the field, and throws
        // NullPointerException if that view is null.
        return AppHelper.getInstance(DreamFragment.activity).timelineView.getSelectedEvent();
    }

    @Override
    public final List getEvents() {
        // Returns an empty list when nothing is selected, otherwise a list holding that one event.
        ArrayList arrayList = new ArrayList();
        if (getCurrentEvent() != null) {
            arrayList.add(getCurrentEvent());
        }
        return arrayList;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // This registration is undone by removeChangeListener in onDestroyView.
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        // The static bouquet is set before the layout is inflated and the day buttons are built.
        DreamTimelineView.selectedBouquet = getCurrentBouquet();
        View inflate = layoutInflater.inflate(R.layout.fragment_timeline, viewGroup, false);
        this.rootView = inflate;
        this.timelineView = AppHelper.getInstance(DreamFragment.activity).timelineView;
        setupDayButtons();
        TableRow tableRow = (TableRow) this.rootView.findViewById(R.id.epg_day_row);
        if (tableRow != null) {
            DreamFragment.activity.runOnUiThread(new DaySelectionVisibilityRunnable(tableRow, 1));
        }
        if (SettingsStore.requireInstance().getBoolean2("timeline_autorefresh", false)) {
            try {
                // Cancelling any earlier timer keeps a repeated onCreateView from leaving two
                // refresh timers running.
                Timer timer = this.refreshTimer;
                if (timer != null) {
                    timer.cancel();
                }
                this.refreshTimer = new Timer();
                // The first run comes 60 s after scheduling, then once every 60 s until
                // onDestroyView cancels the timer.
                this.refreshTimer.schedule(new TimelineRefreshTask(this, 0), 60000L, 60000L);
            } catch (Exception e) {
                androidx.exifinterface.media.a.o(e, new StringBuilder("Timer exception: "), false, false, false);
            }
        }
        // Indices 0, 1 and 2 tell the shared listener class which of the three shortcut buttons
        // was pressed.
        this.rootView.findViewById(R.id.epg_fab_now).setOnClickListener(new TimelineDateShortcutListener(this, 0));
        this.rootView.findViewById(R.id.epg_fab_slot_1).setOnClickListener(new TimelineDateShortcutListener(this, 1));
        this.rootView.findViewById(R.id.epg_fab_slot_2).setOnClickListener(new TimelineDateShortcutListener(this, 2));
        updateFabVisibility();
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        DreamTimelineView dreamTimelineView = this.timelineView;
        if (dreamTimelineView != null) {
            try {
                // A running data loader is cancelled with interrupt set to true.
                AsyncTask loadTask = dreamTimelineView.dataLoader;
                if (loadTask != null && !loadTask.isCancelled()) {
                    dreamTimelineView.getClass().toString();
                    dreamTimelineView.dataLoader.cancel(true);
                }
            } catch (Exception ignored) {
            }
        }
        // Both cancellations swallow their exceptions, so super.onDestroyView always runs.
        try {
            Timer timer = this.refreshTimer;
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.timelineView != null) {
            Bouquet currentBouquet = getCurrentBouquet();
            // The bouquet is reapplied on the first resume, or when the current bouquet's ref
            // differs from the one applied last time.
            if (this.lastSelectedEvent == null || !this.lastSelectedEvent.ref.equals(currentBouquet.ref)) {
                setBouquet2(getCurrentBouquet());
            }
            this.lastSelectedEvent = getCurrentBouquet();
            // A jump to now happens when the screen is off, when the view's now-date is more than
            // 60 s old (for example 90000 ms > 60000), or on the first resume; otherwise the view
            // only refreshes.
            if (!ScreenStateReceiver.screenOn || ((this.timelineView.getNowDate() != null && CommonUtils.currentTimeMillis() - this.timelineView.getNowDate().getTimeInMillis() > 60000) || !this.initialized)) {
                this.initialized = true;
                setupDayButtons();
                this.timelineView.jumpToNow();
            } else {
                this.timelineView.refreshNow();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each flag is cleared before it is acted on, so it fires only once; a pending reload
        // takes priority and skips the timer checks for this call.
        if (pendingReload) {
            pendingReload = false;
            if (pendingEvent != null) {
                showDetailEpgView(DreamFragment.activity, pendingEvent, null, null, false);
                return;
            }
            return;
        }
        if (TimerEditFragment.conflictChecked) {
            TimerEditFragment.conflictChecked = false;
            showTimerEditor(DreamFragment.activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
        } else if (ChannelList.autoTimerPending) {
            ChannelList.autoTimerPending = false;
            boolean pendingOption = ChannelList.createMode;
            showAutoTimerEditor(DreamFragment.activity, ChannelList.autoTimer, pendingOption, false);
        }
    }

    @Override
    public final void showDetailEpgView(Activity activity, ChannelItem channelItem, View view, String extra, boolean flag) {
        super.showDetailEpgView(activity, channelItem, view, extra, flag);
        // The timeline is only updated when the activity has an epg_grid_view; a null item leaves
        // the view as it is.
        if (activity.findViewById(R.id.epg_grid_view) != null) {
            DreamTimelineView dreamTimelineView = this.timelineView;
            if (channelItem != null) {
                dreamTimelineView.selectedEvent = channelItem;
                Date startDate = channelItem.startTime;
                if (startDate != null && dreamTimelineView.viewDate != null) {
                    // scroll so the event start is in view, 12 units per minute
                    dreamTimelineView.scrollX = Math.round((startDate.getTime() - dreamTimelineView.viewDate.getTimeInMillis()) / 1000.0F / 60.0F) * -12;
                    dreamTimelineView.invalidate();
                }
            }
        }
    }
}
