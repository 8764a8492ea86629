/*
 * Lists the services of one bouquet with controls to move them. The constructor and each
 * setCurrentPage start a PiconTask stored in loadTask, and queryCursor supplies the bouquet's
 * services for the active profile. bindView turns each row into a ServiceItem through readItem,
 * then shows its picon or a fallback icon, its 1-based position and its up and down buttons. It
 * connects taps to ItemClickListener for selection and to MoveClickListener for moves. The rowId
 * read from the cursor serves as the service's position in the bouquet.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import adapters.PiconTask;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.epg2.EventListAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;
import app.ui5.SettingsStore;
import app.ui3.DreamFragment;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import org.videolan.libvlc.media.FiR.OyRyTeZ;

public final class ServiceCursorAdapter extends EventListAdapter {
    /**
     * The bouquet whose services are listed. Its rowId selects the services in queryCursor, and
     * its radio flag is passed on to move tasks.
     */
    public final Bouquet bouquet;
    public final TextView emptyView;
    public final Drawable defaultIcon;
    public final Drawable favIcon;
    /**
     * Final and set to true, so toggleSelection always delegates to the base class.
     */
    public final boolean selectable;

    public ServiceCursorAdapter(Activity activity, String[] strArr, int[] iArr, Activity activity2, DreamFragment aboutClickListener, ListView listView, Bouquet bouquet, TextView textView, EpgPagerAdapter epgPagerAdapter) {
        super(activity, R.layout.program_item, strArr, iArr, activity2, aboutClickListener, listView, epgPagerAdapter, 0);
        this.searchText = aAcQhyh.inZvRXc;
        this.bouquet = bouquet;
        this.selectable = true;
        this.emptyView = textView;
        this.defaultIcon = AppHelper.getInstance(activity).getDrawableResource(R.attr.defaultBoxArtIcon);
        this.favIcon = AppHelper.getInstance(activity).getDrawableResource(R.attr.ic_fav);
        listView.getId();
        PiconTask piconTask = new PiconTask(this, 2);
        // The task is stored in loadTask before it starts; setCurrentPage replaces it the same
        // way.
        this.loadTask = piconTask;
        piconTask.executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
    }

    @Override
    public final Cursor queryCursor() {
        // Services are selected by the bouquet's rowId and the active profile, both read at query
        // time.
        return AppHelper.getInstance(this.context).database.getServicesCursor(this.bouquet.rowId, SettingsStore.getInstance(this.context).getActiveProfile());
    }

    @Override
    public final boolean toggleSelection(View view, ChannelItem channelItem) {
        if (!this.selectable) {
            return false;
        }
        super.toggleSelection(view, channelItem);
        return true;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ChannelRowHolder channelRowHolder = (ChannelRowHolder) holderFor(cursor, view);
        ServiceItem serviceItem = (ServiceItem) readItem(cursor, channelRowHolder);
        view.setOnClickListener(new ItemClickListener(this, view, serviceItem, 0));
        updateSelectionBackground(view, serviceItem);
        TextView textView = channelRowHolder.nameView;
        channelRowHolder.getClass();
        textView.setText(cursor.getString(channelRowHolder.position));
        // A separator row gets the favourite icon in a fixed-width button instead of a picon: 220
        // pixels wide with wide icons, 100 otherwise.
        if (serviceItem.separatorFlag) {
            if (this.useWideIcons) {
                channelRowHolder.playButton.getLayoutParams().width = 220;
            } else {
                channelRowHolder.playButton.getLayoutParams().width = 100;
            }
            channelRowHolder.playButton.setImageDrawable(this.favIcon);
        } else if (!bindPicon(cursor.getString(channelRowHolder.count), cursor.getString(channelRowHolder.position), channelRowHolder.playButton, null, cursor.getPosition(), false, null, null, false, false, 0, this.isOsVersionAtLeast7, false)) {
            channelRowHolder.playButton.setImageDrawable(this.defaultIcon);
        }
        channelRowHolder.playButton.setOnClickListener(new ItemClickListener(this, view, serviceItem, 1));
        // The up control (deleteButton) is hidden on the first row, whose rowId is 0, because that
        // row cannot move up.
        if (serviceItem.rowId > 0) {
            channelRowHolder.deleteButton.setVisibility(View.VISIBLE);
            channelRowHolder.deleteButton.setOnClickListener(new MoveClickListener(this, serviceItem, 0));
        } else {
            channelRowHolder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // The down control (editButton) is hidden on the last row: with 5 rows, rowId 4 is not
        // below 4, so it gets no listener.
        if (serviceItem.rowId < getCount() - 1) {
            channelRowHolder.editButton.setVisibility(View.VISIBLE);
            channelRowHolder.editButton.setOnClickListener(new MoveClickListener(this, serviceItem, 1));
        } else {
            channelRowHolder.editButton.setVisibility(View.INVISIBLE);
        }
        channelRowHolder.timeView.setVisibility(View.VISIBLE);
        // Shows the 1-based position, so rowId 0 appears as "1"; tapping it opens the position
        // dialog.
        channelRowHolder.timeView.setText("" + (serviceItem.rowId + 1));
        channelRowHolder.timeView.setOnClickListener(new MoveClickListener(this, serviceItem, 2));
    }

    @Override
    public final void setCurrentPage(int i) {
        ListView listView = (ListView) this.listView;
        String str = this.searchText;
        DreamFragment dreamFragment = this.listController;
        dreamFragment.getClass();
        // The list's scroll position is saved under the searchText key before the picons are
        // reloaded.
        DreamFragment.saveListPosition(listView, str);
        PiconTask piconTask = new PiconTask(this, 2);
        this.loadTask = piconTask;
        piconTask.executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.service_item;
    }

    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        ServiceItem serviceItem = new ServiceItem();
        ChannelRowHolder channelRowHolder = (ChannelRowHolder) rowHolder;
        serviceItem.setName(cursor.getString(channelRowHolder.position));
        serviceItem.setRef(cursor.getString(channelRowHolder.count));
        // rowId comes from the column index cached in flags and is used as the 0-based position;
        // sortOrder is set to the bouquet's rowId.
        serviceItem.rowId = cursor.getInt(channelRowHolder.flags);
        serviceItem.sortOrder = this.bouquet.rowId;
        return serviceItem;
    }

    @Override
    public final void setPageSize(int i) {
    }

    @Override
    public final RowHolder createHolder(Cursor cursor, View view) {
        ChannelRowHolder channelRowHolder = new ChannelRowHolder();
        // With a null view only flags is set, so that holder lacks the name and ref indices that
        // readItem and bindView read.
        if (view != null) {
            channelRowHolder.nameView = (TextView) view.findViewById(R.id.textView);
            channelRowHolder.timeView = (TextView) view.findViewById(R.id.timeView);
            channelRowHolder.playButton = (ImageButton) view.findViewById(R.id.play_button);
            channelRowHolder.position = cursor.getColumnIndexOrThrow("servicename");
            channelRowHolder.count = cursor.getColumnIndexOrThrow("serviceref");
            channelRowHolder.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
            channelRowHolder.editButton = (ImageButton) view.findViewById(R.id.edit_button);
        }
        channelRowHolder.flags = cursor.getColumnIndexOrThrow(OyRyTeZ.Okm);
        return channelRowHolder;
    }
}
