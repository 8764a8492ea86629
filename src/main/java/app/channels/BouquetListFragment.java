/*
 * Fragment that hosts the channel list through BouquetListAdapter. It listens for AppHelper
 * property changes from onCreateView until onDestroyView. performDelete reloads the adapter, and
 * it runs when the view is created, on resume once the page has loaded, and on a matching property
 * event. Teardown refreshes the channels of group -1 and posts two background signals. getEvents
 * falls back to the single current event when nothing is multi-selected.
 */
package app.channels;

import de.zenrotec.dreamepg.R;

import adapters.ClickHandler;

import app.iptv.model.ChannelItem;

import app.epg.AppHelper;

import app.ui3.DreamFragment;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.transition.strings.awbWs;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BouquetListFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * Passed to setCurrentPage, which this adapter ignores, so the value has no effect on what
     * loads.
     */
    public static final int DEFAULT_POSITION = 0;
    public ListView listView;
    public BouquetListAdapter adapter;
    public View rootView;

    public BouquetListFragment() {
    }

    @Override
    public final void performDelete() {
        // Despite the name, nothing is deleted: this only triggers a reload of the list.
        adapter.setCurrentPage(DEFAULT_POSITION);
    }

    @Override
    public final void resetState() {
        BouquetListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.resetSelection();
        }

    }

    @Override
    public final String getTitle() {
        return activity.getString(R.string.str_channels);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The listener is registered before the view exists, and onDestroyView must remove it so
        // AppHelper stops calling into a dead fragment.
        AppHelper.getInstance( DreamFragment.activity ).addListener( BouquetListFragment.this );
        View v = inflater.inflate(R.layout.bouquet_list, container, false);
        rootView = v;
        // The floating button is given ClickHandler mode 6.
        v = rootView.findViewById(R.id.add_channel_to_user_bouquet_button);
        View targetView = v;

        ( ( FloatingActionButton ) targetView )
                .setOnClickListener( new ClickHandler(this, 6) );

        v = rootView.findViewById(R.id.listView);
        listView = (ListView)v;

        // The from and to arrays are empty because bindView fills each row by hand. The
        // time_layout TextView becomes the adapter's emptyView.
        adapter = new BouquetListAdapter(DreamFragment.activity, new String[0], new int[0], this.getActivity(), this, this.listView, (TextView) rootView.findViewById(R.id.time_layout));
        ListView list = listView;
        BouquetListAdapter listAdapter = adapter;
        list.setAdapter(listAdapter);
        // Initial load once the adapter is attached.
        this.performDelete();
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Rebuilds the favourites group -1 as the view is torn down.
        AppHelper.getInstance( DreamFragment.activity ).database.refreshIptvChannels( Arrays.asList( -1 ) );
        // Mirrors the addListener call in onCreateView.
        AppHelper helper = AppHelper.getInstance( DreamFragment.activity );
        helper.removeChangeListener( this );
        helper = AppHelper.getInstance( DreamFragment.activity );
        // Two background notifications follow. The second tells the channel editor to reload.
        helper.runInBackground( null, awbWs.DZpBBzJJn );
        AppHelper editorHelper = AppHelper.getInstance( DreamFragment.activity );
        editorHelper.runInBackground( null, "RELOAD_CHANNEL_EDITOR" );
        // super runs last, after the helper calls that still need the activity.
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A resume before the page has loaded skips the reload.
        if ( this.isPageLoaded() ) {
            this.performDelete();
        }

    }

    @Override
    public final void propertyChange( PropertyChangeEvent event ) {
        String propertyName = event.getPropertyName();
        // On a matching event the list reloads, then REFRESH_FINISHED is posted with this class's
        // name as the source.
        if ( tUxbneNUlcsTAn.HIfcNFm.equals( propertyName ) ) {
            BouquetListAdapter listAdapter = this.adapter;
            listAdapter.setCurrentPage( 0 );
            String source = BouquetListFragment.class.toString();
            AppHelper.getInstance(this.getActivity()).runInBackground(source, "REFRESH_FINISHED");
        }

    }

    @Override
    public final ChannelItem getCurrentEvent() {
        return adapter.selectedEvent;
    }

    @Override
    public final List getEvents() {
        // The casts require getSelectedItems to return an ArrayList; any other List type throws
        // ClassCastException.
        List items = this.adapter.getSelectedItems();
        if ( ( (ArrayList) items ).size() == 0 ) {
            BouquetListAdapter current = this.adapter;
            if ( current.selectedEvent != null ) {
                items = current.getSelectedItems();
                current = this.adapter;
                ChannelItem selected = current.selectedEvent;
                ( (ArrayList) items ).add( selected );
            }
        }

        // The list is fetched again here, so the added selectedEvent appears only if
        // getSelectedItems returns the same list object each time.
        return this.adapter.getSelectedItems();
    }
}
