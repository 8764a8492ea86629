/*
 * Shows the result events of one saved search request in a ListView and opens the editor for a
 * request. refreshView picks the SearchParams to show (selectedEvent if it is one, otherwise the
 * current event) and builds a SearchEventAdapter using the static viewMode. onPageSelected sets
 * viewMode and getPageIndex returns it. showEditor copies an entry into SearchEditorFragment's
 * static fields, puts the editor into the detail container on the back stack, and adjusts the
 * action bar and top frame.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.detail.DetailFragment;
import app.epg.AppHelper;
import app.epg2.ListController;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public class SearchResultsFragment extends DetailFragment {

	public SearchEventAdapter mAdapter;
	public View rootView3;
	/**
	 * Static, so the last selected view mode carries over to new instances and is passed to each
	 * new adapter.
	 */
	public static int viewMode;

	@Override
	public void refreshView() {
		final ListView listview = rootView3.findViewById(R.id.eventlist);

		SearchParams da = null;
		// Only a SearchParams current event is used. Otherwise da stays null and the adapter is
		// built with no request.
		if (getCurrentEvent() != null && getCurrentEvent() instanceof SearchParams) {
			if (DetailFragment.selectedEvent != null && DetailFragment.selectedEvent instanceof SearchParams)
				da = (SearchParams) DetailFragment.selectedEvent;
			else
				da = (SearchParams) getCurrentEvent();
			setEvent(da);
		}

		// A new adapter is built on every refresh, so any earlier selection is dropped.
		mAdapter = new SearchEventAdapter(this.getActivity(), new String[0], new int[0], this.getActivity(), this, listview, da, "SEARCH_DETAIL",
				null, 0, viewMode, rootView3);

		listview.setAdapter(mAdapter);

		if (getCurrentEvent() != null)
			DreamFragment.activity.getSupportActionBar().setTitle(getCurrentEvent().getName());
	}

	@Override
	public void resetState() {
		if (mAdapter != null)
			mAdapter.resetSelection();
		super.resetState();
	}

	@Override
	public void onPageSelected(int position) {
		SearchResultsFragment.viewMode = position;
	}

	@Override
	public String getTitle() {
		// Needs a current event, since its name becomes the title.
		return getCurrentEvent().getName();
	}

	@Override
	public List<?> getEvents() {

		// When at least one item is selected, the selection is returned instead of the base
		// class's events.
		if (mAdapter != null && mAdapter.getSelectedItems() != null && ((ArrayList<?>) mAdapter.getSelectedItems()).size() > 0)
			return mAdapter.getSelectedItems();

		return super.getEvents();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_searchresults;
	}

	@Override
	public View getContentView() {
		return rootView3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Registers for AppHelper events before the view is inflated.
		AppHelper.getInstance(DreamFragment.activity).addListener(this);

		rootView3 = inflater.inflate(R.layout.fragment_searchresults, container, false);

		return rootView3;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public int getPageIndex() {
		return SearchResultsFragment.viewMode;
	}

	@Override
	public ListController getListAdapter(ChannelItem item) {
		return mAdapter;
	}

	/**
	 * A null entry does nothing. The editor gets copies of the entry, so edits do not touch the
	 * caller's object until saved.
	 */
	public void showEditor(final SearchParams entry, boolean newRequest) {

		if (entry != null) {
			try {
				FragmentTransaction ft = DreamFragment.activity.getFragmentManager().beginTransaction();
				SearchEditorFragment mFragment = (SearchEditorFragment) DreamFragment.activity.getFragmentManager()
						.findFragmentByTag("FRAGMENT_SEARCHREQUEST_EDIT");

				// Create new fragment and transaction
				SearchEditorFragment newFragment = new SearchEditorFragment();

				// Set before the transaction, so the editor's onCreateView finds the request
				// already in place.
				SearchEditorFragment.currentRequest = new SearchParams(entry);
				SearchEditorFragment.backupRequest = new SearchParams(entry);
				// Marks whether the request is new. For an existing one, validateInput discounts the
				// request's own stored copy when counting duplicates.
				SearchEditorFragment.newRequest = newRequest;

				// Clears the result list selection before leaving this screen.
				resetState();

				// Pushes this fragment onto the app's own back stack, then marks the editor as the
				// current fragment.
				DreamFragment.pushBackStack(BaseNavigationActivity.currentFragment, this);
				BaseNavigationActivity.currentFragment = newFragment;

				AppHelper.log("Fragment replace with: " + newFragment.toString(), false, false, false);

				// Replace whatever is in the fragment_container view with this fragment,
				// and add the transaction to the back stack
				ft.replace(R.id.detail_fragment_container, newFragment, "FRAGMENT_SEARCHREQUEST_EDIT");
				// Puts the replacement on the fragment back stack, so Back returns to the results.
				ft.addToBackStack(null);

				// Commit the transaction
				ft.commit();

				if (DreamFragment.activity instanceof AppCompatActivity) {
					DreamFragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
					DreamFragment.activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
					DreamFragment.activity.getSupportActionBar().setTitle(R.string.title_edit_search);
					DreamFragment.activity.invalidateOptionsMenu();
					DreamFragment.activity.getSupportActionBar().setTitle(newFragment.getTitle());

					if (DreamFragment.activity.findViewById(R.id.top_frame_layout) != null) {
						FrameLayout mTopFrameLayout = null;

						// Reset TLF
						mTopFrameLayout = DreamFragment.activity.findViewById(R.id.top_frame_layout);
						if (mTopFrameLayout != null) {
							// Zero-size layout params collapse the top frame while the editor is
							// shown.
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);
							mTopFrameLayout.setLayoutParams(param);

							if (DreamFragment.activity.findViewById(R.id.epg_context_buttons) != null)
								DreamFragment.activity.findViewById(R.id.epg_context_buttons).setVisibility(View.GONE);

							// Records that the player area is now hidden.
							BaseNavigationActivity.playerShown = false;
						}
					}
				}

			} catch (Exception e) {
				// Any exception during the switch is only logged; static fields set before the
				// failure keep their new values.
				AppHelper.log("ERROR: FragmentSearch.showEditor", false, false, false);
			}
		}

	}
}
