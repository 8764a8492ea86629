/*
 * Edits one recording timer that is held in a static ChannelItem. setupViews fills the form from
 * that item, and the picker, tag, service and path callbacks write user changes back into it. Date
 * and time changes run adjustTimes, then saveFormToTimer, then rebuild the bottom-sheet pager from
 * the updated timer. saveTimer copies the form into the timer and then does one of three things:
 * queues an add task, replaces a stored entry directly in the database, or queues a change task.
 * The static fields currentTimer, editedTimer and isNewTimer are shared by every instance and are
 * read while the view is built and saved.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ProgramPair;
import app.iptv.model.ServiceItem;

import app.dialog.TagsDialog;
import app.dialog.TimerConflictDialog;
import app.dialog.ViewActionListener;

import app.epg.AppHelper;
import app.ui3.DateChoiceListener;
import app.ui3.DatePickedListener;
import app.ui3.DatePickerFragment;
import app.ui3.DreamFragment;
import app.ui3.TagEditorDialogFragment;
import app.ui3.TimePickerFragment;
import app.ui.UiEventRunnable;
import app.ui5.SettingsStore;
import app.database.IptvDatabase;
import app.logging.CommonUtils;
import app.epg4.SearchPagerAdapter;
import app.tasks.TaskManager;
import app.tasks.TimerEditTask;
import app.tasks.TimerToggleTask;
import app.detail.CallbackDispatcher;
import adapters.ClickDispatcher;
import app.pager.PagerHelper;

import android.app.FragmentManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.transition.strings.awbWs;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.google.android.gms.tasks.QR.ikCJgc;

import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import vpbs.ViewPagerBottomSheetBehavior;

public class TimerEditFragment extends PathPickerFragment implements DateChoiceListener,
        DatePickedListener, ServiceListFragment, PropertyChangeListener {

    /**
     * The timer being edited. It is created lazily by getCurrentTimer, so code here reads it
     * through that method rather than directly.
     */
    public static ChannelItem currentTimer;
    /**
     * The timer as it was before editing. saveTimer uses it to find the stored entry and to build
     * TimerEditTask. saveFormToTimer reads its start time without a null check whenever the
     * vpsRecording view exists.
     */
    public static ChannelItem editedTimer;
    /**
     * Chooses add versus change in saveTimer. Only new timers are conflict-checked, widened by the
     * before and after margins in setupDateFields, or auto-flagged for VPS. New timers also skip
     * the EPG title fallback in loadCurrentEvent.
     */
    public static boolean isNewTimer;
    public View rootView;
    /**
     * Messages collected by validateInput. The list is cleared at the start of each call and is
     * handed out as-is by getErrors.
     */
    public final ArrayList errors = new ArrayList<>();
    /**
     * Replaced with a fresh adapter on every setupViewPager call. getCurrentEvent and getEvents
     * read the selection from its current handler.
     */
    public DetailPagerAdapter pagerAdapter;
    public static boolean conflictChecked;

    /**
     * Returns false only when a conflict dialog was actually shown, and true in every other case.
     * That includes a disabled setting, an edited timer, an unknown tuner count, too few
     * overlapping timers, or a failure to show the dialog.
     */
    public static boolean checkTimerConflict() {
        if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_timer_conflict", true)) {
            if (isNewTimer) {
                // The tuner count starts from "tuner_count". A positive "number_tuners" setting
                // overrides it, so a user-entered count wins over the stored one.
                int tunerCount = SettingsStore.requireInstance().getInt2(0, "tuner_count");
                if (SettingsStore.getInstance(DreamFragment.activity).getInt2(0, "number_tuners") > 0) {
                    tunerCount = SettingsStore.getInstance(DreamFragment.activity).getInt2(0, "number_tuners");
                }

                if (tunerCount > 0) {

                    // Check if the new timer will really cause a conflict
                    Cursor c = AppHelper.getInstance(DreamFragment.activity).database.queryTimersInRange(getCurrentTimer());
                    try {
                        if (c != null) {
                            // Distinct services are only counted once the number of overlapping
                            // timers has reached the tuner count. Fewer rows can never exceed it.
                            if (c.getCount() >= tunerCount) {
                                ArrayList uniqueTimerRefs = new ArrayList();
                                // The new timer's service is seeded first so that overlapping
                                // timers on the same service collapse into one entry. With 2
                                // tuners and rows A and B, a new timer on C gives {C, A, B}: 3 is
                                // more than 2, so the dialog opens. Rows A and C give {C, A},
                                // which is not more than 2, so there is no conflict.
                                uniqueTimerRefs.add(getCurrentTimer().getRef());
                                c.moveToFirst();
                                while (!c.isAfterLast()) {
                                    String ref = c.getString(c.getColumnIndex("serviceref"));
                                    if (!uniqueTimerRefs.contains(ref)) {
                                        uniqueTimerRefs.add(ref);
                                    }
                                    c.moveToNext();
                                }

                                // There are not enough tuners
                                if (uniqueTimerRefs.size() > tunerCount) {
                                    FragmentManager fm = DreamFragment.activity.getFragmentManager();
                                    try {
                                        TimerConflictDialog dialog = new TimerConflictDialog();
                                        dialog.activity = DreamFragment.activity;
                                        dialog.showNeutral = true;
                                        dialog.timer = getCurrentTimer();
                                        dialog.show(fm, "fragment_conflict_dialog");
                                        // Tells the caller not to proceed. The conflict dialog now
                                        // owns the decision about this timer.
                                        return false;
                                    } catch (Exception e) {
                                        // Dialog could not be shown, do not block the timer
                                    }
                                }
                            }
                        }
                    } finally {
                        // The finally block closes the cursor on every path, including the early
                        // return after the dialog is shown.
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Never returns null. A blank ChannelItem is created and kept on first access, so later calls
     * see the same instance.
     */
    public static ChannelItem getCurrentTimer() {
        if (currentTimer == null) {
            currentTimer = new ChannelItem();
        }
        return currentTimer;
    }

    /**
     * Result callback from the TagEditorDialogFragment opened by showTagDialog. selectionIndex 0
     * carries subtitle words and 1 carries weekday names; any other index is ignored.
     */
    @Override
    public final void onSelectionChanged(final ArrayList itemList, final ArrayList selection, final int selectionIndex) {

        if (selectionIndex == 0) {
            // Only the subtitle branch guards against a null selection. The weekday branch below
            // calls size() on it directly.
            if (selection == null || selection.size() == 0 || AppHelper.joinWithSpace(selection).length() == 0) {
                findTextView(R.id.textSubtitle).setText(DreamFragment.activity.getString(R.string.no_subtitle_available));
            } else {
                findTextView(R.id.textSubtitle).setText(AppHelper.joinWithSpace(selection));
            }
            // The subtitle is stored even when empty, so clearing every tag removes the previous
            // subtitle.
            getCurrentTimer().subtitle = (AppHelper.joinWithSpace(selection));
        } else if (selectionIndex == 1) {
            if (selection.size() > 0) {
                findTextView(R.id.textViewDays).setText(AppHelper.joinWithSpace(selection));
            } else {
                findTextView(R.id.textViewDays).setText(R.string.no_days);
            }

            // Weekdays become a bit mask: Sunday 1, Monday 2, Tuesday 4, Wednesday 8, Thursday 16,
            // Friday 32, Saturday 64. Monday plus Friday gives 2 + 32 = 34. setupViews decodes the
            // same bits when loading.
            int daysCount = 0;
            // Days are matched by their localized resource names, so the dialog must return
            // exactly the strings that setupViews offered in dayChoices.
            if (selection.contains(getResourcesSafe().getString(R.string.sunday))) {
                daysCount += 1;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.monday))) {
                daysCount += 2;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.tuesday))) {
                daysCount += 4;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.wednesday))) {
                daysCount += 8;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.thursday))) {
                daysCount += 16;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.friday))) {
                daysCount += 32;
            }

            if (selection.contains(getResourcesSafe().getString(R.string.saturday))) {
                daysCount += 64;
            }

            // The mask is stored as a decimal string in epgOffset; for example, "34", or "0" when
            // no day is chosen.
            getCurrentTimer().epgOffset = (daysCount + "");
        }
    }

    @Override
    public final void performDelete() {

    }

    @Override
    public final String getRecordingPath() {
        // The recording path is kept in the timer's baseUrl, the same field that setRecordingPath
        // and setupServiceField use.
        return getCurrentTimer().baseUrl;
    }

    @Override
    public final void onPositiveChoice(int viewId) {

    }

    /**
     * Time-picker result. It is formatted with DayLabelFormat1, the time format that
     * setupDateFields also uses for the time fields. The first adjustTimes argument is true when
     * the start time changed.
     */
    @Override
    public final void onDatePicked(int viewId, Date date) {

        // viewId is used as a view id to find the field to update.
        TextView tv = (TextView) rootView.findViewById(viewId);
        if (date != null) {
            tv.setText(IptvDatabase.getDayLabelFormat1().format(date));
        }

        // The order matters. adjustTimes corrects the text fields first, saveFormToTimer then
        // reads those corrected fields, and the pager is rebuilt from the saved timer.
        adjustTimes(R.id.startTimeField == viewId, true);
        saveFormToTimer();
        setupViewPager();
    }

    @Override
    public final TextView findTextView(int id) {
        TextView tv = (TextView) rootView.findViewById(id);
        return tv;
    }

    @Override
    public final void setRecordingPath(String StreamingURL) {
        TextView serviceField = findTextView(R.id.textViewPath);

        // normalizePath is checked as well as the raw string, so a path that normalizes to nothing
        // is shown as "no path". The raw value is still stored below.
        if (StreamingURL != null && StreamingURL.length() != 0 && normalizePath(StreamingURL).length() != 0) {
            serviceField.setText(normalizePath(StreamingURL));
        } else {
            serviceField.setText(R.string.no_path);
        }

        getCurrentTimer().setBaseUrl(StreamingURL);
    }

    @Override
    public final void onNeutralChoice(int viewId) {

    }

    /**
     * Called after the user has selected a date in the date picker dialog
     */
    @Override
    public final void onDateSelected(int dialogId, Date date) {
        // Date-picker result, formatted with DayLabelFormat4, the date format. The first
        // adjustTimes argument is true when the start date changed, and false as the second
        // argument selects the end-date branch.
        TextView tv = (TextView) rootView.findViewById(dialogId);
        if (date != null) {
            tv.setText(IptvDatabase.getDayLabelFormat4().format(date));
        }

        adjustTimes(R.id.startDateField == dialogId, false);
        saveFormToTimer();
        setupViewPager();
    }

    @Override
    public final void applyLocation(ServiceItem channel) {
        // Sets both the display title and the service ref. validateInput requires the ref, so a
        // chosen service clears that error.
        getCurrentTimer().setTitle(channel.serviceTitle);
        getCurrentTimer().setRef(channel.getRef());

        findTextView(R.id.textViewService).setText(channel.serviceTitle);
    }

    @Override
    public final void resetState() {
        // Nothing happens until setupViewPager has created an adapter.
        if (pagerAdapter != null) {
            pagerAdapter.stopCurrent();
        }
    }

    /**
     * Each date field is combined with its time field, then the end is compared with the start. If
     * the first flag is true, the end becomes start plus 2 hours. Otherwise the second flag
     * chooses between moving only the end date and moving the start back 2 hours. Any parse
     * failure leaves every field unchanged.
     */
    public final void adjustTimes(boolean endTimeChanged, boolean isStartTime) {

        try {
            Calendar startDate = new GregorianCalendar();
            Calendar startTime = new GregorianCalendar();
            Calendar endDate = new GregorianCalendar();
            Calendar endTime = new GregorianCalendar();

            // Check time sanity
            startDate.setTime(IptvDatabase.getDayLabelFormat4().parse(((TextView) rootView.findViewById(R.id.startDateField)).getText().toString()));
            startTime.setTime(IptvDatabase.getDayLabelFormat1().parse(((TextView) rootView.findViewById(R.id.startTimeField)).getText().toString()));
            startDate.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

            endDate.setTime(IptvDatabase.getDayLabelFormat4().parse(((TextView) rootView.findViewById(R.id.endDateField)).getText().toString()));
            endTime.setTime(IptvDatabase.getDayLabelFormat1().parse(((TextView) rootView.findViewById(R.id.endTimeField)).getText().toString()));
            endDate.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
            endDate.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));

            // Only an end strictly before the start is corrected. Equal start and end times are
            // left alone.
            if (endDate.before(startDate)) {
                if (endTimeChanged) {

                    // Calculate new time
                    // Set 2 hours if the start time was modified
                    if (startTime.get(Calendar.HOUR_OF_DAY) >= 22) {
                        startDate.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    startTime.add(Calendar.HOUR_OF_DAY, 2);

                    ((TextView) rootView.findViewById(R.id.endDateField)).setText(IptvDatabase.getDayLabelFormat4().format(startDate));
                    ((TextView) rootView.findViewById(R.id.endTimeField)).setText(IptvDatabase.getDayLabelFormat1().format(startTime));
                } else {
                    // The end time changed to before the start: only the end date moves to the
                    // start date plus one day. For example, start 22:00 on the 10th with end 01:00
                    // becomes end 01:00 on the 11th.
                    if (isStartTime) {
                        startDate.add(Calendar.DAY_OF_YEAR, 1);
                        ((TextView) rootView.findViewById(R.id.endDateField)).setText(IptvDatabase.getDayLabelFormat4().format(startDate));
                    } else {
                        // The end date changed to before the start: the start becomes the end
                        // minus 2 hours. End 01:00 on the 11th gives start 23:00 on the 10th. End
                        // 05:00 on the 11th gives start 03:00 on the 11th.
                        if (endTime.get(Calendar.HOUR_OF_DAY) < 2) {
                            endDate.add(Calendar.DAY_OF_YEAR, -1);
                        }
                        endTime.add(Calendar.HOUR_OF_DAY, -2);
                        ((TextView) rootView.findViewById(R.id.startDateField)).setText(IptvDatabase.getDayLabelFormat4().format(endDate));
                        ((TextView) rootView.findViewById(R.id.startTimeField)).setText(IptvDatabase.getDayLabelFormat1().format(endTime));
                    }
                }
            }
        } catch (Exception e) {
            // Failed to parse or set new date
        }

    }

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.edit_timer);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    public final boolean validateInput() {

        // Copies the form into the timer first, so the service check below sees the current ref.
        // Errors from an earlier run are discarded.
        saveFormToTimer();
        errors.clear();

        if (rootView != null && rootView.findViewById(R.id.editTextTitle) != null) {
            String eventTitle = ((EditText) rootView.findViewById(R.id.editTextTitle)).getText().toString();
            // A title made only of whitespace counts as missing. The label has its colon removed
            // before "is mandatory" is appended.
            if (eventTitle == null || eventTitle.trim().length() == 0) {
                errors.add(getResourcesSafe().getString(R.string.epg_title).replace(":", "") + " "
                        + getResourcesSafe().getString(R.string.is_mandatory));
            }
        }

        // The service check reads the timer rather than the form, because applyLocation writes the
        // ref straight into the timer.
        if (getCurrentTimer().getRef() == null || getCurrentTimer().getRef().length() == 0) {
            errors.add(getResourcesSafe().getString(R.string.service).replace(":", "") + " "
                    + getResourcesSafe().getString(R.string.is_mandatory_selection));
        }

        // True only when both checks passed. On false, getErrors holds one message per failed
        // check.
        return errors.size() == 0;
    }

    public final ArrayList getErrors() {
        return errors;
    }

    /**
     * Finds a guide event for the timer: same title (LIKE with escaped quotes), not yet ended,
     * and, when a start is known, starting within 10 minutes of the timer start. Only the first
     * row is used. For a 20:15 start the window is strictly between 20:05 and 20:25.
     */
    public final void loadCurrentEvent() {

        IptvDatabase database = AppHelper.getInstance(DreamFragment.activity).database;
        ChannelItem timer = getCurrentTimer();

        // Look for an event with the same title around the timer start
        String selection = "title LIKE \"" + IptvDatabase.escapeQuotes(timer.name) + "\" AND end >= \""
                + IptvDatabase.getZonedDateTimeFormat().format(new Date()) + "\"";
        Calendar calendar = Calendar.getInstance();
        Date timerStart = timer.startTime;
        // With no start time, the time window is omitted, and any current or future event with the
        // same title can match.
        if (timerStart != null) {
            calendar.setTime(timerStart);
            calendar.add(Calendar.MINUTE, -10);
            selection = selection + " AND (start > \"" + IptvDatabase.getZonedDateTimeFormat().format(calendar.getTime()) + "\"";
            calendar.add(Calendar.MINUTE, 20);
            selection = selection + " AND start < \"" + IptvDatabase.getZonedDateTimeFormat().format(calendar.getTime()) + "\")";
        }

        // The query has no ordering, so "first" means whatever order the database returns.
        Cursor cursor = database.database.query("events", null, selection, null, null, null, null);
        ChannelItem availEvent = null;

        try {
            if (cursor.getCount() > 0) {
                availEvent = new ChannelItem();
                cursor.moveToFirst();
                availEvent.guideId = cursor.getString(cursor.getColumnIndex("currenttime"));
                availEvent.setName(cursor.getString(cursor.getColumnIndex("title")));
                availEvent.setShortName(cursor.getString(cursor.getColumnIndex("description")));
                availEvent.setLongName(cursor.getString(cursor.getColumnIndex("description_extended")));
                availEvent.uid = cursor.getString(cursor.getColumnIndex("eventid"));
                // The event id is stored in both uid and epgShift.
                availEvent.epgShift = cursor.getString(cursor.getColumnIndex("eventid"));
                availEvent.parent = null;
                availEvent.setTitle(cursor.getString(cursor.getColumnIndex("servicename")));
                availEvent.setRef(cursor.getString(cursor.getColumnIndex("serviceref")));
                // If the start fails to parse, the event keeps no start time, but the rest of its
                // fields are still used.
                try {
                    availEvent.setStartTime(IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndex("start"))));
                } catch (ParseException pe) {

                }
                availEvent.setDurationMinutes(cursor.getString(cursor.getColumnIndex("duration")));
            }
        } finally {
            cursor.close();
        }

        // This writes the eventDesc1 field, not the title field. saveFormToTimer reads eventDesc1
        // back as the timer's short name.
        EditText editTextTitle = ((EditText) rootView.findViewById(R.id.eventDesc1));
        String newTitle = getCurrentTimer().getDisplayTitle();
        // The event's title replaces the current value only for an existing timer with a matching
        // event, and only when the current value is empty or equals a fixed constant.
        newTitle = !isNewTimer && availEvent != null && (newTitle.length() == 0 || gcQpmsJQoMKbbr.HCHisSCaCvFXzZ.equals(newTitle)) ? availEvent.getDisplayTitle() : newTitle;
        editTextTitle.setText(newTitle);

        ImageView info = (ImageView) rootView.findViewById(R.id.imageView1);
        if (info != null) {
            // The info icon gets the matched event, which may be null, together with the field it
            // fills.
            info.setOnClickListener(new ClickDispatcher(availEvent, editTextTitle));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers for AppHelper change events, which arrive in propertyChange. The registration
        // is paired with removal in onDestroyView.
        AppHelper.getInstance(DreamFragment.activity).addListener(this);

        rootView = inflater.inflate(R.layout.timer_edit, container, false);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Unregistering here stops events from reaching a fragment whose views are gone.
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // setupViews needs rootView, which is inflated in onCreateView and available once the view
        // exists.
        setupViews();
        setHasOptionsMenu(true);
    }

    /**
     * Adds the editor's save action to the action bar.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem save = menu.add(R.string.save);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Save is handled by EditorSaveListener with code 0 for this fragment.
        save.setOnMenuItemClickListener(new EditorSaveListener(this, 0));
    }

    public void setupServiceField() {

        // Despite the method name, this sets up the recording-path field. Click code 2 opens the
        // path editor.
        final TextView stationField = findTextView(R.id.textViewPath);

        String path = getCurrentTimer().baseUrl;
        // An empty path, "None" in any case, or a path that normalizes to nothing all show the "no
        // path" text.
        if (path == null || path.length() == 0 || path.equalsIgnoreCase("None") || normalizePath(path).length() == 0) {
            stationField.setText(R.string.no_path);
        } else {
            stationField.setText(normalizePath(path));
        }
        stationField.setOnClickListener(new EditFieldClickListener(this, 2));
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {

        try {
            // Only TIMER_SEARCH_COMPLETED is handled. It is posted to the UI thread as
            // UiEventRunnable code 22, and other property names are ignored.
            if ("TIMER_SEARCH_COMPLETED".equals(event.getPropertyName())) {
                DreamFragment.activity.runOnUiThread(new UiEventRunnable(22, this, event));
            }
        } catch (Exception e) {
            // Exceptions are logged rather than rethrown to the code that fired the event.
            AppHelper.logException("Error in propertyChange", e);
        }
    }

    public final void setupNameField() {
        // Sets up the service field. The name comes from the timer's ServiceItem title, with a
        // fallback text when it is missing. Click code 1 opens service selection.
        final TextView stationField = findTextView(R.id.textViewService);

        getCurrentTimer().toServiceItem();
        if (getCurrentTimer().toServiceItem().serviceTitle != null && getCurrentTimer().toServiceItem().serviceTitle.length() > 0) {
            stationField.setText(getCurrentTimer().toServiceItem().serviceTitle);
        } else {
            stationField.setText(DreamFragment.activity.getString(R.string.no_service));
        }
        stationField.setOnClickListener(new EditFieldClickListener(this, 1));
    }

    /**
     * Returns the first item selected on the current pager page. With nothing selected, it falls
     * back to the timer itself, so the result is never null.
     */
    @Override
    public final ChannelItem getCurrentEvent() {

        // Retrieve selected event
        if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null) {
            if (pagerAdapter.getCurrentHandler().getSelectedItems().size() > 0) {
                AppHelper.log("Selected event for pageIdx: " + DetailPagerAdapter.selectedPage2 + " -> " + (pagerAdapter.getCurrentHandler().getListView() != null ? (Object) Integer.valueOf(pagerAdapter.getCurrentHandler().getListView().getId()) : (Object) ikCJgc.fjdpabs) + pagerAdapter.getCurrentHandler().getSelectedItems().get(0), false, false, false);
                // Only the first selected item is returned, even when several are selected.
                return (ChannelItem) pagerAdapter.getCurrentHandler().getSelectedItems().get(0);
            }
        }

        return getCurrentTimer();
    }

    /**
     * Returns the handler's own selection list when it is non-empty. Otherwise it returns a new
     * one-item list holding the timer, because getCurrentEvent then falls back to it.
     */
    @Override
    public final List getEvents() {

        // Retrieve selected events
        if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null) {
            if (pagerAdapter.getCurrentHandler().getSelectedItems().size() > 0) {
                return pagerAdapter.getCurrentHandler().getSelectedItems();
            }
        }

        ArrayList s = new ArrayList<>();
        if (getCurrentEvent() != null) {
            s.add(getCurrentEvent());
        }

        return s;
    }

    /**
     * Sets up the four date and time fields and their pickers. For a new timer, the stored start
     * and end (or now, when missing) are first written back into the timer.
     */
    public final void setupDateFields() {
        Calendar currentDateCal = Calendar.getInstance();
        if (isNewTimer) {
            Calendar adjustedTimerStartCal = Calendar.getInstance();
            if (getCurrentTimer().getStartTimeAdjusted() != null) {
                adjustedTimerStartCal.setTime(getCurrentTimer().getStartTimeAdjusted());
            }

            Calendar adjustedTimerEndCal = Calendar.getInstance();
            if (getCurrentTimer().getEndTimeAdjusted() != null) {
                adjustedTimerEndCal.setTime(getCurrentTimer().getEndTimeAdjusted());
            }

            currentDateCal.setTime(adjustedTimerStartCal.getTime());

            try {
                // Margins apply only when no stream is playing: "timer_before" (default 2) minutes
                // earlier and "timer_after" (default 7) minutes later. With the defaults, an event
                // running 20:15 to 21:00 becomes a timer from 20:13 to 21:07.
                if (!AppHelper.getInstance(DreamFragment.activity).isPlayingStream) {
                    adjustedTimerStartCal.add(Calendar.MINUTE, SettingsStore.getInstance(DreamFragment.activity).getInt2(2, "timer_before") * -1);
                    adjustedTimerEndCal.add(Calendar.MINUTE, SettingsStore.getInstance(DreamFragment.activity).getInt2(7, "timer_after"));
                }
            } catch (Exception e) {
                AppHelper.log(e.getMessage(), false, false, false);

            }

            getCurrentTimer().setStartTime(adjustedTimerStartCal.getTime());
            getCurrentTimer().setEndTime(adjustedTimerEndCal.getTime());
        }

        final TextView starttimeField = findTextView(R.id.startTimeField);
        final TextView endtimeField = findTextView(R.id.endTimeField);
        final TextView startdateField = findTextView(R.id.startDateField);
        final TextView enddateField = findTextView(R.id.endDateField);

        // When the timer has no start, the fields keep their layout text. adjustTimes and
        // saveFormToTimer may then fail to parse it.
        if (getCurrentTimer() != null && getCurrentTimer().getStartTimeAdjusted() != null) {
            starttimeField.setText(IptvDatabase.getDayLabelFormat1().format(getCurrentTimer().getStartTimeAdjusted()));
            startdateField.setText(IptvDatabase.getDayLabelFormat4().format(getCurrentTimer().getStartTimeAdjusted()));
        }


        // Listener codes: 0 start date, 1 end date, 2 end time, 3 start time.
        starttimeField.setOnClickListener(new ValueSaveClickListener(this, starttimeField, 3));

        if (getCurrentTimer() != null && getCurrentTimer().getEndTimeAdjusted() != null) {
            endtimeField.setText(IptvDatabase.getDayLabelFormat1().format(getCurrentTimer().getEndTimeAdjusted()));
            enddateField.setText(IptvDatabase.getDayLabelFormat4().format(getCurrentTimer().getEndTimeAdjusted()));
        }
        endtimeField.setOnClickListener(new ValueSaveClickListener(this, endtimeField, 2));

        startdateField.setOnClickListener(new ValueSaveClickListener(this, startdateField, 0));
        enddateField.setOnClickListener(new ValueSaveClickListener(this, enddateField, 1));
    }

    /**
     * Fills every control from the timer. loadCurrentEvent runs right after the title is set, and
     * setupViewPager runs last so the pager is built from the final timer state.
     */
    public void setupViews() {

        final EditText titleField = (EditText) rootView.findViewById(R.id.editTextTitle);

        if (getCurrentTimer() != null) {
            titleField.setText(getCurrentTimer().name);
        }

        loadCurrentEvent();

        Switch activeSwitch = (Switch) rootView.findViewById(R.id.timerActiveSwitch);
        // The switch shows "active", the inverse of the timer's flag. saveFormToTimer maps checked
        // to flags "0" and unchecked to "1".
        activeSwitch.setChecked(!getCurrentTimer().isFlagged());

        setupDateFields();
        setupNameField();
        setupServiceField();

        final TextView typeField = findTextView(R.id.textViewType);
        final String[] typeArray = getResourcesSafe().getStringArray(R.array.timer_type);

        // Type codes map to array positions out of order: "0" to 3, "1" to 1, "2" to 2, "3" to 0.
        // Any other value leaves the layout text in place.
        if ("0".equals(getCurrentTimer().type)) {
            typeField.setText(typeArray[3]);
        } else if ("1".equals(getCurrentTimer().type)) {
            typeField.setText(typeArray[1]);
        } else if ("2".equals(getCurrentTimer().type)) {
            typeField.setText(typeArray[2]);
        } else if ("3".equals(getCurrentTimer().type)) {
            typeField.setText(typeArray[0]);
        }
        typeField.setOnClickListener(new TitleChoiceClickListener(this, typeArray, typeField));


        final TextView repeatingField = findTextView(R.id.textViewRepeating);
        final String[] repeatingArray = getResourcesSafe().getStringArray(R.array.repeatingtimer);

        // resolution "1" is checked before format "1", so a timer with both set shows entry 2.
        // Neither set shows entry 0.
        if ("1".equals(getCurrentTimer().resolution)) {
            repeatingField.setText(repeatingArray[2]);
        } else if ("1".equals(getCurrentTimer().format)) {
            repeatingField.setText(repeatingArray[1]);
        } else {
            repeatingField.setText(repeatingArray[0]);
        }
        repeatingField.setOnClickListener(new OptionChoiceClickListener(this, repeatingArray, repeatingField));

        final ArrayList dayChoices = new ArrayList();
        dayChoices.add(getResourcesSafe().getString(R.string.sunday));
        dayChoices.add(getResourcesSafe().getString(R.string.monday));
        dayChoices.add(getResourcesSafe().getString(R.string.tuesday));
        dayChoices.add(getResourcesSafe().getString(R.string.wednesday));
        dayChoices.add(getResourcesSafe().getString(R.string.thursday));
        dayChoices.add(getResourcesSafe().getString(R.string.friday));
        dayChoices.add(getResourcesSafe().getString(R.string.saturday));

        final TextView dayField = findTextView(R.id.textViewDays);
        final ArrayList daysSelected = new ArrayList();


        // A missing or non-numeric epgOffset counts as 0, which means no days. With "34", bits 2
        // and 32 are set, so Monday and Friday are selected.
        int daysCount = 0;
        String dayCount = getCurrentTimer().epgOffset;
        try {
            daysCount = dayCount != null ? Integer.parseInt(dayCount) : 0;
        } catch (Exception e) {
            // Do nothing
        }

        if (daysCount > 0) {

            if ((daysCount & 0x1) == 0x1) {
                daysSelected.add(getResourcesSafe().getString(R.string.sunday));
            }

            if ((daysCount & 0x2) == 0x2) {
                daysSelected.add(getResourcesSafe().getString(R.string.monday));
            }

            if ((daysCount & 0x4) == 0x4) {
                daysSelected.add(getResourcesSafe().getString(R.string.tuesday));
            }

            if ((daysCount & 0x8) == 0x8) {
                daysSelected.add(getResourcesSafe().getString(R.string.wednesday));
            }

            if ((daysCount & 0x10) == 0x10) {
                daysSelected.add(getResourcesSafe().getString(R.string.thursday));
            }

            if ((daysCount & 0x20) == 0x20) {
                daysSelected.add(getResourcesSafe().getString(R.string.friday));
            }

            if ((daysCount & 0x40) == 0x40) {
                daysSelected.add(getResourcesSafe().getString(R.string.saturday));
            }

            // A positive mask that sets only bits above Saturday selects no day and shows "no
            // days".
            if (daysSelected.size() > 0) {
                dayField.setText(AppHelper.joinWithSpace(daysSelected));
            } else {
                dayField.setText(R.string.no_days);
            }
        } else {
            dayField.setText(R.string.no_days);
        }

        // The same daysSelected list is handed to the listener with code 3. It becomes the
        // preselection in the weekday dialog, whose result comes back through onSelectionChanged.
        dayField.setOnClickListener(new ViewActionListener(this, dayChoices, daysSelected, 3));

        final TextView subtitleField = findTextView(R.id.textSubtitle);

        // getSubtitle must not return null here; text that is only whitespace shows the "no
        // subtitle" text.
        if (getCurrentTimer().getSubtitle().trim().length() == 0) {
            subtitleField.setText(DreamFragment.activity.getString(R.string.no_subtitle_available));
        } else {
            subtitleField.setText(getCurrentTimer().getSubtitle());
        }
        subtitleField.setOnClickListener(new EditFieldClickListener(this, 0));

        // With the VPS setting on, a new timer on a service in AppHelper's VPS list starts with
        // recording set. The VPS section is shown only while the setting is on.
        if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_timer_vps", false)) {
            if (AppHelper.getInstance(DreamFragment.activity).getVpsServices().contains(getCurrentTimer().getRef()) && isNewTimer) {
                getCurrentTimer().recording = true;
            }

            rootView.findViewById(R.id.textViewVPS).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layoutVPS).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.textViewVPS).setVisibility(View.GONE);
            rootView.findViewById(R.id.layoutVPS).setVisibility(View.GONE);
        }

        Switch vpsRecording = (Switch) rootView.findViewById(R.id.vpsRecording);
        // Both switches are set even when the section is hidden. saveFormToTimer still reads them
        // back.
        vpsRecording.setChecked(getCurrentTimer().recording);

        Switch vpsKeep = (Switch) rootView.findViewById(R.id.vpsKeep);
        // Keep is checked only when recording is on and the timer is not expired. saveFormToTimer
        // stores expired as the inverse of this switch.
        vpsKeep.setChecked(!getCurrentTimer().recording || getCurrentTimer().expired ? false : true);

        // Changes to the recording switch go to SwitchCheckListener code 0, which is given the
        // keep switch to update.
        vpsRecording.setOnCheckedChangeListener(new SwitchCheckListener(this, vpsKeep, 0));

        setupViewPager();
    }

    /**
     * Copies every form control into the timer. Does nothing before the view exists.
     * validateInput, saveTimer and the date callbacks all call it before reading the timer.
     */
    public final void saveFormToTimer() {
        if (rootView != null) {
            Switch activeSwitch = (Switch) rootView.findViewById(R.id.timerActiveSwitch);
            if (activeSwitch.isChecked()) {
                getCurrentTimer().flags = "0";
            } else {
                getCurrentTimer().flags = "1";
            }

            // The title comes from editTextTitle and the short name from eventDesc1. The long name
            // is always overwritten with a fixed constant rather than taken from the form.
            getCurrentTimer().setName(((EditText) rootView.findViewById(R.id.editTextTitle)).getText().toString());
            String shortDescription = ((EditText) rootView.findViewById(R.id.eventDesc1)).getText().toString();

            getCurrentTimer().setShortName(shortDescription);
            getCurrentTimer().setLongName(awbWs.nsGeSXtQrmetf);

            Calendar startTime = new GregorianCalendar();
            Calendar startDate = new GregorianCalendar();
            // The fields are parsed by the formats that show them, in the app's language, which may
            // differ from the device's. On a parse failure the remaining steps are skipped and the
            // partly set calendar is stored as is.
            try {
                // startTime first receives the parsed date and startDate the parsed time. Hour and
                // minute are then copied into startTime, and seconds and milliseconds are zeroed
                // so stored times fall on whole minutes.
                startTime.setTime(IptvDatabase.getDayLabelFormat4().parse(((TextView) rootView.findViewById(R.id.startDateField)).getText().toString()));
                startDate.setTime(IptvDatabase.getDayLabelFormat1().parse(((TextView) rootView.findViewById(R.id.startTimeField)).getText().toString()));
                startTime.set(Calendar.HOUR_OF_DAY, startDate.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.MINUTE, startDate.get(Calendar.MINUTE));
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);
            } catch (ParseException e) {
                AppHelper.logException("Error converting start date", e);
            }

            Calendar endTime = new GregorianCalendar();
            Calendar endDate = new GregorianCalendar();
            try {
                // The end is built the same way. endTime holds the date and takes the hour and
                // minute from the parsed time in endDate.
                endTime.setTime(IptvDatabase.getDayLabelFormat4().parse(((TextView) rootView.findViewById(R.id.endDateField)).getText().toString()));
                endDate.setTime(IptvDatabase.getDayLabelFormat1().parse(((TextView) rootView.findViewById(R.id.endTimeField)).getText().toString()));
                endTime.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY));
                endTime.set(Calendar.MINUTE, endDate.get(Calendar.MINUTE));
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
            } catch (ParseException e) {
                AppHelper.logException("Error converting end date", e);
            }

            // The end is stored as typed, even when it lies before the start. Only the date and
            // time callbacks run adjustTimes.
            getCurrentTimer().setStartTime(startTime.getTime());
            getCurrentTimer().setEndTime(endTime.getTime());

            if (rootView.findViewById(R.id.vpsRecording) != null) {
                getCurrentTimer().recording = ((Switch) rootView.findViewById(R.id.vpsRecording)).isChecked();
                getCurrentTimer().expired = !((Switch) rootView.findViewById(R.id.vpsKeep)).isChecked();
                // lastPlayed records the start time of the timer as it was before editing.
                getCurrentTimer().lastPlayed = editedTimer.getStartTimeAdjusted();
            }
        }
    }

    /**
     * Saves the form, then either queues "Add timer" for a new timer or updates the existing one.
     * When the matching stored timer is a no-timer entry, it is replaced directly in the local
     * database instead of through a task.
     */
    public final void saveTimer() {

        saveFormToTimer();
        if (isNewTimer) {
            TaskManager.getInstance(DreamFragment.activity).addTask(new TimerToggleTask("Add timer", 2, getCurrentTimer(), false));
        } else {
            TimerItem foundTimer = AppHelper.getInstance(DreamFragment.activity).findCurrentTimer(editedTimer);
            if (foundTimer != null && foundTimer.isNoTimer()) {
                ArrayList persistEntries = new ArrayList();
                // The replacement copy is built from the edited timer with status code -100.
                TimerItem tmpTimer = new TimerItem(getCurrentTimer());
                try {
                    tmpTimer.statusCode = Integer.parseInt("-100");
                } catch (Exception e) {
                }
                persistEntries.add(tmpTimer);
                // The old entry is deleted before the copy is inserted under the active profile.
                // The cache is then refreshed, and TIMER_STATE_CHANGED is raised so listeners see
                // the change.
                AppHelper.getInstance(DreamFragment.activity).database.deleteTimer(foundTimer.toEvent());
                AppHelper.getInstance(DreamFragment.activity).database.insertTimers(SettingsStore.getInstance(DreamFragment.activity).getActiveProfile(), persistEntries, true, false);
                AppHelper.getInstance(DreamFragment.activity).refreshCachedTimers();
                AppHelper.getInstance(DreamFragment.activity).runInBackground(new ProgramPair(null, getCurrentTimer()), "TIMER_STATE_CHANGED");
            } else {
                // The task receives both the new state and editedTimer, so the change can be
                // applied against the original entry.
                TaskManager.getInstance(DreamFragment.activity).addTask(new TimerEditTask("Change timer", 2, getCurrentTimer(), editedTimer, false, false));
                ArrayList serviceRefs = new ArrayList();
                if (getCurrentTimer() != null) {
                    serviceRefs.add(getCurrentTimer().getRef());
                }

                if (editedTimer != null && !serviceRefs.contains(editedTimer.getRef())) {
                    serviceRefs.add(editedTimer.getRef());
                }

            }
        }

        // The action bar is reset after every save path, whether a task was queued or the database
        // was written directly.
        DreamFragment.activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        DreamFragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        DreamFragment.activity.getSupportActionBar().setTitle("");
    }

    /**
     * The view id, as a string, becomes the dialog's fragment tag. Failures to show the dialog are
     * swallowed, so nothing opens.
     */
    public final void showDateDialog(int id, String dateTime) {
        DatePickerFragment dialog = new DatePickerFragment();
        dialog.listener = this;
        dialog.setDate(dateTime);
        try {
            dialog.show(getFragmentManager(), id + "");
        } catch (Exception e) {
        }
    }

    /**
     * selectionIndex 0 is the subtitle editor. It hides the clear button and shows the tag button,
     * and when there are no tags it opens TagsDialog instead. Results arrive in onSelectionChanged
     * with the same index.
     */
    public final void showTagDialog(ArrayList tagList, ArrayList selectedTags, int id, int selectionIndex) {
        try {

            final TagEditorDialogFragment listFragment = new TagEditorDialogFragment();
            listFragment.listener = this;
            listFragment.selectionIndex = selectionIndex;
            listFragment.allTags = tagList;
            listFragment.setSelectedTags(selectedTags);

            if (selectionIndex == 0) {
                listFragment.showClearButton = false;
                listFragment.showTagButton = true;
            }

            if (selectionIndex == 0 && tagList.size() == 0) {
                TagsDialog dlg = new TagsDialog();
                dlg.activity = DreamFragment.activity;
                dlg.show(getFragmentManager(), "fragment_tag_editor");
            } else {
                listFragment.show(getFragmentManager(), id + "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as showDateDialog: the view id is the fragment tag, and the chosen time is
     * delivered to this fragment as listener.
     */
    public final void showTimeDialog(int id, String dateTime) {
        TimePickerFragment dialog = new TimePickerFragment();
        dialog.listener = this;
        dialog.setTimeFromString(dateTime);
        try {
            dialog.show(getFragmentManager(), id + "");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the bottom-sheet pager from scratch with a new DetailPagerAdapter for the current
     * timer, so each call discards the old adapter and its selection.
     */
    public final void setupViewPager() {
        AppHelper.log("Updating viewpager", false, false, false);

        LinearLayout epgLayout = (LinearLayout) rootView.findViewById(R.id.bottom_sheet);
        ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from(epgLayout);

        CustomTitlePageIndicator indicator = (CustomTitlePageIndicator) rootView.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.bottom_sheet_viewpager2);

        // titleIndicator is read below only after setTitleIndicator has been given the indicator
        // from this layout.
        setTitleIndicator(indicator);
        indicator.setAdditionalHeight(30);
        indicator.setDetailMode(true);
        // Center-item clicks go to CallbackDispatcher code 17. The cancel layout uses
        // ActionClickListener code 4.
        indicator.setOnCenterItemClickListener(new CallbackDispatcher(this, 17));

        rootView.findViewById(R.id.layoutCancel).setOnClickListener(new app.dialog.ActionClickListener(this, 4));

        // When AppHelper is filtered, the sheet is hidden entirely. Otherwise it is set to state
        // 4.
        if (AppHelper.getInstance(DreamFragment.activity).isFiltered) {
            epgLayout.setVisibility(View.GONE);
        } else {
            // Collapsed state
            behavior.setState(4);
        }

        indicator.setCustomSelectedColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.serviceColor));
        PagerHelper.setup(pager);
        // Resetting SearchPagerAdapter.selectedPage to -1 clears the page index shared with the
        // search pager before the new adapter starts.
        SearchPagerAdapter.selectedPage = -1;

        pagerAdapter = new DetailPagerAdapter(DreamFragment.activity, this, getCurrentTimer());
        titleIndicator.setOnPageChangeListener(new TabPageListener(this));
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Both the pager and the adapter are moved to page 0, so the indicator binds to a pager
        // already on its first page.
        pagerAdapter.setCurrentItem(0, false);
        titleIndicator.setViewPager(pager);

    }
}
