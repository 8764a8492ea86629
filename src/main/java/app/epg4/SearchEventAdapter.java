/*
 * Shows the events that match one search request in a multi-select list. Each row carries a time
 * range, a channel picon, a status icon, a timer button and a combined description. The
 * constructor reads display settings once and, when it is given a SearchParams, starts a
 * background load. queryCursor then asks the database for events matching that request in the
 * current SearchResultsFragment view mode. createHolder resolves views and column indexes,
 * readItem turns a cursor row into a ChannelItem, and bindView uses both to fill the row.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

import adapters.BackgroundTask;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.EpgClickListener;
import app.epg2.EpgPagerAdapter;
import app.epg2.EventListAdapter;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.ui.LongClickListener;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

public final class SearchEventAdapter extends EventListAdapter {
	/**
	 * This and showChannelNumber are read once in the constructor with a default of false, so a
	 * changed setting only takes effect in a new adapter.
	 */
	public final boolean showChannelName;  
	public final boolean showChannelNumber;
	public final SearchParams searchItem;
	public final View headerView;
	public final Activity activity5;
	public final boolean clickable;

	/**
	 * The picon size setting, read once with a default of 0 and passed to bindPicon for every row.
	 */
	public final Integer piconSize;


	public SearchEventAdapter(Activity hostActivity, String[] from, int[] to,
							Activity activity, DreamFragment listController, View listView, SearchParams item, String searchText2,EpgPagerAdapter adapter, int pos, int type, View headerView) {
		super(hostActivity, R.layout.list_2, from, to, activity,listController, listView, adapter, pos);
		this.searchText = searchText2;
		this.activity5 = hostActivity;
		this.headerView = headerView;
		this.searchItem = item;
		this.clickable = true;
        this.piconSize = SettingsStore.getInstance(hostActivity).getInteger(0, "picon_size");
        this.showChannelName = SettingsStore.getInstance(hostActivity).getBoolean2("show_channel_name", false);
        this.showChannelNumber = SettingsStore.getInstance(hostActivity).getBoolean2("show_channel_number", false);
        // With a null request the constructor starts no load; a later setCurrentPage call still
        // starts one.
        if (item != null) {
            listView.getId();
            this.loadTask = new BackgroundTask(this, this.context, 8);
            this.loadTask.executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
        }
	}

	@Override
	public Cursor queryCursor() {
		// The view mode is read from the static SearchResultsFragment field at query time, so a
		// mode change applies to the next load.
		return AppHelper.getInstance(context).database.getEventsCursor(searchItem, SearchResultsFragment.viewMode, false);
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}
	
	@Override
	public boolean toggleSelection(View v, ChannelItem item) {
		if (this.clickable) {
			super.toggleSelection(v, item);
			return true;
		}
		return false;
	}

	@Override
	public void bindView(View v, Context context, Cursor c) {
		super.bindView(v, context, c);
		EventRowHolder holder =  (EventRowHolder) holderFor(c, v);
		ChannelItem item = readItem(c, holder);
		v.setOnClickListener(new EpgClickListener(this, item, 0));
		v.setOnLongClickListener(new LongClickListener(this, item, 1));
		updateSelectionBackground(v, item);
        // The row background is set only when piconBackground is 1 (colorSelected) or 2
        // (colorDefault). Any other value leaves the background as it was.
        if (holder.rowLayout != null) {
            int backgroundColor = this.colorDefault;
            if (this.piconBackground == 1) {
                if (this.piconBackground == 1) {
                    backgroundColor = this.colorSelected;
                } else if (this.piconBackground != 2) {
                    backgroundColor = 0;
                }
                holder.rowLayout.setBackgroundColor(backgroundColor);
            } else if (this.piconBackground == 2) {
                if (this.piconBackground == 1) {
                    backgroundColor = this.colorSelected;
                } else if (this.piconBackground != 2) {
                    backgroundColor = 0;
                }
                holder.rowLayout.setBackgroundColor(backgroundColor);
            }
        }
        holder.titleView.setText(c.getString(holder.titleIndex));
        try {
			// Both start and end go through parseStart. If either fails, the whole line shows the
			// n/a text. Otherwise it reads as the formatted date, the start time, " - ", the end
			// time and the duration label.
			Date startTime = parseStart(c.getString(holder.startIndex));
			holder.timeView.setText(AppHelper.getInstance(context).formatDate(startTime, false) +
                    " " + IptvDatabase.getDayLabelFormat1().format(startTime) +
                    " - " + IptvDatabase.getDayLabelFormat1().format(parseStart(c.getString(holder.endIndex))) +
                    " " + context.getString(R.string.event_duration));
		} catch (ParseException e2) {
			holder.timeView.setText(R.string.na_text);
		}
        
		String serviceRef = c.getString(holder.serviceRefIndex);
        String label = c.getString(holder.serviceNameIndex);
        bindPicon(serviceRef, label, holder.iconButton, holder.actionButton, c.getPosition(), true, null, holder.channelView, this.showChannelNumber, this.showChannelName, this.piconSize, isOsVersionAtLeast7, false);
        
        // Only the stored value 1 marks the event as a movie, which setupTimerButton receives.
        boolean isMovie = c.getInt(holder.movieIndex) == 1;
        boolean showMovies = this.showMovies;
        c.getInt(holder.timerIndex);
        boolean isStatusIconShown = bindStatusIcon(holder.statusButton, item);
        View view = holder.separatorView;
		// 8 and 0 are View.GONE and View.VISIBLE, so the separator is hidden exactly when
		// bindStatusIcon reports that it showed the status icon.
		int i = isStatusIconShown ?  8 :0;
		view.setVisibility(i);
		setupTimerButton(item, holder.timerButton, isMovie);
		String xm = AppHelper.combineText(200, c.getString(holder.descriptionIndex), c.getString(holder.descriptionExtendedIndex));
		holder.descriptionView.setText(xm);
	}

	@Override
	public void setCurrentPage(int newPos) {
		// Unlike AutoTimerAdapter, this saves the position unconditionally, keyed by the tag the
		// pager passed in as searchText.
		DreamFragment.saveListPosition((ListView) listView, searchText);
		this.loadTask = new BackgroundTask(this, this.context, 8);
		this.loadTask.executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
	}

	@Override
	public String getQuery() {
		// Both the query label and the tag are fixed localized strings, not the request's text.
		return this.activity5.getString(R.string.search);
	}

	@Override
	public String getTag() {
		return this.activity5.getString(R.string.search_results);
	}

	@Override
	public ChannelItem readItem(Cursor c, RowHolder r) {
		ChannelItem item = new ChannelItem();
		EventRowHolder holder = (EventRowHolder) r;
		// The currenttime column becomes guideId and eventid becomes uid.
		item.guideId = c.getString(holder.currentTimeIndex);
		item.setName(c.getString(holder.titleIndex));
		item.setShortName(c.getString(holder.descriptionIndex));
		item.setLongName(c.getString(holder.descriptionExtendedIndex));
		item.uid = c.getString(holder.eventIdIndex);
		item.parent = null;
		item.setTitle(c.getString(holder.serviceNameIndex));
        item.setRef(c.getString(holder.serviceRefIndex));
		// A parse failure leaves the start or end time unset and the item is still returned; the
		// duration is copied from its raw string independently.
		try {
			item.setStartTime(parseStart(c.getString(holder.startIndex)));
		} catch (ParseException e) {
		}
		
		item.setDurationMinutes(c.getString(holder.durationIndex));
		try {
			item.setEndTime(parseStart(c.getString(holder.endIndex)));
		} catch (ParseException e) {
		}
        item.setChannelNumber(item.computeHash());
		return item;
	}

	@Override
	public void setPageSize(int size) {
	}

	@Override
	public RowHolder createHolder(Cursor cursor, View v) {
		EventRowHolder holder = new EventRowHolder();
		// Without a view only the column indexes are set, which is what readItem needs.
		if (v != null) {
			holder.titleView = (TextView) v.findViewById(R.id.title);
	  		holder.timeView = (TextView) v.findViewById(R.id.service);
			holder.descriptionView = (TextView) v.findViewById(R.id.description);
            holder.channelView = (TextView) v.findViewById(R.id.channel);
			holder.timerButton = (ImageButton) v.findViewById(R.id.timerButton);
			holder.iconButton = (ImageButton) v.findViewById(R.id.picon);
			holder.actionButton = (Button) v.findViewById(R.id.button_1);
			holder.statusButton = (ImageButton) v.findViewById(R.id.statusIcon);
            holder.rowLayout = (LinearLayout) v.findViewById(R.id.root_layout);
			holder.separatorView = v.findViewById(R.id.separator);

		}

		// Each column must exist in the cursor from getEventsCursor, or getColumnIndexOrThrow
		// throws.
		holder.titleIndex = cursor.getColumnIndexOrThrow("title");
		holder.startIndex = cursor.getColumnIndexOrThrow("start");
		holder.endIndex = cursor.getColumnIndexOrThrow("end");
		holder.durationIndex = cursor.getColumnIndexOrThrow("duration");
		holder.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
		holder.serviceNameIndex = cursor.getColumnIndexOrThrow("servicename");
		holder.descriptionIndex = cursor.getColumnIndexOrThrow("description");
		holder.descriptionExtendedIndex = cursor.getColumnIndexOrThrow("description_extended");
		holder.currentTimeIndex = cursor.getColumnIndexOrThrow("currenttime");
		holder.eventIdIndex = cursor.getColumnIndexOrThrow("eventid");
		holder.movieIndex = cursor.getColumnIndexOrThrow("movie");
        holder.timerIndex = cursor.getColumnIndexOrThrow("timer");
		return holder;
	}
}
