/*
 * Cursor-backed list adapter for the channels whose group_id is negative, ordered by their pos
 * column. createHolder caches the view references and column indices, readItem turns a cursor row
 * into a ServiceItem, and bindView uses that item to fill the row and wire its listeners. Row
 * clicks, long clicks and the two per-row buttons go to ChannelActionListener (modes 2, 0 and 1)
 * or LongClickListener. The constructor and every setCurrentPage call start a new PiconTask with
 * code 0x06 on this adapter to (re)load the rows.
 */
package app.channels;

import de.zenrotec.dreamepg.R;

import adapters.PiconTask;

import app.bouquet.ChannelRowHolder;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;

import app.dialog.PlayerOptionsDialog;

import app.epg2.EventListAdapter;

import app.ui.LongClickListener;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public final class BouquetListAdapter extends EventListAdapter {
    public final TextView emptyView;

    public BouquetListAdapter(BaseNavigationActivity navigationActivity, String[] from, int[] to, Activity activity, BouquetListFragment fragment, ListView list, TextView title) {
        super( navigationActivity, R.layout.bouquet_list_item, from, to, activity, fragment, list, null, 0 );
        // searchText doubles as the key under which setCurrentPage saves the list's scroll
        // position.
        searchText = "BouquetList";
        // The passed title view is kept as this adapter's emptyView.
        emptyView = title;
        list.getId();
        AppHelper helper = AppHelper.getInstance(navigationActivity);
        helper.getColor2( R.attr.textColor );
        helper = AppHelper.getInstance(navigationActivity);
        helper.getColor2( R.attr.accentColor );
        list.getId();
        // The first load starts as soon as the adapter is built, without waiting for
        // setCurrentPage.
        loadTask = new PiconTask( this, 0x06 );
        Void[] params = new Void[0];
        loadTask.execute(params);
    }

    @Override
    public final boolean isMultiSelect() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.menu.menu_bouquet_actions;
    }

    @Override
    public final void setPageSize(int size) {
    }

    @Override
    public final Cursor queryCursor() {
        // The query selects only channels with negative group_id. Ordering by pos matches the
        // rowId each row reads, so the row number shown and the button visibility follow list
        // order.
        return AppHelper.getInstance(this.context).database.database.query( "iptv_channels", null, "group_id < 0", null, null, null, "pos");
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Any exception thrown while showing
     * it is caught and dropped, so the caller never sees a failure.
     */
    public final void showBuyDialog() {
        PlayerOptionsDialog dialog = new PlayerOptionsDialog(0);
        Activity host = this.activity;
        dialog.activity = host;

        try {
            dialog.setCancelable(false);
            dialog.show(host.getFragmentManager(), "fragment_buy_dialog");
        } catch (Exception e) {
        }

    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView( view, context, cursor );
        ChannelRowHolder holder = (ChannelRowHolder) holderFor( cursor, view );
        ServiceItem channel = (ServiceItem) readItem( cursor, holder );
        view.setOnClickListener( new ChannelActionListener( this, channel, 2 ) );
        view.setOnLongClickListener( new LongClickListener( this, channel, 3 ) );
        updateSelectionBackground(view, channel);
        // holder.position holds the index of the "name" column, not a row position. A null name
        // shows as an empty label.
        String name = cursor.getString( holder.position );
        if (name == null) {
            name = "";
        }

        holder.nameView.setText(name);
        holder.playButton.setImageDrawable(AppHelper.getInstance(this.activity).getDrawableResource( R.attr.play ));
        // rowId is the channel's pos value, so the first row (pos 0) hides the button that fires
        // mode 0.
        if ( channel.rowId > 0 ) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new ChannelActionListener(this, channel, 0));
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // The last row hides the button that fires mode 1. With 5 rows, the row with pos 4 fails 4
        // < 4 and gets INVISIBLE, while pos 3 shows it.
        if ( channel.rowId < this.getCount() - 1 ) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new ChannelActionListener(this, channel, 1));
        } else {
            holder.editButton.setVisibility(View.INVISIBLE);
        }

        holder.timeView.setVisibility(View.VISIBLE);
        StringBuilder number = new StringBuilder();
        // The label is one-based: pos 2 displays as "3".
        int position = channel.rowId + 1;
        number.append(position);
        holder.timeView.setText(number.toString());
    }

    @Override
    public final void setCurrentPage(int page) {
        // The scroll position is saved only when a list controller exists. A reload with no
        // controller simply skips it.
        if (this.listController != null) {
            ListView list = (ListView) this.listView;
            String key = this.searchText;
            DreamFragment.saveListPosition(list, key);
        }

        // The page argument is ignored; each call just starts a fresh PiconTask.
        loadTask = new PiconTask( this, 0x06 );
        Void[] params = new Void[0];
        this.loadTask.execute( params );
    }

    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        ServiceItem channel = new ServiceItem();
        ChannelRowHolder holder = (ChannelRowHolder) rowHolder;
        // The "name" column feeds both name and title. holder.count holds the "url" column, stored
        // as the ref, and holder.flags holds "pos", stored as rowId.
        String value = cursor.getString( holder.position );
        channel.setName( value );
        value = cursor.getString( holder.position );
        channel.setTitle( value );
        value = cursor.getString( holder.count );
        channel.setRef( value );
        channel.rowId = cursor.getInt( holder.flags );
        return channel;
    }

    @Override
    public final RowHolder createHolder(Cursor cursor, View view) {
        ChannelRowHolder holder = new ChannelRowHolder();
        // With a null view only the column indices are filled, so such a holder must not be used
        // for binding.
        if (view != null ) {
            holder.nameView = (TextView) view.findViewById( R.id.title );
            holder.timeView = (TextView) view.findViewById( R.id.video_time );
            holder.playButton = (ImageButton) view.findViewById( R.id.play_button );
            holder.deleteButton = (ImageButton) view.findViewById( R.id.delete_button );
            holder.editButton = (ImageButton) view.findViewById( R.id.update_button );
        }

        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks pos, name or
        // url.
        int column = cursor.getColumnIndexOrThrow( "pos" );
        holder.flags = column;
        column = cursor.getColumnIndexOrThrow( "name" );
        holder.position = column;
        column = cursor.getColumnIndexOrThrow( "url" );
        holder.count = column;
        return holder;
    }
}
