/*
 * Shows a channel editor page whose list is driven by a BouquetListAdapter, and listens to the
 * shared AppHelper for bouquet events. onCreateView builds the adapter, selects the first real
 * bouquet and resets the adapter to page 0. Later events, resumes and resetState work through that
 * same adapter, so onCreateView must run first. When the view is torn down, the bouquets whose
 * channels were edited are rebuilt and two background refreshes are posted.
 */
package app.ui;

import de.zenrotec.dreamepg.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.dialog.BouquetSelectionSheet;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import app.json.MXOy.aIZyNePGcjtk;

public class ChannelEditorFragment extends DreamFragment implements PropertyChangeListener {
    public static final int DEFAULT_POSITION = 0;
    public BouquetListAdapter adapter;
    public View rootView;
    public ListView listView;
    public BouquetSelectionSheet bouquetSheet;
    /**
     * Ids of the bouquets whose channels were edited on this screen; onDestroyView rebuilds them
     * only when the list is not empty.
     */
    public final ArrayList<Integer> changedGroups = new ArrayList<>();
    @Override
    public final String getTitle() {
        return activity.getString(R.string.channel_editor_title);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers with the shared AppHelper so that propertyChange receives the
        // BOUQUET_DATA_AVAILABLE and CHANNELEDITOR_BOUQUET_SELECTED events.
        AppHelper.getInstance(activity).addListener(this);
        rootView = inflater.inflate(R.layout.fragment_channel_editor, container, false);
        listView = rootView.findViewById(R.id.channel_editor_list);
        // The adapter starts with empty string and int arrays, and receives the list view plus a
        // second view from the same layout.
        adapter = new BouquetListAdapter(activity, new String[] {}, new int[] {}, getActivity(), this, listView, rootView.findViewById(R.id.channel_editor_empty));
        listView.setAdapter(adapter);

        // Select the first bouquet that is not the "-1" placeholder
        for (Bouquet e : (List<Bouquet>) AppHelper.getInstance(activity).getBouquets()) {
            if ("-1".equals(e.ref)) {
                continue;
            }
            // Only the first bouquet that is not "-1" is chosen; if the list is empty or holds
            // only "-1" entries, setBouquet is never called.
            setBouquet(e);
            break;
        }
        performDelete();
        return rootView;
    }
    @Override
    public final void onDestroyView() {
        final ArrayList<Integer> pendingChanges = changedGroups;
        AppHelper.getInstance(activity).removeChangeListener(this);
        // Rebuilding the edited bouquets and both background posts all
        // happen only when edits are pending; with none, the method goes straight to super.
        if (pendingChanges.size() > 0) {
            AppHelper.getInstance(activity).database.refreshIptvChannels(pendingChanges);
            AppHelper.getInstance(activity).runInBackground(null, aIZyNePGcjtk.OEqOZYhslav);
            AppHelper.getInstance(activity).runInBackground(null, "RELOAD_CHANNEL_EDITOR");
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Before the page has loaded, a resume leaves the adapter's page alone.
        if(isPageLoaded()) {
            performDelete();
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if ("BOUQUET_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            performDelete();
            // The page reset comes before the REFRESH_FINISHED post, which is tagged with this
            // class's name.
            AppHelper.getInstance(getActivity()).runInBackground(ChannelEditorFragment.class.toString(), "REFRESH_FINISHED");
        } else if ("CHANNELEDITOR_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
            // Selection events are moved onto the UI thread, wrapped in a UiEventRunnable with
            // code 0.
            activity.runOnUiThread(new UiEventRunnable(0, this, evt));
        }
    }

    @Override
    public final List<ChannelItem> getEvents() {
        // Fall back to the current channel when nothing is selected
        if (adapter.getSelectedItems().size() == 0 && adapter.selectedEvent != null) {
            // This adds to the adapter's own selection list, so the fallback stays selected; e.g.
            // with nothing selected and current channel X, the result is [X] and later calls see X
            // as selected.
            adapter.getSelectedItems().add(adapter.selectedEvent);
        }
        return adapter.getSelectedItems();
    }

    @Override
    public final ChannelItem getCurrentEvent() {
        return adapter.selectedEvent;
    }

    @Override
    public final void performDelete() {
        adapter.setCurrentPage(DEFAULT_POSITION);
    }

    @Override
    public final void resetState() {
        final BouquetListAdapter instance = this.adapter;

        // A null adapter means onCreateView has not run, and the reset is skipped.
        if (instance == null) {
        } else {
            instance.resetSelection();
        }
    }
}
