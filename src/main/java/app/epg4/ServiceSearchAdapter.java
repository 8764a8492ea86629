/*
 * Searches services by title and shows each match in a RecyclerView with its name, reference,
 * bouquet label and picon. queryCursor filters view_services with a LIKE pattern and groups by
 * serviceref. wrapCursor resolves the column positions once, and createEvent builds a ChannelItem
 * per row, storing the bouquet in genre. bothNull lets the superclass check decide first, or
 * treats two items as equal when reference and bouquet match. setQuery only stores the text, and
 * the next reloadPage uses it.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.ClickDispatcher;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.ui.LongClickListener;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

public final class ServiceSearchAdapter extends PagedEventAdapter {
	public final String defaultLabel;
	public final String bouquetLabel;
	public final Drawable placeholderDrawable;
	public final Integer piconSize;
	public final int itemLayoutId;
	public final boolean clickEnabled;
	public final boolean showPicon;

    public String searchQuery;

    public ServiceSearchAdapter(BaseNavigationActivity activity,
								BaseNavigationActivity activity2,
								DreamFragment fragment, RecyclerView recyclerView, String query, boolean showPicon,
								String filter, SearchRequestDiffCallback utils, SearchPagerAdapter  listState, int mode) {
        super(activity2, fragment, recyclerView, utils, listState, mode);
		// filterText is the key setCurrentPage uses when saving the list position.
		this.filterText = filter;
		this.searchQuery = query;
		this.clickEnabled = true;
		this.placeholderDrawable = activity.getDrawable(R.drawable.placeholder_drawable);
		this.showPicon = showPicon;
		
		this.itemLayoutId = R.layout.list_2;
		this.bouquetLabel = activity.getString(R.string.search_bouquet);
		this.defaultLabel = activity.getString(R.string.search_no_bouquet);
		this.piconSize = SettingsStore.getInstance(activity).getInteger(0, "picon_size");

		// The constructor loads the first results at once for the initial query.
		reloadPage(null, null, false);

	}

	@Override
	public CursorColumns wrapCursor(Cursor cursor) {
		ServiceColumnIndexes cols = new ServiceColumnIndexes();
		cols.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
		cols.titleIndex = cursor.getColumnIndexOrThrow("title");
		cols.bouquetIndex = cursor.getColumnIndexOrThrow("bouquet");
		return cols;
	}

	@Override
	public int layoutId() {
		return R.layout.page_5;
	}

	@Override
	public int getTotalCount() {
		return R.string.recordings_count;
	}

	@Override
	public ChannelItem createEvent(Cursor cursor, CursorColumns pos) {
		ChannelItem item = new ChannelItem();
		ServiceColumnIndexes mapper = (ServiceColumnIndexes) pos;
		item.setName(cursor.getString(mapper.titleIndex));
		item.setRef(cursor.getString(mapper.serviceRefIndex));
		// The title column serves as both the name and the title.
		item.setTitle(cursor.getString(mapper.titleIndex));
		item.genre = cursor.getString(mapper.bouquetIndex);
		return item;
	}

	@Override
	public Cursor queryCursor() {
		IptvDatabase database = AppHelper.getInstance(this.activity).database;
		String query = this.searchQuery;
		// The escaped query is wrapped in %, so "news" becomes title LIKE "%news%" and matches the
		// text anywhere in a title; SQLite's LIKE ignores ASCII case.
		String selection = "title LIKE \"%" + IptvDatabase.escapeQuotes(query) + "%\"";
		// Grouping by serviceref gives one row per reference, ordered by bqid, then title, then
		// serviceref.
		return database.database.query("view_services", null, selection, null, "serviceref", null, "bqid,title,serviceref");
	}

	@Override
	public boolean isSelectionMode() {
		return true;
	}

	@Override
	public boolean bothNull(ChannelItem oldItem, ChannelItem newItem) {
		if (super.bothNull(oldItem, newItem)) {
			return true;
		}
		// Both checks need non-null values on the old item. The same reference with a different or
		// null bouquet counts as different, so that row is rebound.
		if (oldItem.getRef() != null && oldItem.getRef().equals(newItem.getRef())) {
			if (oldItem.genre != null && oldItem.genre.equals(newItem.genre)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setCurrentPage(int newPos) {
		// The item at newPos is removed before the reload, and the position is saved only when a
		// host is set.
		removeItemAt(newPos);
		if (this.host != null) {
			DreamFragment.saveListPosition(this.listView, this.filterText);
		}
		reloadPage(null, null, false);
	}

    @Override
    public boolean onEventClick(View view, ChannelItem obj) {
        if (this.clickEnabled) {
            super.onEventClick(view, obj);
            return true;
        }
        return false;
    }

	@Override
	public void setQuery(String query) {
		this.searchQuery = query;
	}

	@Override
	public void setPageSize(int size) {
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
		ChannelItem item = getEventAt(position, true);
        // hasArchive rows are blanked, their views hidden and their click listeners cleared
        // before returning early.
        if (item.hasArchive) {
            holder.titleView.setText("");
            holder.serviceNameView.setText("");
            holder.picon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
		// -1 keeps the layout's text sizes; any other value is applied to the title in sp, and
		// getTextStyle sets the service line.
		if (getIconStyle() != -1) {
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getIconStyle());
			float textStyle = getTextStyle();
			holder.serviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle);
		}
		View view = holder.itemView;
		view.setOnClickListener(new ClickDispatcher(11, this, item));
		view.setOnLongClickListener(new LongClickListener(this, item, 5));
		updateSelectionBackground(holder.itemView, item);
		holder.titleView.setText(item.getName());
		holder.serviceNameView.setText(item.getRef());
		String genre = item.genre;
		// A genre of "Favourites" shows the bouquet label followed by " Favourites"; a null or
		// empty genre shows the no-bouquet label.
		String bouquet =  ((genre != null) && (genre.length() > 0) ? this.bouquetLabel + " " + genre : this.defaultLabel);
		holder.infoView.setText(bouquet);
		// The picon flag is passed inverted. A false result gets the centered placeholder, and a
		// true result scales the loaded picon to fit.
		boolean bind = bindEventViews(item.getRef(), item.getTitle(), holder.picon, null, position, !this.showPicon, item, holder.countView, false, false, this.piconSize, this.largeScreen, null);
		if (!bind) {
			holder.picon.setImageDrawable(this.placeholderDrawable);
			holder.picon.setScaleType(ImageView.ScaleType.CENTER);
		} else {
			holder.picon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// The action button is hidden on every service row.
		holder.actionButton.setVisibility(View.GONE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ServiceViewHolder(LayoutInflater.from(this.activity).inflate(this.itemLayoutId, parent, false));
	}

	@Override
	public void onItemsLoaded(int eventCount, ArrayList events) {
		// Only the count is published, under "SERVICES_SEARCH_COUNT".
		AppHelper.getInstance(DreamFragment.activity).runInBackground(eventCount, "SERVICES_SEARCH_COUNT");
	}
}
