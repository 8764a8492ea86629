/*
 * Detail screen for one bouquet. onCreateView inflates the layout, registers for AppHelper events
 * and hooks the floating button to ClickHandler with mode 3. refreshView, when the current event
 * is a Bouquet, builds a ServiceCursorAdapter over the list and queues a BouquetDataUpdateTask.
 * propertyChange then reloads page 0 or stores scroll positions as update events arrive.
 * showAddMarkerDialog and showServiceEditor open the marker input dialog or swap in an
 * AddServiceFragment for this bouquet. getCurrentEvent and getEvents prefer the adapter's
 * selection over the base class.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.ClickHandler;
import app.dialog.InputDialog;
import app.detail.DetailFragment;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.tasks.BouquetDataUpdateTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class BouquetDetailFragment extends DetailFragment {
    public ServiceCursorAdapter adapter;
    /**
     * Set in onCreateView; refreshView looks up its list here, so it needs onCreateView to have
     * run.
     */
    public View rootView2;
    /**
     * Assigned only in refreshView. The marker dialog and the service editor both read it, so they
     * depend on a prior refresh.
     */
    public Bouquet bouquet2;

    public BouquetDetailFragment() { }


    @Override public int getLayoutId() { return R.layout.fragment_bouquet_detail; }

    @Override public void refreshView() {
        // getCurrentEvent returns the adapter's selected event when one exists. A refresh while a
        // non-bouquet row is selected therefore leaves the list untouched.
        if (getCurrentEvent() instanceof Bouquet) {
            bouquet2 = (Bouquet) getCurrentEvent();
            ListView l = rootView2.findViewById(R.id.list);
            // A new adapter is built on every refresh. The bqupdate text view is handed to it
            // along with the bouquet.
            adapter = new ServiceCursorAdapter(getActivity(), new String[] {}, new int[] {}, getActivity(), this, l, (Bouquet) getCurrentEvent(), (TextView) rootView2.findViewById(R.id.bqupdate), this.pageHolder);
            l.setAdapter(adapter);
            // The task name is "BQ Update" followed directly by the bouquet title.
            TaskManager.getInstance(DreamFragment.activity).addTask(new BouquetDataUpdateTask(bouquet2, "BQ Update" + bouquet2.bouquetTitle));
        }
    }

    @Override
    public void resetState() {
        // adapter stays null until refreshView has built it, so the selection reset is skipped
        // before that.
        if (adapter!=null)
            adapter.resetSelection();

        super.resetState();
    }

    @Override public String getTitle() { return getCurrentEvent().getName(); }


    public void showAddMarkerDialog() {
        FragmentManager fm = getFragmentManager();
        InputDialog pD = new InputDialog(0);
        try {
            pD.target = bouquet2;
            // The first visible row's service reference is prefilled as the dialog value. If the
            // cursor can't be read, the dialog still opens without a value.
            int pos = ((ListView) adapter.listView).getFirstVisiblePosition();

            if (pos >= 0) {
                try {
                    Cursor cursor = (Cursor) adapter.getItem(pos);
                    // A cursor past its last row has no serviceref to read.
                    if (!cursor.isAfterLast()) {
                        pD.value = cursor.getString(cursor.getColumnIndex("serviceref"));
                    }
                } catch (Exception ignored) {   }
            }

            pD.show(fm, "fragment_add_marker_dialog");

        } catch (Exception e) {
            AppHelper.log("Exception in FragmenBouquetDetail", false, false, false);
        }
    }


    public void showServiceEditor() {
        try {
            FragmentTransaction ft = DreamFragment.activity.getFragmentManager().beginTransaction();

            AddServiceFragment prev = (AddServiceFragment) DreamFragment.activity.getFragmentManager().findFragmentByTag("FRAGMENT_BOUQUET_ADDSERVICE");

            AddServiceFragment newFragment = new AddServiceFragment();
            newFragment.setBouquet(bouquet2);
            // The bouquet and radio flag must be set before commit, because AddServiceFragment
            // picks its all-services reference by isRadio.
            newFragment.isRadio = bouquet2.radio;
            resetState();
            // The current fragment is pushed onto the back stack before currentFragment is
            // replaced, so navigating back can return here.
            DreamFragment.pushBackStack(BaseNavigationActivity.currentFragment, this);
            BaseNavigationActivity.currentFragment = newFragment;

            AppHelper.log("Fragment replace with: " + newFragment.toString(), false, false, false);
            ft.replace(R.id.details, newFragment, "FRAGMENT_BOUQUET_ADDSERVICE");

            // and add the transaction to the back stack so the user can navigate back
            ft.addToBackStack(null);

            // Commit the transaction
            ft.commit();
            if (DreamFragment.activity instanceof AppCompatActivity) {
                DreamFragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                DreamFragment.activity.getSupportActionBar().setDisplayShowHomeEnabled(false);

                DreamFragment.activity.invalidateOptionsMenu();
                DreamFragment.activity.getSupportActionBar().setTitle(newFragment.getTitle());
                // In layouts that have a details_frame, that frame is shrunk to 0 by 0, the player
                // is hidden and playerShown is cleared.
                if (DreamFragment.activity.findViewById(R.id.details_frame)!=null) {
                View v = DreamFragment.activity.findViewById(R.id.details_frame);
                FrameLayout frameLayout = (FrameLayout) v;
                if (frameLayout != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, 0);
                    frameLayout.setLayoutParams(params);
                    if (DreamFragment.activity.findViewById(R.id.player) != null)
                        DreamFragment.activity.findViewById(R.id.player).setVisibility(View.GONE);
                    BaseNavigationActivity.playerShown = false;
                }
                }}
        } catch (Exception ignored) { AppHelper.log("ERROR: FragmentBouquetDetail.showEditor", false, false, false);}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        rootView2 = inflater.inflate(getLayoutId(), container, false);

        FloatingActionButton fab = rootView2.findViewById(R.id.fab);
        fab.setOnClickListener(new ClickHandler(this, 3));
        return rootView2;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if ("BOUQUET_SERVICE_LIST_CHANGED".equals(evt.getPropertyName())) {
            if (adapter!=null) {
                // A changed service list reloads from page 0.
                adapter.setCurrentPage(0);
            }
        } else if ("BOUQUET_SERVICE_LIST_SCROLL_DOWN".equals(evt.getPropertyName()) && adapter != null) {

            int listviewId = ((ListView) adapter.listView).getId();

            // The stored position is the event's value plus the list's current count. For example,
            // a value of 5 with 40 rows saves 45 under the list id and search text.
            int count = ((ListView) adapter.listView).getCount();
            int newPos = ((int) evt.getNewValue()) + count;
            DreamFragment.savePosition(listviewId, newPos, adapter.searchText);
        } else if ("BOUQUET_DATA_AVAILABLE".equals(evt.getPropertyName()) && adapter != null) {
            // The scroll position is saved before the reload to page 0 resets the list.
            DreamFragment.saveListPosition((ListView) adapter.listView, adapter.searchText);
            adapter.setCurrentPage(0);
        }
    }


    @Override
    public ChannelItem getCurrentEvent() {
        // A row selected in the adapter takes priority; otherwise the base class's event is
        // returned.
        if (adapter != null) {
            if (adapter.selectedEvent != null)
                return adapter.selectedEvent;
            else {
                return super.getCurrentEvent();
            }
        }

        return super.getCurrentEvent();
    }

    @Override
    public List getEvents() {
        if (adapter != null) {
            adapter.getSelectedItems();
            // A non-empty adapter selection wins; an empty one or a missing adapter falls back to
            // super.
            if (adapter.getSelectedItems().size() > 0) {
                return adapter.getSelectedItems();
            } else {
                return super.getEvents();
            }
        } else

        return super.getEvents();
    }
}
