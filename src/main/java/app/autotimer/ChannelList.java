/*
 * Edits one autotimer. onCreateView seeds every row of the form from the static autoTimer and
 * attaches a picker or dialog opener to each row. Each stored string or number is mapped to a
 * picker row by index, and values that are unknown or null fall back to a fixed row. The refresh
 * methods redraw single rows after autoTimer changes, so they need rootView from onCreateView.
 * Saving runs from the action bar item (EditorSaveListener mode 1) to showSaveDialog, which copies
 * the typed name and search text into autoTimer before the preview opens.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import app.autotimer2.EditorSaveListener;
import app.autotimer2.PathPickerFragment;
import app.dialog.ListSelectDialog;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * The autotimer editor. Its state lives in statics that must be set, as
 * DreamFragment.showAutoTimerEditor does, before this fragment is created: autoTimer is the copy
 * being edited and originalAutoTimer the one it replaces. While autoTimerPending is set, the
 * screen shown next reopens the editor with autoTimer and createMode.
 */
public final class ChannelList extends ItemFormFragment {

    public static AutoTimer autoTimer;
    public static AutoTimer originalAutoTimer;
    public static boolean createMode;
    public static boolean autoTimerPending;
    /**
     * An instance field that defaults to false, unlike the statics. It only changes the title and
     * the preview's multi-select.
     */
    public boolean fromEpg;
    /**
     * Stays null until onCreateView runs. getContentView, and through it findTextView and every
     * refresh method, depend on it.
     */
    public View rootView = null;

    @Override
    public AutoTimer getModel() {
        return autoTimer;
    }

    @Override
    public boolean isEditMode() {
        return createMode;
    }

    @Override
    public ChannelItem getCurrentEvent() {
        return null;
    }

    @Override
    public List getEvents() {
        return null;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        // The create title is shown for a new autotimer and for one started from an EPG event.
        // Only a plain edit of an existing autotimer gets the edit title.
        return DreamFragment.activity.getString(createMode || fromEpg ? R.string.create_autotimer : R.string.edit_autotimer);
    }

    @Override
    public void performDelete() {
        // nothing to do
    }

    @Override
    public void resetState() {
        // nothing to do
    }

    @Override
    public String getRecordingPath() {
        return autoTimer.location;
    }

    @Override
    public void setRecordingPath(String path) {
        autoTimer.location = path;
        // The raw path is stored, and refreshLocation shows only its normalized form.
        this.refreshLocation();
    }

    /**
     * A service picked from a bouquet's checklist joins the autotimer's services.
     */
    @Override
    public void applyLocation(ServiceItem service) {
        // The contains check keeps a service reference from being listed twice when the same
        // service is picked again.
        if (!autoTimer.getServices().contains(service.getRef())) {
            autoTimer.getServices().add(service.getRef());
        }
        // Redraws the field built from the service list, so the newly added service shows up at
        // once.
        this.initTagField();
    }

    /**
     * autoTimer must already be set, because its fields seed every view here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_editor_autotimer, container, false);
        setHasOptionsMenu(true);

        ((EditText) rootView.findViewById(R.id.title_edit)).setText(autoTimer.getName());
        this.initNoteField();

        TextView enabledView = this.findTextView(R.id.autotimer_enabled);
        String[] enabledOptions = {this.getString(R.string.no), this.getString(R.string.yes)};
        // Index 1 is "yes", so an enabled autotimer shows yes.
        enabledView.setText(enabledOptions[autoTimer.isEnabled() ? 1 : 0]);
        enabledView.setOnClickListener(new YesNoPicker(this, enabledOptions, enabledView));

        TextView encodingView = this.findTextView(R.id.autotimer_encoding);
        String[] encodingOptions = {"ISO8859-15", "UTF-8"};
        // Only the exact string "UTF-8" selects row 1. Null or any other encoding shows
        // ISO8859-15.
        encodingView.setText("UTF-8".equals(autoTimer.encoding) ? encodingOptions[1] : encodingOptions[0]);
        encodingView.setOnClickListener(new EncodingPicker(this, encodingOptions, encodingView));

        // Row order as ActionClickListener maps the picks: sensitive, insensitive.
        TextView caseView = this.findTextView(R.id.autotimer_case);
        String[] caseOptions = this.getResourcesSafe().getStringArray(R.array.autotimer_case_entries);
        // Only "sensitive" picks row 0. Null or any other value shows the insensitive row.
        caseView.setText(caseOptions["sensitive".equals(autoTimer.searchCase) ? 0 : 1]);
        caseView.setOnClickListener(new CaseSensitivePicker(this, caseOptions, caseView));

        // Rows: partial, exact, description.
        TextView searchTypeView = this.findTextView(R.id.autotimer_search_type);
        String[] searchTypeOptions = this.getResourcesSafe().getStringArray(R.array.autotimer_search_type_entries);
        // Row 0 (partial) is the fallback when searchType is null or matches neither "exact" nor
        // "description".
        int searchTypeRow = 0;
        if ("exact".equals(autoTimer.searchType)) {
            searchTypeRow = 1;
        } else if ("description".equals(autoTimer.searchType)) {
            searchTypeRow = 2;
        }
        searchTypeView.setText(searchTypeOptions[searchTypeRow]);
        searchTypeView.setOnClickListener(new SearchModePicker(this, searchTypeOptions, searchTypeView));

        // Rows: default, standby, shutdown, none, auto.
        TextView afterEventView = this.findTextView(R.id.autotimer_after_event);
        String[] afterEventOptions = this.getResourcesSafe().getStringArray(R.array.autotimer_after_event_entries);
        String[] afterEventValues = {"default", "standby", "shutdown", "none", "auto"};
        int afterEventRow = 0;
        // Only the first after-event is shown. An empty list, or a value not in afterEventValues,
        // leaves row 0 ("default"). For example, "shutdown" matches i = 2 and shows the third
        // entry.
        if (autoTimer.afterEvents.size() > 0) {
            String afterEvent = ((AfterEvent) autoTimer.afterEvents.get(0)).getValue();
            // There is no break, but the values are distinct, so at most one index matches.
            for (int i = 0; i < afterEventValues.length; i++) {
                if (afterEventValues[i].equals(afterEvent)) {
                    afterEventRow = i;
                }
            }
        }
        afterEventView.setText(afterEventOptions[afterEventRow]);
        afterEventView.setOnClickListener(new PowerModePicker(this, afterEventOptions, afterEventView));

        // The row index is the stored value.
        TextView duplicateView = this.findTextView(R.id.autotimer_avoid_duplicates);
        String[] duplicateOptions = this.getResourcesSafe().getStringArray(R.array.autotimer_avoid_duplicate_entries);
        int duplicateRow = autoTimer.avoidDuplicateDescription;
        // A stored value outside the entry array falls back to row 0. For example, 5 with three
        // entries shows entries[0].
        if (duplicateRow < 0 || duplicateRow >= duplicateOptions.length) {
            duplicateRow = 0;
        }
        duplicateView.setText(duplicateOptions[duplicateRow]);
        duplicateView.setOnClickListener(new ItemPicker(this, duplicateOptions, duplicateView));

        this.findTextView(R.id.autotimer_offset_before).setOnClickListener(new FirstValueDialogClickListener(this));
        this.findTextView(R.id.autotimer_offset_after).setOnClickListener(new SecondValueDialogClickListener(this));
        this.findTextView(R.id.autotimer_counter).setOnClickListener(new ThirdValueDialogClickListener(this));
        this.findTextView(R.id.autotimer_left).setOnClickListener(new FourthValueDialogClickListener(this));
        // These draw the initial text of the four value rows that the dialog listeners above edit.
        this.refreshFirst();
        this.refreshSecond();
        this.refreshThirdAndFourth();

        // Shows the tags, or a placeholder prompt when the tags are null or empty.
        this.findTextView(R.id.short_edit).setText(autoTimer.getTags() != null && autoTimer.getTags().length() > 0 ? autoTimer.getTags() : this.getString(R.string.typetitle));
        this.findTextView(R.id.short_edit).setOnClickListener(new TagDialogOpener(this, 0));
        // The same opener class serves both rows, and the second argument (0 for tags, 1 for
        // location) tells it which row it handles.
        this.findTextView(R.id.autotimer_location).setOnClickListener(new TagDialogOpener(this, 1));
        this.refreshLocation();

        this.initTagField();
        this.initCategoryField();
        this.initDateRange();
        this.initDateFields();
        this.initCounterFields();

        return rootView;
    }

    /**
     * Adds the editor's save action to the action bar; it opens the preview (showSaveDialog).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Added in code, not inflated from a menu resource, and always shown in the action bar.
        MenuItem save = menu.add(R.string.save);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        save.setOnMenuItemClickListener(new EditorSaveListener(this, 1));
    }

    // An empty value shows that the receiver's default applies.
    private void showValue(int id, String value) {
        // Null and empty are treated alike.
        this.findTextView(id).setText(value != null && value.length() > 0 ? value : this.getString(R.string.autotimer_value_default));
    }

    public void refreshFirst() {
        this.showValue(R.id.autotimer_offset_before, autoTimer.firstValue);
    }

    public void refreshSecond() {
        this.showValue(R.id.autotimer_offset_after, autoTimer.secondValue);
    }

    public void refreshThirdAndFourth() {
        this.showValue(R.id.autotimer_counter, autoTimer.thirdValue);
        this.showValue(R.id.autotimer_left, autoTimer.fourthValue);
    }

    public void refreshLocation() {
        // normalizePath drops the movie directory prefix and one trailing slash, so a path
        // directly under the movie root shows relative to it.
        String path = PathPickerFragment.normalizePath(autoTimer.location);
        // Null or an empty result after normalizing shows the no-path text.
        if (path != null && path.length() > 0) {
            this.findTextView(R.id.autotimer_location).setText(path);
        } else {
            this.findTextView(R.id.autotimer_location).setText(R.string.no_path);
        }
    }

    /**
     * Copies the name and search text into autoTimer and opens the preview, whose save button
     * adds the autotimer (new, or made from an EPG event) or changes originalAutoTimer.
     */
    public void showSaveDialog() {
        // Both text fields are trimmed and copied before the dialog opens, so the preview sees the
        // current form text.
        autoTimer.setName(((EditText) rootView.findViewById(R.id.title_edit)).getText().toString().trim());
        autoTimer.setQuery(((EditText) rootView.findViewById(R.id.desc_edit)).getText().toString().trim());
        ListSelectDialog dialog = new ListSelectDialog();
        dialog.setAdapter(this);
        dialog.setListener(autoTimer);
        dialog.setCancelListener(originalAutoTimer);
        // Multi-select is on for the same cases that use the create title.
        dialog.setMultiSelect(createMode || fromEpg);
        try {
            // If showing fails, the exception is swallowed and no preview appears, but autoTimer
            // already holds the copied name and query.
            dialog.show(this.getFragmentManager(), "fragment_autotimer_preview");
        } catch (Exception ignored) {
        }
    }
}
