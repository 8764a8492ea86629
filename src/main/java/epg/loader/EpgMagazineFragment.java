/*
 * Drives the EPG magazine screen. It inflates the layout, takes the shared DreamMagazineView from
 * AppHelper, and wires the day buttons, bouquet and calendar buttons and floating action buttons
 * to listeners that either move the view's current date or pass named events to AppHelper. It is
 * registered as a PropertyChangeListener in onCreateView and removed in onDestroyView.
 * propertyChange reacts to event names, mostly by posting small runnables to the UI thread that
 * rebuild, refresh or redraw the view. The today field is shared with PrimeTimeDayClickListener,
 * which offsets from it, and with highlightSelectedDay, which compares against it to mark the
 * active day button.
 */
package epg.loader;

import de.zenrotec.dreamepg.R;

import app.autotimer.ChannelList;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import app.autotimer2.TimerEditFragment;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;

import app.ui3.DreamFragment;

import app.dialog.BouquetSelectionSheet;
import app.dialog.ListSheetFragment;

import app.ui.UiEventRunnable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.tasks2.DispatchTask;

import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;
import app.ui5.CommonUtils;

import app.epg.AppHelper;
import app.database.IptvDatabase;

import app.epg2.ListController;

import epg.single.EpgSingleFragment;
import epg.single.EpgSingleListAdapter;

public class EpgMagazineFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * Static so the request waits for the next onViewCreated, which clears it and opens the detail
     * view for detailEvent.
     */
    public static boolean startMagazineDetailView;
    /**
     * Event shown by onViewCreated when startMagazineDetailView is set; a null value is skipped
     * there.
     */
    public static ChannelItem detailEvent;
    /**
     * Kept so the EPG_MAGAZINE_BOUQUET_SELECTED branch can dismiss the sheet after applying the
     * choice.
     */
    public BouquetSelectionSheet bouquetDialog;
    public View rootView;
    /**
     * Not inflated here but taken from AppHelper in onCreateView; most methods check it for null
     * before use.
     */
    public DreamMagazineView magazineView;
    public ListSheetFragment timeDialog;
    /**
     * Day buttons in layout order. A button's index is its day offset from today, used both for
     * its click listener and for highlighting.
     */
    public final ArrayList dayButtons = new ArrayList();
    /**
     * Reference day for the buttons. highlightSelectedDay truncates it to midnight in place, and
     * performDelete replaces it with the current moment.
     */
    public Calendar today = Calendar.getInstance();

    /**
     * Restarts from the current moment: a new today, the view's now date reset, then the name
     * REFRESH_FINISHED handed to AppHelper together with the single EPG class name.
     */
    @Override
    public final void performDelete() {
        this.today = Calendar.getInstance();
        if (this.magazineView != null) {
            this.magazineView.resetNowDate();
        }
        AppHelper.getInstance(DreamFragment.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
    }

    @Override
    public final void restoreListPosition() {
    }

    /**
     * Runs the base handling first. Only when the grid view is present in the activity does it
     * select the event and shift the magazine horizontally. A null event leaves the selection and
     * offset unchanged.
     */
    @Override
    public final void showDetailEpgView(Activity activity, ChannelItem channelItem, View view, String str, boolean z) {
        super.showDetailEpgView(activity, channelItem, view, str, z);
        if (activity.findViewById(R.id.epg_grid_view) != null) {
            DreamMagazineView dreamMagazineView = this.magazineView;
            if (channelItem != null) {
                dreamMagazineView.selectedEvent = channelItem;
                // Whole minutes from baseDate to the event start, times minuteInPixels, negated.
                // For example, an event 90 minutes after baseDate at 4 pixels per minute gives
                // -360. Seconds are dropped by the long division, and shiftX is static, so every
                // magazine view shares it.
                DreamMagazineView.shiftX = Math.round(((channelItem.startTime.getTime() - dreamMagazineView.baseDate.getTimeInMillis()) / 1000L) / 60L) * (-1) * DreamMagazineView.minuteInPixels;
                dreamMagazineView.invalidate();
                return;
            }
            dreamMagazineView.getClass();
        }
    }

    /**
     * Stores the bouquet in the static selectedBouquet, which later rebuilds such as
     * MagazineValueUpdater also read, then rebuilds the view at its current base date. Does
     * nothing before the view is set.
     */
    public final void applyBouquet(Bouquet bouquet) {
        if (this.magazineView != null) {
            DreamMagazineView dreamMagazineView = this.magazineView;
            dreamMagazineView.getClass();
            DreamMagazineView.selectedBouquet = bouquet;
            dreamMagazineView.initView(dreamMagazineView.baseDate.getTime(), bouquet);
        }
    }

    /**
     * Opens a selectable list sheet whose title is the same string as the
     * EPG_MAGAZINE_TIME_SELECTED name handled in propertyChange. Each call replaces the earlier
     * reference in timeDialog.
     */
    public final void showTimeSelector() {
        this.timeDialog = new ListSheetFragment();
        this.timeDialog.title = "EPG_MAGAZINE_TIME_SELECTED";
        this.timeDialog.message = "";
        this.timeDialog.selectable = true;
        this.timeDialog.show(DreamFragment.activity.getSupportFragmentManager(), this.timeDialog.getTag());
    }

    /**
     * Rebuilds the day row from today's weekday. Calendar field 7 is the day of week. Labels are
     * taken by index, so getWeekdayLabels must return at least 20 entries. Clearing dayButtons
     * first keeps repeated calls, such as from onResume, from adding buttons twice.
     * highlightSelectedDay runs even without the view, since it checks for that itself.
     */
    public final void setupDayButtons() {
        int i;
        if (this.magazineView != null) {
            ((ImageButton) this.rootView.findViewById(R.id.epg_button_bouquets)).setOnClickListener(new MagazineNavClickListener(this, 3));
            ((ImageButton) this.rootView.findViewById(R.id.epg_button_calendar)).setOnClickListener(new MagazineNavClickListener(this, 4));
            List weekdayLabels = IptvDatabase.getWeekdayLabels(this.today.get(7));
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
            i = 0;
            // Button i jumps to prime time i days after today through PrimeTimeDayClickListener
            // mode 0.
            for (Button dayButton : (ArrayList<Button>) this.dayButtons) {
                dayButton.setText((CharSequence) weekdayLabels.get(i));
                dayButton.setOnClickListener(new PrimeTimeDayClickListener(this, i, 0));
                i++;
            }
            i = AppHelper.getInstance(DreamFragment.activity).getScreenWidth();
            // Stretch the 22 day buttons over the screen when they fit at their minimum width
            if (AppHelper.dpToPx(48) * 22 < i) {
                i /= 22;
                for (Button dayButton : (ArrayList<Button>) this.dayButtons) {
                    dayButton.getLayoutParams().width = i;
                }
            }
        }
        highlightSelectedDay();
    }

    /**
     * Called from onCreateView and after view settings change; check_show_fab defaults to true.
     */
    public final void updateFabVisibility() {
        if (SettingsStore.requireInstance().getBoolean2("check_show_fab", true)) {
            this.rootView.findViewById(R.id.fabMenu).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.fabMenu).setVisibility(View.GONE);
        }
    }

    /**
     * Gives the button whose index equals the days from today to the view's current date the
     * selected text color, and every other button the normal color. Fields 11 to 14 are hour of
     * day, minute, second and millisecond, so both calendars are cut to midnight first; this
     * changes today in place. A date before today, or 20 or more days ahead, matches no button, so
     * none is highlighted.
     */
    public final void highlightSelectedDay() {
        if (this.magazineView != null) {
            Calendar currentDate = this.magazineView.getCurrentDate();
            this.today.set(11, 0);
            this.today.set(12, 0);
            this.today.set(13, 0);
            this.today.set(14, 0);
            currentDate.set(11, 0);
            currentDate.set(12, 0);
            currentDate.set(13, 0);
            currentDate.set(14, 0);
            // Whole days between today and the shown date; the index of the button to highlight
            int dayOffset = (int) Math.round((currentDate.getTimeInMillis() - this.today.getTimeInMillis()) / 86400000.0d);
            // Across a daylight saving change, midnight to midnight can be 23 or 25 hours, so the
            // difference is rounded to whole days. A positive remainder still counts as the next day.
            if (dayOffset == 0) {
                if (currentDate.getTimeInMillis() - this.today.getTimeInMillis() > 0L) {
                    dayOffset = 1;
                }
            }
            Iterator it = this.dayButtons.iterator();
            int i = 0;
            while (it.hasNext()) {
                TextView textView = (Button) it.next();
                if (i == dayOffset) {
                    textView.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.colorDayButtonTextSelected));
                } else {
                    textView.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.colorDayButtonText));
                }
                i++;
            }
        }
    }

    /**
     * Ends any action mode open in the magazine view.
     */
    @Override
    public final void resetState() {
        if (this.magazineView != null) {
            this.magazineView.finishActionMode();
        }
    }

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.magazine_title);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    /**
     * While the magazine view exists, the item is reported as unhandled without reaching the base
     * class.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        if (this.magazineView != null) {
            this.magazineView.getClass();
            return false;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Order matters. The bouquet is stored statically before the view is built, and rootView and
     * magazineView must be set before setupDayButtons, which looks up buttons in rootView and
     * skips wiring without the view.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        DreamMagazineView.selectedBouquet = getCurrentBouquet();
        this.rootView = layoutInflater.inflate(R.layout.fragment_magazine, viewGroup, false);
        this.magazineView = AppHelper.getInstance(DreamFragment.activity).magazineView;
        setupDayButtons();
        TableRow tableRow = (TableRow) this.rootView.findViewById(R.id.epg_day_row);
        if (tableRow != null) {
            // Mode 0 follows the magazine day selection setting.
            DreamFragment.activity.runOnUiThread(new DaySelectionVisibilityRunnable(tableRow, 0));
        }
        updateFabVisibility();
        // Mode 0 jumps to the first time slot; modes 1 and 2 jump to the second and third.
        this.rootView.findViewById(R.id.epg_fab_now).setOnClickListener(new MagazineNavClickListener(this, 0));
        this.rootView.findViewById(R.id.epg_fab_slot_1).setOnClickListener(new MagazineNavClickListener(this, 1));
        this.rootView.findViewById(R.id.epg_fab_slot_2).setOnClickListener(new MagazineNavClickListener(this, 2));
        return this.rootView;
    }

    /**
     * Removes the listener added in onCreateView. It then cancels the view's load task if that
     * task is still running. Any exception from this is ignored, so super.onDestroyView still
     * runs.
     */
    @Override
    public final void onDestroyView() {
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        if (this.magazineView != null) {
            this.magazineView.getClass();
            try {
                if (this.magazineView.loadTask != null && !this.magazineView.loadTask.isCancelled()) {
                    this.magazineView.getClass().toString();
                    this.magazineView.loadTask.cancel(true);
                }
            } catch (Exception e) {
            }
        }
        super.onDestroyView();
    }

    /**
     * If the screen is reported off, or the view's now date is more than a minute old, the day
     * buttons are rebuilt and the view moves to the current time; otherwise only its now date is
     * reset. For example, a now date set five minutes ago gives 300000 ms, above 60000, so the
     * full refresh runs. With the screen on and a null now date, the lighter path runs.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.magazineView != null) {
            if (!ScreenStateReceiver.screenOn || (this.magazineView.getNowDate() != null && CommonUtils.currentTimeMillis() - this.magazineView.getNowDate().getTimeInMillis() > 60000L)) {
                setupDayButtons();
                DreamMagazineView dreamMagazineView = this.magazineView;
                dreamMagazineView.getClass();
                dreamMagazineView.nowDate = Calendar.getInstance();
                dreamMagazineView.setCurrentDate(dreamMagazineView.nowDate);
                return;
            }
            this.magazineView.resetNowDate();
        }
    }

    /**
     * Handles at most one pending static request, in this priority: detail view, timer editor,
     * then auto timer editor. Each flag is cleared before acting, so the request is consumed once
     * even if the view is created again.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (startMagazineDetailView) {
            startMagazineDetailView = false;
            ChannelItem pendingEvent = detailEvent;
            if (pendingEvent != null) {
                showDetailEpgView(DreamFragment.activity, pendingEvent, null, null, false);
            }
        } else if (TimerEditFragment.conflictChecked) {
            TimerEditFragment.conflictChecked = false;
            showTimerEditor(DreamFragment.activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
        } else if (ChannelList.autoTimerPending) {
            ChannelList.autoTimerPending = false;
            showAutoTimerEditor(DreamFragment.activity, ChannelList.autoTimer, ChannelList.createMode, false);
        }
    }

    /**
     * Dispatches on the event name, and the first matching branch wins. Nothing runs while the
     * activity is null, and most branches also need the magazine view. The casts on getNewValue
     * expect a ServiceItem, Bouquet, Integer or Boolean for the matching names and throw
     * ClassCastException otherwise.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (DreamFragment.activity != null) {
            if ("SHOW_DETAILVIEW".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                showDetailEpgView(DreamFragment.activity, getCurrentEvent(), null, null, false);
            } else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(propertyChangeEvent.getPropertyName())) {
                // ViewRefresher mode 0 handles a receiver profile switch; mode 1 handles a
                // downloaded picon.
                getActivity().runOnUiThread(new ViewRefresher(this, 0));
            } else if ("PICON_DOWNLOADED".equals(propertyChangeEvent.getPropertyName())) {
                getActivity().runOnUiThread(new ViewRefresher(this, 1));
            } else if ("SHOW_SINGLE_VIEW_SERVICE".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                showSingleEpgView(DreamFragment.activity, getCurrentBouquet(), (ServiceItem) propertyChangeEvent.getNewValue(), null, null);
            } else if ("EVENT_SELECTED".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                // Clears the selection and moves the now date back to the present.
                this.magazineView.setSelectedEvent(null);
                this.magazineView.resetNowDate();
            } else if ("MAGAZINE_CURRENTDATE_CHANGED".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null && isSameFragmentClass()) {
                highlightSelectedDay();
            } else if ("EPG_MAGAZINE_TIME_SELECTED".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                DreamFragment.activity.runOnUiThread(new UiEventRunnable(2, this, propertyChangeEvent));
            } else if ("EPG_MAGAZINE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                setBouquet((Bouquet) propertyChangeEvent.getNewValue());
                DreamMagazineView dreamMagazineView = this.magazineView;
                getCurrentBouquet();
                dreamMagazineView.getClass();
                applyBouquet(getCurrentBouquet());
                if (this.bouquetDialog != null) {
                    this.bouquetDialog.dismiss();
                }
            } else if ("EPG_SINGLE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
            } else if ("EPG_TIMELINE_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
            } else if ("EPG_NOW_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
            } else if ("EPG_STREAMZAP_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
            } else if ("CONTROL_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                clearSelection();
            } else if (this.magazineView != null && "EPG_SINGLE_DATA_AVAILABLE".equals(propertyChangeEvent.getPropertyName())) {
                // Mode 1 reloads the view's data.
                DreamFragment.activity.runOnUiThread(new MagazineRefreshRunnable(this, 1));
            } else if (this.magazineView != null && ("TIMER_DATA_AVAILABLE".equals(propertyChangeEvent.getPropertyName()) || "TIMER_REMOVED".equals(propertyChangeEvent.getPropertyName()) || "TIMER_STATE_CHANGED".equals(propertyChangeEvent.getPropertyName()) || "TIMER_CONTENT_CHANGED".equals(propertyChangeEvent.getPropertyName()))) {
                if (isSameFragmentClass()) {
                    // Mode 2 only flags the view and redraws it, and only for the same fragment
                    // class.
                    DreamFragment.activity.runOnUiThread(new MagazineRefreshRunnable(this, 2));
                }
            } else if (this.magazineView != null && "MAGAZINE_FONT_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                Integer num = (Integer) propertyChangeEvent.getNewValue();
                // MagazineValueUpdater mode 1 applies a font level; mode 0 below applies a height.
                DreamFragment.activity.runOnUiThread(new MagazineValueUpdater(this, num, 1));
            } else if (this.magazineView != null && "MAGAZINE_HEIGHT_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                Integer num = (Integer) propertyChangeEvent.getNewValue();
                DreamFragment.activity.runOnUiThread(new MagazineValueUpdater(this, num, 0));
            } else if (this.magazineView != null && "MAGAZINE_SETTINGS_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
                Boolean bool = (Boolean) propertyChangeEvent.getNewValue();
                DreamFragment.activity.runOnUiThread(new DispatchTask(this, bool, 4, false));
            } else if ("MAGAZINE_CAL_CLICKED".equals(propertyChangeEvent.getPropertyName())) {
                // Raised by the calendar button through MagazineNavClickListener.
                showTimeSelector();
            } else if ("MAGAZINE_BQS_CLICKED".equals(propertyChangeEvent.getPropertyName())) {
                // The sheet reports back to this listener under EPG_MAGAZINE_BOUQUET_SELECTED,
                // which the branch above handles.
                this.bouquetDialog = new BouquetSelectionSheet();
                this.bouquetDialog.callback = this;
                this.bouquetDialog.selectionEvent = "EPG_MAGAZINE_BOUQUET_SELECTED";
                this.bouquetDialog.show(DreamFragment.activity.getSupportFragmentManager(), this.bouquetDialog.getTag());
            } else if ("VIEWSETTINGS_CHANGED".equals(propertyChangeEvent.getPropertyName()) && this.magazineView != null) {
                // After view settings change, this refreshes the day row, the floating menu and
                // the options menu. It then rebuilds the view at its base date with the static
                // bouquet.
                TableRow tableRow = (TableRow) this.rootView.findViewById(R.id.epg_day_row);
                if (tableRow != null) {
                    DreamFragment.activity.runOnUiThread(new DaySelectionVisibilityRunnable(tableRow, 0));
                }
                updateFabVisibility();
                DreamFragment.activity.invalidateOptionsMenu();
                DreamMagazineView settingsView = this.magazineView;
                settingsView.initView(settingsView.baseDate.getTime(), DreamMagazineView.selectedBouquet);
                settingsView.invalidate();
            } else if ("BOUQUET_DATA_CHANGED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass() && this.magazineView != null) {
                // Mode 0 reapplies the current bouquet.
                DreamFragment.activity.runOnUiThread(new MagazineRefreshRunnable(this, 0));
            }
        }
    }

    /**
     * Reads the selection from AppHelper's magazine view rather than the field, so AppHelper must
     * hold a view.
     */
    @Override
    public final ChannelItem getCurrentEvent() {
        return AppHelper.getInstance(DreamFragment.activity).magazineView.getSelectedEvent();
    }

    /**
     * Holds the selected event, or is empty when none is selected.
     */
    @Override
    public final List getEvents() {
        List arrayList = new ArrayList();
        if (getCurrentEvent() != null) {
            arrayList.add(getCurrentEvent());
        }
        return arrayList;
    }

    @Override
    public final ListController getListAdapter(ChannelItem channelItem) {
        // Builds a single EPG adapter for the event's service in the current bouquet, with empty
        // column mappings; the event must not be null.
        return new EpgSingleListAdapter(getActivity(), new String[0], new int[0], getActivity(), channelItem.toServiceItem(), getCurrentBouquet(), this);
    }
}
