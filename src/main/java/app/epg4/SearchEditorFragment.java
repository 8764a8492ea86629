/*
 * Provides the form for editing a saved search request, backed by the static currentRequest that
 * the caller fills in before the fragment is shown. onCreateView copies the request's query,
 * switches and max-results choice into the inflated layout and wires the pickers and listeners.
 * readRequestFromViews copies the edited values back into that same static object. validateInput
 * checks the query and channel fields and counts stored requests with the same query, using
 * newRequest to decide whether one match is the request itself. Channel selection goes through
 * sendErrorsToSearch, which opens choice dialog 2, and onListLoaded writes the chosen names back.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ServiceItem;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapters.ClickHandler;
import app.autotimer.AfterEvent;
import app.autotimer.AutoTimer;
import app.autotimer.ItemFormFragment;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public class SearchEditorFragment extends ItemFormFragment {

	/**
	 * Set by the caller before the editor is shown. isEditMode returns it, and validateInput uses
	 * it to decide whether one stored match with the same query is the request itself.
	 */
	public static boolean newRequest;
	/**
	 * Second copy of the entry, taken alongside currentRequest when showEditor opens the editor.
	 */
	public static SearchParams backupRequest = null;
	/**
	 * Request being edited. onCreateView reads it, so it must be set before the view is created.
	 * readRequestFromViews writes the form values back into this same object.
	 */
	public static SearchParams currentRequest = null;
	public static boolean editing;
	public View rootView = null;
	/**
	 * Messages from the last validateInput call. The list is cleared at the start of each call, so
	 * an empty list means the last validation passed.
	 */
	public final ArrayList<String> errors = new ArrayList<>();

	@Override
	public void setRecordingPath(String text) {
		// nothing to do
	}

	@Override
	public ChannelItem getCurrentEvent() {
		return null;
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public String getTitle() {
		return DreamFragment.activity.getString(R.string.title_edit_search);
	}

	@Override
	public boolean isEditMode() {
		return SearchEditorFragment.newRequest;
	}

	@Override
	public List<?> getEvents() {
		return null;
	}

	@Override
	public AutoTimer getModel() {
		// Returns the static request, so the form base class works on the same object the views
		// are loaded from and saved into.
		return SearchEditorFragment.currentRequest;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_editor_search, container, false);

		initNoteField();

		final EditText query = rootView.findViewById(R.id.searchstr);
		// Every field is filled from currentRequest, so it has to be non-null by the time the view
		// is inflated.
		query.setText(currentRequest.query);

		final Switch ignoreSavedState = rootView.findViewById(R.id.ignoresavedstate);
		ignoreSavedState.setChecked(currentRequest.ignoreSavedState);

		final Switch enabled = rootView.findViewById(R.id.enabled);
		enabled.setChecked(currentRequest.enabled);

		final TextView maxResults = findTextView(R.id.max_results);

		final Resources res = getResourcesSafe();

		String[] options = res.getStringArray(R.array.parental_entries);
		// maxResults is used directly as an index into the parental_entries array, so it must lie
		// between 0 and the array length minus one. For example, the value 2 shows the third
		// entry.
		maxResults.setText(options[currentRequest.maxResults]);

		final EditText exClude = rootView.findViewById(R.id.channelname);
		// Clicking the label opens a SearchTermPicker dialog that lists the same option strings.
		maxResults.setOnClickListener(new SearchTermPicker(this, options, maxResults));

		initTagField();
		initCategoryField();
		initDateRange();
		initDateFields();
		initCounterFields();

		return rootView;
	}

    @Override
    public void applyLocation(ServiceItem service) {
        // nothing to do
    }

    @Override
	public void performDelete() {
		// nothing to do
	}

	@Override
	public String getRecordingPath() {
		return null;
	}

	@Override
	public void resetState() {
		// nothing to do
	}

	@Override
    public void onListLoaded(int requestId, ArrayList values) {
        super.onListLoaded(requestId, values);

        switch (requestId) {

            case 1:
                break;

            case 2:
                StringBuilder bouquetName = new StringBuilder();
                // Each AfterEvent value becomes one channel name. Commas inside a value are
                // removed so the joined text can be split on commas again. For example, the values
                // "A,1" and "B" give "A1,B".
                for (AfterEvent cs : (ArrayList<AfterEvent>) values) {
                    if (bouquetName.toString().length() != 0)
                        bouquetName.append(",");
                    bouquetName.append(cs.getValue().replace(",", ""));
                }

                // Stored both in the request and in the field, so a later readRequestFromViews
                // reads back the same text.
                currentRequest.channel = bouquetName.toString();
                ((EditText) rootView.findViewById(R.id.channelname)).setText(bouquetName.toString());

                break;
        }
    }

	/**
	 * Copies the two switches and the two text fields into currentRequest and returns that same
	 * object. Query and channel are trimmed; maxResults is not touched here.
	 */
	public SearchParams readRequestFromViews() {

		final Switch enabled = rootView.findViewById(R.id.enabled);
		currentRequest.enabled = enabled.isChecked();

		final EditText query = rootView.findViewById(R.id.searchstr);
		currentRequest.query = query.getText().toString().trim();

		final EditText channel = rootView.findViewById(R.id.channelname);
		currentRequest.channel = channel.getText().toString().trim();

		final Switch ignoreSavedState = rootView.findViewById(R.id.ignoresavedstate);
		currentRequest.ignoreSavedState = ignoreSavedState.isChecked();

		return currentRequest;
	}

	@Override
	public void initNoteField() {
		super.initNoteField();

		final EditText channel = rootView.findViewById(R.id.channelname);
		// A click goes through ClickHandler with code 12. SearchKeyListener consumes key input
		// unless maxResults is 3, so typing into the field only works with that option chosen.
		channel.setOnClickListener(new ClickHandler(this, 12));
		channel.setOnKeyListener(new SearchKeyListener());

	}

	public boolean validateInput() {
		errors.clear();

		EditText titleView = rootView.findViewById(R.id.searchstr);
		String query = titleView.getText().toString();

		// A query made only of whitespace counts as empty. The message is the label text with
		// colons removed, followed by the "empty" text.
		if (query == null || query.trim().length() == 0) {
			errors.add(getResourcesSafe().getString(R.string.label_search_term).replace(":", "") + " "
					+ getResourcesSafe().getString(R.string.validation_empty));
		}

		EditText channelView = rootView.findViewById(R.id.channelname);
		String channel = channelView.getText().toString();

		if (channel == null || channel.trim().length() == 0) {
			errors.add(getResourcesSafe().getString(R.string.title_channel).replace(":", "") + " "
					+ getResourcesSafe().getString(R.string.validation_empty));
		}

		// check duplicates
		int duplicates = 0;
		// Counts stored search requests whose query equals the typed query, ignoring case.
		for (SearchParams request : (ArrayList<SearchParams>) AppHelper.getInstance(DreamFragment.activity).database.getSearchRequests()) {
			if (request.query.equalsIgnoreCase(query)) {
				duplicates++;
			}
		}

		// An existing request's own stored copy also matches, so one match is discounted. Editing
		// a request whose query is stored once gives 1 - 1 = 0 and no error. A new request with
		// that same query gives 1 and an error.
		if (!newRequest) {
			duplicates--;
		}

		if (duplicates > 0) {
			errors.add(getResourcesSafe().getString(R.string.validation_duplicate));
		}

		// The input is valid only if none of the three checks added a message.
		return errors.size() == 0;
	}

	/**
	 * Splits the channel field on commas into AfterEvent entries, one per name, and opens choice
	 * dialog 2. Its result comes back through onListLoaded case 2. An empty field still yields one
	 * entry with an empty value, because splitting "" gives [""].
	 */
	public static void sendErrorsToSearch(SearchEditorFragment fragment) {

		ArrayList<AfterEvent> list = new ArrayList<>();

		EditText channel = fragment.rootView.findViewById(R.id.channelname);
		String[] items = channel.getText().toString().split(",");
		for (String channelName : items) {
			AfterEvent entry = new AfterEvent();
			entry.value = channelName;
			list.add(entry);
		}

		String providerName = fragment.getString(R.string.title_select_single_bouquet);

		fragment.showChoiceDialog(2, providerName, list);
	}

	public ArrayList<String> getErrors() {
		// Returns the live list, which the next validateInput call clears and refills.
		return errors;
	}

}
