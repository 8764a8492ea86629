package app.dialog;

import de.zenrotec.dreamepg.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

/**
 * Bottom sheet showing a TimeAdapter list. title, message and selectable are read only when
 * the view is created. It has no search field and no show listener.
 */
public class ListSheetFragment extends BottomSheetDialogFragment {
    public String title;
    public CharSequence message;
    public boolean selectable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_sheet_list);
        TimeAdapter adapter = new TimeAdapter(getActivity(), recyclerView, this.title, this.message, this.selectable);
        recyclerView.setLayoutManager(new StatefulLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The divider is added only when none is present.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        return view;
    }
}
