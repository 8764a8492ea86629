/*
 * Shows a bottom sheet listing bouquets in a RecyclerView. The caller sets the callback, the
 * selection event name, the multi-select flag and the initial selection before the sheet is shown.
 * onCreateView hands all of these to a BouquetAdapter, which fills the list.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.bouquet.BouquetAdapter;
import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

/**
 * Bottom sheet for selecting one or more bouquets
 */
public class BouquetSelectionSheet extends BottomSheetDialogFragment {

	public DreamFragment callback;
	/**
	 * Stays null unless useBouquetSelection is called before the view is created, because it is
	 * read only in onCreateView.
	 */
	public String selectionEvent;
	public boolean multiSelect;
	/**
	 * Has no setter here, so assign it directly before the sheet creates its view.
	 */
	public Integer initialSelection;

	public final void setCallback(DreamFragment callback) {
		this.callback = callback;
	}

	public final void useBouquetSelection() {
		this.selectionEvent = "EPG_STREAMZAP_BOUQUET_SELECTED";
	}

	public final void enableMultiSelect() {
		this.multiSelect = true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bouquet_list, container, false);

		RecyclerView recyclerView = view.findViewById(R.id.list);
		BouquetAdapter mAdapter = new BouquetAdapter(getActivity(), recyclerView, callback, selectionEvent, multiSelect, initialSelection);
		recyclerView.setLayoutManager(new StatefulLayoutManager(getActivity()));
		recyclerView.setAdapter(mAdapter);
		// Adds the divider only when the list has no decoration yet, so dividers never stack.
		if (recyclerView.getItemDecorationCount() == 0) {
			recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
		}
		return view;
	}
}
