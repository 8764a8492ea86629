/*
 * Abstract form fragment that edits an AutoTimer model supplied by a subclass through getModel().
 * The init methods read the model into the views and attach click listeners; picker and dialog
 * callbacks write the user's choices back into the model and then call an update method to refresh
 * the summary text. Dates go through two steps: a start picker tagged "1" whose callback opens an
 * end picker tagged "2". The fields startTime and endTime hold dates as day-label strings, while
 * startDate and endDate hold times as hour-minute strings. dialogShowing keeps the end-time picker
 * from opening twice. The init and update methods look up views, so they need the content view to
 * exist.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import app.autotimer2.PathPickerFragment;
import app.autotimer2.ServiceListFragment;
import app.dialog.ListLoadListener;
import app.dialog.ScheduleRulesDialogFragment;
import app.dialog.TagsDialog;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.logging.CommonUtils;
import app.ui3.DateChoiceListener;
import app.ui3.DatePickedListener;
import app.ui3.DatePickerFragment;
import app.ui3.DreamFragment;
import app.ui3.TagEditorDialogFragment;
import app.ui3.TimePickerFragment;
import app.database.IptvDatabase;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ItemFormFragment extends PathPickerFragment implements DatePickedListener, DateChoiceListener, ServiceListFragment, ListLoadListener {

    public static final int DEFAULT_INDEX;
    public String endTime;
    public String startTime;
    public boolean dialogShowing;
    public String endDate;
    public String startDate;

    static {
        DEFAULT_INDEX = 0;
    }

    // Maps each selected ref to its display name; refs without a name are kept as they are.
    public static ArrayList remapValues(ArrayList names, ArrayList refs, List selectedIds) {
        ArrayList p = new ArrayList();
        for (Object selectedId : selectedIds) {
            String cid = (String) selectedId;
            String name;
            if (refs.contains(cid)) {
                name = (String) names.get(refs.indexOf(cid));
            } else {
                name = cid;
            }
            p.add(name);
        }
        return p;
    }

    @Override
    public final void onSelectionChanged(ArrayList refs, ArrayList labels, int requestCode) {
            // name
            if (requestCode == 0) {
                // A null, empty or blank-joined label list shows the type-title placeholder
                // instead.
                if(labels != null && labels.size() != 0) {
                    String label = AppHelper.joinWithSpace(labels);
                    if(label.length() != 0) {
                        this.findTextView(R.id.short_edit).setText(AppHelper.joinWithSpace(labels));
                    } else {
                        this.findTextView(R.id.short_edit).setText(DreamFragment.activity.getString(R.string.typetitle));
                    }
                } else {
                    this.findTextView(R.id.short_edit).setText(DreamFragment.activity.getString(R.string.typetitle));
                }
                // The model's tags are written on every call with request code 0, even when the
                // placeholder is shown.
                this.getModel().tags = AppHelper.joinWithSpace(labels);

                // tags
            } else if(requestCode == 1)  {
                // The text shows the first list joined by slashes, while the model stores the
                // second list; a null or empty join shows the placeholder.
                String string = AppHelper.joinWithSlash(refs);
                if(string == null || string.length() == 0)
                    this.findTextView(R.id.tag_list).setText(R.string.choosetag);
                else
                    this.findTextView(R.id.tag_list).setText(string);
                this.getModel().setServices(labels);

                // categories
            } else if(requestCode == 2)  {
                String string = AppHelper.joinWithSlash(refs);
                if(string == null || string.length() == 0)
                    this.findTextView(R.id.category_list).setText( R.string.choosecategory);
                else
                    this.findTextView(R.id.category_list).setText(string);
                this.getModel().setBouquets(labels);
            }
    }

    @Override
    public void onListLoaded(int requestCode, ArrayList data) {
        // Code 0 comes from the include-filter dialog and code 1 from the exclude-filter dialog;
        // any other code is ignored.
        if(requestCode == 0)  {
            // Clearing and refilling the model's own list changes it in place, so anything holding
            // that list sees the new rules; data must not be null, since addAll throws on null.
            this.getModel().getIncludeFilters().clear();
            this.getModel().getIncludeFilters().addAll(data);
            this.updateCounterText();
        } else if(requestCode == 1) {
            this.getModel().getExcludeFilters().clear();
            this.getModel().getExcludeFilters().addAll(data);
            this.updateCounterText();
        }
    }

    @Override
    public final void onPositiveChoice(int requestCode) {
        // An open-ended range: the model keeps only the start date and the end is cleared.
        if (requestCode == 2) {
            this.endTime = "";
            try {
                // If startTime does not parse (for example when it is empty), the model dates stay
                // as they were, because setEndDate is skipped too; the text is still refreshed.
                this.getModel().setStartDate(IptvDatabase.getDayLabelFormat3().parse(this.startTime));
                this.getModel().setEndDate(null);
            } catch (ParseException ignored) {
            }
            this.updateDateText();
        }
    }

    @Override
    public final void onDatePicked(int requestCode, Date date) {
        // Code 1 ends the start-time step: the start is stored and the end-time picker opens,
        // preset from endDate.
        if (requestCode == 1) {
            this.startDate = IptvDatabase.getHourMinuteFormat().format(date);
            TimePickerFragment stp = new TimePickerFragment();
            stp.listener = this;
            stp.title = this.getString(R.string.endtime);
            stp.positiveText = this.getString(R.string.finish);
            stp.setTimeFromString(this.endDate);
            try {
                // Shows the end picker only once per chain; code 2 and FormActionListener clear
                // the flag again.
                if (!dialogShowing) {
                    dialogShowing = true;
                    stp.show(this.getFragmentManager(), "2");
                }
            } catch (Exception ignored) {
            }
        } else if(requestCode == 2) {
            // Code 2 ends the chain: both times are written to the model together, so a cancelled
            // end step leaves the model's timer unchanged.
            this.endDate = IptvDatabase.getHourMinuteFormat().format(date);
            this.getModel().setTimerFrom(this.startDate);
            this.getModel().setTimerTo(this.endDate);
            this.updateDateRangeText();
            dialogShowing = false;
        }
    }

    @Override
    public final void onNeutralChoice(int requestCode) {
        // The clear-date button of the start date picker removes both dates from the fields and
        // from the model.
        if (requestCode == 1) {
            this.endTime = "";
            this.startTime = "";
            this.getModel().setEndDate(null);
            this.getModel().setStartDate(null);
            this.updateDateText();
        }
    }

    @Override
    public final void onDateSelected(int requestCode, Date date) {
        if (requestCode == 1) {
            // Storing the start date here lets the end step parse it later and preset the next
            // picker.
            this.startTime = IptvDatabase.getDayLabelFormat3().format(date);
            try {
                DatePickerFragment dpf = new DatePickerFragment();
                dpf.listener = this;
                dpf.title = this.getString(R.string.endtime);
                dpf.positiveText = this.getString(R.string.finish);
                dpf.clearText = this.getString(R.string.clear);
                // With no previous end date, the end picker keeps its own default date.
                if (this.endTime != null && this.endTime.length() > 0) {
                    dpf.setDate(this.endTime);
                }
                dpf.show(this.getFragmentManager(), "2");
            } catch (Exception ignored) {
            }
        } else if(requestCode == 2) {
            this.endTime = IptvDatabase.getDayLabelFormat3().format(date);
            try {
                // The model receives the dates as parsed back from the stored strings; if the end
                // parses but the start does not, only the end date is set.
                this.getModel().setEndDate(IptvDatabase.getDayLabelFormat3().parse(endTime));
                this.getModel().setStartDate(IptvDatabase.getDayLabelFormat3().parse(this.startTime));
            } catch (ParseException ignored) {
            }
            this.updateDateText();
        }
    }

    public abstract AutoTimer getModel();

    public abstract boolean isEditMode();

    public final void initCategoryField() {
        TextView filterView = this.findTextView(R.id.category_list);
        // Names and refs are filled in the same order, so index i in both lists is the same
        // bouquet, which remapValues relies on.
        List<Bouquet> bouquets = AppHelper.getInstance(DreamFragment.activity).getBouquets();
        ArrayList bouquetNames = new ArrayList();
        ArrayList bouquetRefs = new ArrayList();
        for(Bouquet bq : bouquets) {
            bouquetNames.add(bq.bouquetTitle);
            bouquetRefs.add(bq.ref);
        }
        filterView.setOnClickListener(new FilterClickListener(this, bouquetNames, bouquetRefs, 1));
        // Selected bouquets are shown by name where known; an empty result shows the
        // choose-category placeholder.
        String string = AppHelper.joinWithSlash(ItemFormFragment.remapValues(bouquetNames, bouquetRefs, getModel().getBouquets()));
        if(string == null || string.length() == 0)
            filterView.setText(R.string.choosecategory);
        else
            filterView.setText(string);
    }

    public final void initDateFields() {
        TextView dateText = this.findTextView(R.id.date_edit_text);
        if (this.getModel().getStartDate() != null) {
            // The model's dates are copied into the string fields that preset the date pickers; a
            // missing date becomes an empty string.
            this.startTime = IptvDatabase.getDayLabelFormat3().format(this.getModel().getStartDate());
        } else {
            this.startTime = "";
        }
        if (this.getModel().getEndDate() != null) {
            this.endTime = IptvDatabase.getDayLabelFormat3().format(this.getModel().getEndDate());
        } else {
            this.endTime = "";
        }
        this.updateDateText();
        dateText.setOnClickListener(new FormActionListener(this, 1));
    }

    public final void initCounterFields() {
        TextView daterangeText = this.findTextView(R.id.daterange_text);
        TextView daterangeDatesText = this.findTextView(R.id.daterange_dates_text);
        this.updateCounterText();
        // Action 2 opens the include-filter dialog and action 3 the exclude-filter dialog.
        daterangeText.setOnClickListener( new FormActionListener(this, 2));
        daterangeDatesText.setOnClickListener( new FormActionListener(this, 3));
    }

    public void initNoteField() {
        EditText descEdit = (EditText) this.getContentView().findViewById(R.id.desc_edit);
        // When editing a timer with no query, its name fills the note field; otherwise any
        // non-null query is shown as it is.
        if((getModel().getQuery() == null || getModel().getQuery().length() == 0) && this.isEditMode()) {
            String s = getModel().getName();
            descEdit.setText(s);
        } else if(getModel().getQuery() != null) {
            descEdit.setText(getModel().getQuery());
        }
        // Touching a still-empty note field copies the title into it.
        descEdit.setOnTouchListener(new FormTouchListener(this, descEdit));
    }

    public final void initTagField() {
        TextView filterView = this.findTextView(R.id.tag_list);
        // Each entry is cast to ServiceItem, so the list must contain only service items.
        ArrayList services = AppHelper.getInstance(DreamFragment.activity).getFormat();
        ArrayList serviceNames = new ArrayList();
        ArrayList serviceRefs = new ArrayList();
        for(Object service : services) {
            ServiceItem sb = (ServiceItem)service;
            serviceNames.add(sb.serviceTitle);
            serviceRefs.add(sb.getRef());
        }
        filterView.setOnClickListener(new FilterClickListener(this, serviceNames, serviceRefs, 0));
        String string = AppHelper.joinWithSlash(ItemFormFragment.remapValues(serviceNames, serviceRefs, this.getModel().getServices()));
        if(string == null || string.length() == 0)
            filterView.setText(R.string.choosetag);
        else
            filterView.setText(string);
    }

    public final void initDateRange() {
        TextView daterangeTimesText = this.findTextView(R.id.daterange_times_text);
        try {
            // Parses and reformats the model's times into the hour-minute fields; if the start
            // fails, the end is not tried and both fields keep their earlier values.
            startDate = IptvDatabase.getHourMinuteFormat().format(CommonUtils.parseDate(this.getModel().getTimerFrom(), IptvDatabase.getHourMinuteFormat().getPattern()));
            endDate = IptvDatabase.getHourMinuteFormat().format(CommonUtils.parseDate(this.getModel().getTimerTo(), IptvDatabase.getHourMinuteFormat().getPattern()));
        } catch (Exception e) {
            // Only logs the raw values; the range text is still refreshed below.
            AppHelper.log("Parseexeption: " + this.getModel().getTimerFrom(), false, false, false);
            AppHelper.log("Parseexeption: " + this.getModel().getTimerTo(), false, false, false);
        }

        this.updateDateRangeText();
        daterangeTimesText.setOnClickListener( new FormActionListener(this, 0));
    }

    public final void showChoiceDialog(int requestCode, String title, List listData) {
        try {
            ScheduleRulesDialogFragment mpf = new ScheduleRulesDialogFragment();
            mpf.requestCode = requestCode;
            mpf.callback = this;
            mpf.title = title;
            mpf.savedRules = listData;
            // The model's own list is passed, not a copy; the result comes back through
            // onListLoaded with the same request code, which is also the fragment tag.
            mpf.show(this.getFragmentManager(), String.valueOf(requestCode));
        } catch (Exception ignored) {
        }
    }

    public final void showTagDialog(int requestCode, ArrayList filteredList, ArrayList refs, List savedList, int selectionId, int titleId) {
        try {
            TagEditorDialogFragment mpf = new TagEditorDialogFragment();
            mpf.titleRes = titleId;
            mpf.listener = this;
            mpf.selectionIndex = selectionId;
            // Copies, so edits in the dialog do not change the caller's lists.
            // The dialog checks its entries against the saved refs and shows the names.
            mpf.allTags = new ArrayList(refs);
            mpf.originalTags = new ArrayList(filteredList);
            mpf.setSelectedTags(new ArrayList(savedList));
            // Selection 0 shows a tag button without clear, 1 or 2 show clear without a tag
            // button, and other values keep the dialog's defaults.
            if (selectionId == 0) {
                mpf.showClearButton = false;
                mpf.showTagButton = true;
            } else if (selectionId == 1 || selectionId == 2) {
                mpf.showClearButton = true;
                mpf.showTagButton = false;
            }
            // tag dialog
            if (selectionId == 0 && refs.size() == 0) {
                TagsDialog ftd = new TagsDialog();
                ftd.activity = DreamFragment.activity;
                ftd.show(this.getFragmentManager(), "fragment_tag_editor");
            } else {
                mpf.show(this.getFragmentManager(), Integer.valueOf(requestCode).toString());
            }
        } catch (Exception ignored) {
        }
    }

    public final void updateDateText() {
        TextView dateText = this.findTextView(R.id.date_edit_text);
        // The reset button appears only while a start date is set, and its listener is attached
        // again on every refresh.
        if (this.getModel().hasStartTime()) {
            String start = IptvDatabase.getDayLabelFormat2().format(this.getModel().getStartDate());
            if (this.getModel().getEndDate() != null) {
                String end = IptvDatabase.getDayLabelFormat2().format(this.getModel().getEndDate());
                // Shows both dates when an end date exists, or only the start date for an
                // open-ended range.
                dateText.setText( String.format(this.getString(R.string.date_start_end), start, end));
            } else {
                dateText.setText( String.format(this.getString(R.string.date_start), start));
            }
            this.getContentView().findViewById(R.id.reset_daterange).setVisibility(View.VISIBLE);
            this.getContentView().findViewById(R.id.reset_daterange).setOnClickListener( new ResetClickListener(this, 1));
        } else {
            dateText.setText(R.string.choosedate);
            this.getContentView().findViewById(R.id.reset_daterange).setVisibility(View.GONE);
        }

    }

    public final void updateCounterText() {
        TextView daterangeText = this.findTextView(R.id.daterange_text);
        TextView daterangeDatesText = this.findTextView(R.id.daterange_dates_text);
        // The model builds each label from three texts it can choose between.
        daterangeText.setText(this.getModel().getIncludeFiltersLabel(this.getString(R.string.add_categories), this.getString(R.string.categories), this.getString(R.string.categories_none)));
        daterangeDatesText.setText(this.getModel().getExcludeFiltersLabel(this.getString(R.string.add_tags), this.getString(R.string.tags), this.getString(R.string.tags_none)));
    }

    public final void updateDateRangeText() {
        TextView durationText = this.findTextView(R.id.daterange_times_text);
        // With the timespan enabled, the model's from and to times are reformatted into the
        // begin-time text.
        if (this.getModel().isTimespanEnabled()) {
            try {
                String format = this.getString(R.string.timebegin);
                String start = IptvDatabase.getHourMinuteFormat().format(CommonUtils.parseDate(this.getModel().getTimerFrom(), IptvDatabase.getHourMinuteFormat().getPattern()));
                String end = IptvDatabase.getHourMinuteFormat().format(CommonUtils.parseDate(this.getModel().getTimerTo(), IptvDatabase.getHourMinuteFormat().getPattern()));
                durationText.setText(String.format(format, start, end));
            } catch (ParseException ignored) {
            }
            this.getContentView().findViewById(R.id.reset_duration).setVisibility(View.VISIBLE);
            this.getContentView().findViewById(R.id.reset_duration).setOnClickListener(new ResetClickListener(this, 0));

        } else {
            // With no timespan, the whole day is covered, so the reset button is hidden.
            durationText.setText(R.string.all_day);
            this.getContentView().findViewById(R.id.reset_duration).setVisibility(View.GONE);
        }
    }
}
