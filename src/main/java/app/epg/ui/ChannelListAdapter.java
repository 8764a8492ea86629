/*
 * Shows one list row per service from an EPG cursor and starts loading right away: the constructor
 * hands this adapter and its bouquet to an UpdateAsyncTask. createHolder looks up every needed
 * column index once and caches them with the row views in a ChannelViewHolder. bindView uses that
 * holder to treat each row as a label row, a real event or an empty slot, and readItem turns the
 * row into a ChannelItem. EventClickListener later passes that item to the VideoActivity for
 * zapping. queryCursor picks the query that feeds the list from AppHelper flags. Multi-select is
 * turned off.
 */
package app.epg.ui;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapters.UpdateAsyncTask;

import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.EventListAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.ui5.VideoActivity;

import com.google.android.gms.common.data.doX.EZoKhyr;

import java.text.ParseException;
import java.util.Date;

public final class ChannelListAdapter extends EventListAdapter
{
    /**
     * Receives the zapTo calls made by EventClickListener when a row is tapped.
     */
    public final VideoActivity controller;
    /**
     * Bouquet shown by this list; queryCursor uses its title and getEpgOverview uses it, and
     * EventClickListener falls back to its title when an event has no genre.
     */
    public final Bouquet channel;
    
    public ChannelListAdapter(final Context context, final String[] array, final int[] array2, final Activity activity, final VideoActivity controller, final ListView list, final Bouquet channel) {
        super(context, R.layout.item_channel_event, array, array2, activity, null, list, null, 0);
        this.controller = controller;
        this.searchText = "ChannelList";
        this.channel = channel;
        AppHelper.log("Start ChannelListView Refresh " + this.listView.getId(), false, false, false);
        // The task is built only after controller, searchText and channel are assigned, because it
        // receives this adapter and the bouquet.
        this.loadTask = new UpdateAsyncTask(this, this.context, channel);
        AppHelper.log(plmmCQFQJD.RIkCn + this.listView.getId(), false, false, false);
        // Runs on a fresh executor from AppHelper.newTaskExecutor instead of the AsyncTask
        // default, so loading starts as soon as the adapter is built.
        this.loadTask.executeOnExecutor(AppHelper.newTaskExecutor(2, 2), new Void[0]);
    }
    
    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        super.bindView(view, context, cursor);
        ChannelItem channelItem = null;
        // The cast holds only if the holder came from createHolder below, which always builds a
        // ChannelViewHolder.
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder)holderFor(cursor, view);
        String s = cursor.getString(channelViewHolder.titleColumn);
        String s2;
        // A null title is treated as an empty string so the length check below cannot throw.
        if (s == null) {
            s2 = "";
        }
        else {
            s2 = s;
        }
        boolean equals = false;
        // The "*****" title marks a hidden event; such rows later show the event_hidden text.
        if ("*****".equals(s2)) {
            equals = true;
        }
        final String string = cursor.getString(channelViewHolder.serviceRefColumn);
        // service refs starting with "1:64:" are shown as plain label rows
        boolean startsWith = false;
        if (string != null && string.startsWith("1:64:")) {
            startsWith = true;
        }
        // b is true only for a real event: the title is non-empty, it is not the hidden marker,
        // and the row is not a label. Example: title "News" with ref "1:0:..." gives true, an
        // empty title gives false, and any title with ref "1:64:..." gives false.
        final boolean b = !equals && s2.length() > 0 && !startsWith;
        if (b) {
            channelItem = this.readItem(cursor, channelViewHolder);
            // Real events get listener mode 0, which zaps directly using the event's own bouquet
            // column as genre.
            view.setOnClickListener((View.OnClickListener)new EventClickListener(this, channelItem, 0));
        }
        else {
            // Clears any listener left on a recycled view, because label rows must not react to
            // taps.
            view.setOnClickListener((View.OnClickListener)null);
            if (startsWith) {
                final String serviceName = cursor.getString(channelViewHolder.serviceNameColumn);
                channelViewHolder.title.setText((CharSequence)(serviceName == null ? "" : serviceName));
                // Label rows show only the service name and a label icon from the theme attribute;
                // time, description and the name button are hidden.
                channelViewHolder.timeView.setVisibility(View.GONE);
                channelViewHolder.descriptionView.setVisibility(View.GONE);
                channelViewHolder.actionButton.setVisibility(View.GONE);
                if (channelViewHolder.iconButton != null) {
                    channelViewHolder.iconButton.setVisibility(View.VISIBLE);
                    channelViewHolder.iconButton.setImageBitmap(BitmapFactory.decodeResource((this.context).getResources(), AppHelper.getInstance(this.context).getStyleAttrResource(R.attr.drawableChannelLabelIcon)));
                }
            }
            else {
                // Empty or hidden slots still get an item; mode 1 fills a missing genre from this
                // adapter's bouquet before zapping.
                channelItem = this.readItem(cursor, channelViewHolder);
                view.setOnClickListener((View.OnClickListener)new EventClickListener(this, channelItem, 1));
            }
        }
        // Visibility is restored here because a recycled view may have been a label row that hid
        // these views.
        if (!startsWith) {
            channelViewHolder.timeView.setVisibility(View.VISIBLE);
            channelViewHolder.descriptionView.setVisibility(View.VISIBLE);
            boolean b2 = false;
            boolean titleSet = false;
            if (b) {
                String s4 = cursor.getString(channelViewHolder.titleColumn);
                String s5;
                if (s4 == null) {
                    s5 = "";
                }
                else {
                    s5 = s4;
                }
                // A title equal to "none" in any letter case is treated as no event, and the
                // fallback text below is used.
                if (!"none".equalsIgnoreCase(s5)) {
                    TextView title = channelViewHolder.title;
                    String s6 = cursor.getString(channelViewHolder.titleColumn);
                    String text;
                    if (s6 == null) {
                        text = "";
                    }
                    else {
                        text = s6;
                    }
                    title.setText((CharSequence)text);
                    titleSet = true;
                }
            }
            if (!titleSet) {
                if (equals) {
                    // Hidden events and empty slots get different placeholder texts.
                    channelViewHolder.title.setText(R.string.event_hidden);
                }
                else {
                    channelViewHolder.title.setText(R.string.no_event);
                }
                if (AppHelper.getInstance(this.activity).isAnyBuild()) {
                    // channelItem cannot be null here: outside label rows, both branches above
                    // assign it. b2 records that the service title replaced the placeholder.
                    channelViewHolder.title.setText(channelItem.getTitle());
                    b2 = true;
                }
            }
            final String string2 = cursor.getString(channelViewHolder.durationColumn);
            try {
                // Start and end both go through parseStart, so a failure in either jumps to the
                // catch and no partial time is shown. On success the text reads "start - end
                // <time_suffix> (duration <minutes_short>)", with the duration column printed as
                // stored.
                final Date start = this.parseStart(cursor.getString(channelViewHolder.startColumn));
                final Date end = this.parseStart(cursor.getString(channelViewHolder.endColumn));
                channelViewHolder.timeView.setText((CharSequence)(IptvDatabase.getDayLabelFormat1().format(start) + " - " + IptvDatabase.getDayLabelFormat1().format(end) + " " + context.getString(R.string.time_suffix) + " (" + string2 + " " + context.getString(R.string.minutes_short) + ")"));
            }
            catch (ParseException ex) {
                if (b2) {
                    // The fallback text depends on whether the title was replaced by the service
                    // title.
                    channelViewHolder.timeView.setText(R.string.no_event);
                }
                else {
                    channelViewHolder.timeView.setText(R.string.status_never);
                }
            }
            // The two bindPicon calls differ only in their last argument, which follows
            // isAnyBuild.
            if (AppHelper.getInstance(this.activity).isAnyBuild()) {
                this.bindPicon(cursor.getString(channelViewHolder.serviceRefColumn), cursor.getString(channelViewHolder.serviceNameColumn), channelViewHolder.iconButton, channelViewHolder.actionButton, cursor.getPosition(), true, channelItem, null, false, false, 0, false, true);
            }
            else {
                this.bindPicon(cursor.getString(channelViewHolder.serviceRefColumn), cursor.getString(channelViewHolder.serviceNameColumn), channelViewHolder.iconButton, channelViewHolder.actionButton, cursor.getPosition(), true, channelItem, null, false, false, 0, false, false);
            }
            if (!b) {
                // Rows without a real event get an empty description so text from a recycled view
                // does not linger.
                channelViewHolder.descriptionView.setText((CharSequence)"");
            }
            else {
                // Short and extended description are merged by AppHelper.combineText with 200 as
                // its first argument; an empty result falls back to text_no_description.
                final String combineText = AppHelper.combineText(200, cursor.getString(channelViewHolder.descriptionColumn), cursor.getString(channelViewHolder.extendedDescriptionColumn));
                String string3 = combineText;
                if (combineText.length() == 0) {
                    string3 = context.getString(R.string.text_no_description);
                }
                if (!b2) {
                    channelViewHolder.descriptionView.setText((CharSequence)string3);
                }
            }
        }
        // channelItem is null only for label rows, so they never get a selection background.
        if (channelItem != null) {
            this.updateSelectionBackground(view, channelItem);
        }
    }
    
    @Override
    public final void setCurrentPage(final int position) {
    }
    
    @Override
    public final RowHolder createHolder(final Cursor cursor, final View view) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // cursor missing any of these columns fails here. The movie and timer lookups keep no
        // index and only check that the columns exist.
        final ChannelViewHolder tag = new ChannelViewHolder();
        tag.title = (TextView)view.findViewById(R.id.row_title);
        tag.timeView = (TextView)view.findViewById(R.id.row_time);
        tag.descriptionView = (TextView)view.findViewById(R.id.row_description);
        tag.iconButton = (ImageButton)view.findViewById(R.id.row_picon_button);
        tag.actionButton = (Button)view.findViewById(R.id.row_name_button);
        final LinearLayout layout = (LinearLayout)view.findViewById(R.id.row_info_layout);
        tag.titleColumn = cursor.getColumnIndexOrThrow("title");
        tag.startColumn = cursor.getColumnIndexOrThrow("start");
        tag.endColumn = cursor.getColumnIndexOrThrow("end");
        tag.serviceRefColumn = cursor.getColumnIndexOrThrow("serviceref");
        tag.durationColumn = cursor.getColumnIndexOrThrow("duration");
        tag.serviceNameColumn = cursor.getColumnIndexOrThrow(EZoKhyr.YgngWFDaHGMoz);
        tag.descriptionColumn = cursor.getColumnIndexOrThrow("description");
        tag.extendedDescriptionColumn = cursor.getColumnIndexOrThrow("description_extended");
        tag.currentTimeColumn = cursor.getColumnIndexOrThrow("currenttime");
        tag.eventIdColumn = cursor.getColumnIndexOrThrow("eventid");
        tag.nextTitleColumn = cursor.getColumnIndexOrThrow("nextevent_title");
        tag.bouquetColumn = cursor.getColumnIndexOrThrow("bouquet");
        cursor.getColumnIndexOrThrow("movie");
        cursor.getColumnIndexOrThrow("timer");
        return (RowHolder)tag;
    }
    
    @Override
    public final Cursor queryCursor() {
        if (AppHelper.getInstance(this.activity).isAnyBuild()) {
            return AppHelper.getInstance(this.activity).database.queryEpg(this.channel.bouquetTitle, true, true, false);
        }
        if (AppHelper.getInstance(this.activity).isDebug) {
            return AppHelper.getInstance(this.activity).database.getEpgOverview(new Date(), this.channel, false);
        }
        if (AppHelper.getInstance(this.activity).alarmsPending) {
            return AppHelper.getInstance(this.activity).database.queryEpg(this.channel.bouquetTitle, true, true, false);
        }
        if (AppHelper.getInstance(this.activity).hasFilter) {
            return AppHelper.getInstance(this.activity).database.queryEpg(this.channel.bouquetTitle, false, false, false);
        }
        return AppHelper.getInstance(this.activity).database.getEpgOverview(new Date(), this.channel, false);
    }
    
    @Override
    public final ChannelItem readItem(final Cursor cursor, final RowHolder rowHolder) {
        final ChannelItem channelItem = new ChannelItem();
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder)rowHolder;
        channelItem.guideId = cursor.getString(channelViewHolder.currentTimeColumn);
        channelItem.setName(cursor.getString(channelViewHolder.titleColumn));
        channelItem.setShortName(cursor.getString(channelViewHolder.descriptionColumn));
        channelItem.setLongName(cursor.getString(channelViewHolder.extendedDescriptionColumn));
        channelItem.uid = cursor.getString(channelViewHolder.eventIdColumn);
        channelItem.genre = cursor.getString(channelViewHolder.bouquetColumn);
        final ChannelItem parent = new ChannelItem();
        parent.setName(cursor.getString(channelViewHolder.nextTitleColumn));
        channelItem.parent = parent;
        channelItem.setTitle(cursor.getString(channelViewHolder.serviceNameColumn));
        channelItem.setRef(cursor.getString(channelViewHolder.serviceRefColumn));
        try {
            channelItem.setStartTime(this.parseStart(cursor.getString(channelViewHolder.startColumn)));
        }
        catch (ParseException ex) {}
        channelItem.setDurationMinutes(cursor.getString(channelViewHolder.durationColumn));
        return channelItem;
    }
    
    @Override
    public final boolean isMultiSelect() {
        return false;
    }
    
    @Override
    public final boolean toggleSelection(final View view, final ChannelItem channelItem) {
        return false;
    }
}
