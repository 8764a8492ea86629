/*
 * Screen listing the EPG sources. onCreateView registers the fragment with AppHelper for property
 * changes, builds the EpgListAdapter and starts a load; onDestroyView removes the registration.
 * Events drive the rest. REFRESH_EPG_LIST reloads the list and reports REFRESH_FINISHED, and
 * EDIT_EPG_LIST opens EpgEditDialog filled from the chosen source. The download start and stop
 * events post toasts through EpgToastRunnable on the UI thread.
 */
package app.epg3;

import de.zenrotec.dreamepg.R;

import adapters.ClickHandler;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;
import app.iptv.model.SimpleChannel;

import app.epg2.EventListAdapter;

import app.ui3.DreamFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class EpgListFragment extends DreamFragment implements PropertyChangeListener {
    public static final int DEFAULT_MODE = 0;
    public View rootView;
    public ListView listView;
    public EpgListAdapter adapter;

    @Override
    public final void performDelete() {
        // Reloads the adapter from page 0; EpgDialogClickListener calls this after saving, and
        // onCreateView and onResume use it too.
        this.adapter.setCurrentPage(0);
    }

    @Override
    public final void resetState() {
        EventListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.epg_sources_title);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // This registration is paired with removeChangeListener in onDestroyView, so events stop
        // once the view is destroyed.
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        this.rootView = inflater.inflate(R.layout.fragment_epg_sources, container, false);
        ((FloatingActionButton) this.rootView.findViewById(R.id.epg_sources_fab)).setOnClickListener(new ClickHandler(this, 5));
        this.listView = (ListView) this.rootView.findViewById(R.id.epg_sources_list);
        this.adapter = new EpgListAdapter(DreamFragment.activity, new String[0], new int[0], getActivity(), this, this.listView,
                (TextView) this.rootView.findViewById(R.id.epg_sources_empty));
        this.listView.setAdapter(this.adapter);
        // The adapter constructor has already started one load; this call starts another through
        // setCurrentPage.
        this.performDelete();
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on return only when isPageLoaded reports true.
        if (this.isPageLoaded()) {
            this.performDelete();
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        if ("REFRESH_EPG_LIST".equals(event.getPropertyName())) {
            this.adapter.setCurrentPage(0);
            AppHelper.getInstance(this.getActivity()).runInBackground(EpgListFragment.class.toString(), "REFRESH_FINISHED");
        } else {
            // Failures while showing the dialog or a toast are ignored
            if ("EDIT_EPG_LIST".equals(event.getPropertyName())) {
                SimpleChannel channel = (SimpleChannel) event.getNewValue();
                // The dialog is filled from the event's SimpleChannel before show, because
                // onCreateDialog reads these fields. editing is true, so the listener updates the
                // entry with this sortKey instead of adding one.
                EpgEditDialog dialog = new EpgEditDialog(0);
                try {
                    dialog.owner = this;
                    dialog.editing = true;
                    dialog.title = channel.streamRef;
                    dialog.enabled = channel.isPrimary;
                    dialog.url = channel.altStreamRef;
                    dialog.epgId = channel.sortKey;
                    dialog.timezone = channel.note;
                    dialog.show(this.getFragmentManager(), "fragment_epg_dialog");
                } catch (Exception ignored) {
                }
            } else if ("EPG_DOWNLOAD_START".equals(event.getPropertyName())) {
                try {
                    // Toasts are posted only while an activity exists and isSameFragmentClass
                    // holds; kind 0 shows the start text and kind 1 shows the result.
                    if (DreamFragment.activity != null && this.isSameFragmentClass()) {
                        DreamFragment.activity.runOnUiThread(new EpgToastRunnable(this, event, 0));
                    }
                } catch (Exception ignored) {
                }
            } else if ("EPG_DOWNLOAD_STOP".equals(event.getPropertyName())) {
                try {
                    if (DreamFragment.activity != null && this.isSameFragmentClass()) {
                        DreamFragment.activity.runOnUiThread(new EpgToastRunnable(this, event, 1));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final ChannelItem getCurrentEvent() {
        return this.adapter.selectedEvent;
    }

    @Override
    public final List getEvents() {
        // When nothing is multi-selected but a current item exists, that item is added to the list
        // from getSelectedItems. It shows in the returned list only if getSelectedItems hands back
        // the same list object on both calls.
        if (((ArrayList) this.adapter.getSelectedItems()).size() == 0) {
            EventListAdapter adapter = this.adapter;
            if (adapter.selectedEvent != null) {
                List selected = adapter.getSelectedItems();
                ChannelItem current = this.adapter.selectedEvent;
                ((ArrayList) selected).add(current);
            }
        }

        return this.adapter.getSelectedItems();
    }
}
