/*
 * Backs a paged RecyclerView list of recordings read from a database cursor. queryCursor picks the
 * query from viewMode (trash, all locations, the default movie folder, a search on path, or one
 * further location) and posts a MovieCount with row count and total size through runInBackground.
 * wrapCursor resolves column indexes once, createEvent turns each row into a ChannelItem, and
 * onBindViewHolder fills a MovieViewHolder from it. With virtualFolder on, rows whose sourceId
 * exceeds 1 are shown as groups: showDetails on one sets groupChip and reloads, and clearChip
 * undoes that. sortOrder is static, so every instance shares it.
 */
package app.movie;

import de.zenrotec.dreamepg.R;

import app.iptv.model.LocationList;
import app.iptv.model.MovieCount;

import app.epg2.ActionClickListener;
import app.epg2.BaseListItemHolder;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;

import app.epg4.EpgSearchAdapter;

import app.epg.AppHelper;

import app.cache.StringUtils;

import app.iptv.model.ChannelItem;

import app.database.IptvDatabase;

import app.autotimer2.TimerItem;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import org.apache.commons.lang3.time.FastDateFormat;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.gms.tasks.QR.ikCJgc;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.nt.vllB.Wdayduv;

public final class MovieAdapter
        extends PagedEventAdapter
{
    /**
     * Filter text passed to getMoviesFiltered in every viewMode branch except the path search,
     * which does not use it.
     */
    public String queryFilter;
    /**
     * Search text. When non-null with viewMode 2, queryCursor runs searchMovies instead of listing
     * the movie folder. It also decides whether reminder icons show and which fixed cover heights
     * apply. setQuery replaces it, and the new value is used on the next query.
     */
    public String path;
    /**
     * Row layout resource inflated for each view holder in onCreateViewHolder.
     */
    public final int layoutId;
    public final ChannelItem channel;

    public final Activity activity4;
    /**
     * Passed as the recursion flag to searchMovies. It is set to true in the constructor.
     */
    public final boolean recursive;
    /**
     * Taken from the RecyclerView id. 0 is trash, 1 is all movies, and 2 is the default folder or
     * the search. Any higher value selects location index viewMode - 2.
     */
    public int viewMode;
    /**
     * Shared by all instances. The value -1 means not yet loaded from settings, so the constructor
     * reads it only while it still holds -1.
     */
    public static int sortOrder = -1;
    /**
     * Cleaned title of the group being viewed, passed to getMoviesFiltered. A null value lists
     * ungrouped results.
     */
    public String groupChip;  
    public final boolean showChannelName;

    /**
     * Set from the constructor's showCount argument. When true, shouldKeepCursor returns false.
     */
    public final boolean readOnly;

    public final String defaultTitle;
    /**
     * Text placed after the item count on group rows, as in "4 <countLabel>".
     */
    public final String countLabel;
    /**
     * Subtitle shown on group rows in place of date and duration.
     */
    public final String placeholderText;
    /**
     * Picon size setting, passed to pictureWidth when sizing the image button.
     */
    public final Integer piconSize;
    public final boolean showProgress;
    /**
     * Enables group rows. When off, every row is bound as a single recording regardless of
     * sourceId.
     */
    public final boolean virtualFolder;
    /**
     * Divider width in pixels (30 dp), used only while the progress bar is visible.
     */
    public final int padding2;   
    /**
     * When true, createEvent decodes cover blobs and getPageSize returns smaller pages.
     */
    public final boolean showCovers;  
    public final boolean showStreamButton;
    
    /**
     * Default picon recolored to the theme icon color. It is used when a row has neither a cover
     * nor a picon.
     */
    public final Bitmap placeholderBitmap;

    public MovieAdapter(Activity activity,
                        int iconResId,
                        BaseNavigationActivity fragment,
                        DreamFragment bundle,
                        RecyclerView adapter,
                        String favoriteText,
                        ChannelItem act,
                        String date,
                        MovieDiffCallback dateTextView,
                        boolean format,
                        boolean showCount,
                        BaseListItemHolder itemDecoration,
                        int timeline)
    {
        // The parent takes the hosting fragment, the RecyclerView, the diff callback and the
        // decoration. The remaining fields are set afterwards, before the reload at the end.
        super(fragment, bundle, adapter, dateTextView, itemDecoration, timeline);

        this.filterText = date;
        this.path = favoriteText;
        this.layoutId = iconResId;
        this.channel = act;
        this.recursive = true;
        this.activity4 = activity;
        this.viewMode = adapter.getId();
        this.readOnly = showCount;
        this.padding2 =  AppHelper.dpToPx(30);
        this.defaultTitle = activity.getString(R.string.no_info);
        this.countLabel = activity.getString(R.string.countLabel);
        this.placeholderText = activity.getString(R.string.downloading);
        this.showProgress = SettingsStore.getInstance(activity).getBoolean2("check_show_progress", true);
        this.virtualFolder = SettingsStore.getInstance(activity).getBoolean2("virtual_folder", true);
        this.piconSize = SettingsStore.getInstance(activity).getInteger(0,"picon_size");
        this.showChannelName = SettingsStore.getInstance(activity).getBoolean2("show_channel_name", false);
        // Chooses the theme attribute for the large or normal default picon, matching the picon
        // size used in onBindViewHolder.
        int md = AppHelper.getInstance(activity).useLargePicons() ? R.attr.picon_defaultdrawable_p   : R.attr.picon_defaultdrawable;
        AppHelper appHelper = AppHelper.getInstance(DreamFragment.activity);
        Resources resources = this.activity.getResources();
        AppHelper helper = AppHelper.getInstance(this.activity);
        int sa = helper.getStyleAttrResource(md);
        Bitmap b = BitmapFactory.decodeResource(resources, sa);
        int col =  AppHelper.getInstance(this.activity).resolveColor(DreamFragment.activity, R.attr.color_icon);
        appHelper.getClass();
        // The decoded drawable is redrawn onto a new ARGB_8888 bitmap through a SRC_IN color
        // filter. Every non-transparent pixel therefore takes the icon color while its alpha is
        // kept.
        Paint p = new Paint();
        int width = b.getWidth();
        int height = b.getHeight();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        p.setColorFilter(new PorterDuffColorFilter(col, mode));
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap newB = Bitmap.createBitmap(width, height, config);
        Canvas c = new Canvas(newB);
        c.drawBitmap(b, 0f, 0f, p);

        this.placeholderBitmap = newB;
        
        this.showCovers = SettingsStore.requireInstance().getBoolean2("check_show_cover_list", false);
        this.showStreamButton = SettingsStore.getInstance(DreamFragment.activity).getBoolean2( "show_stream_button", true);
        // Only the first instance reads the setting. Later instances, and any value set through
        // setPageSize, keep the static value.
        if (sortOrder == -1)
        {
            try
            {
                // A missing or non-numeric stored value makes parseInt throw, and sort order 3 is
                // used instead.
                sortOrder = Integer.parseInt(SettingsStore.getInstance(activity).getString2("movie_sort", ikCJgc.fdop));
            } catch (Exception e)
            {
                sortOrder = 3;
            }
        }
        this.viewMode = adapter.getId();
        // Runs last so that every field read by queryCursor and createEvent is already set.
        this.reloadPage(null, null, format);
    }
    /**
     * Builds a folder label for a recording location. With a header it starts from the
     * folder-switch title; without one it starts from an empty string, which leaves a leading
     * space before the path. A null path returns only that start.
     */
    public static String buildPathTitle(Activity activity, String videoPath, boolean includeHeader)
    {
        String pathTitle = activity.getString(R.string.folder_switch_title);
        if (!includeHeader)
            pathTitle = "";
        if (videoPath != null) {
            // String.replace removes every occurrence of the movie folder string, not only the
            // leading one. For example, "/media/hdd/movie/Series/" with movie folder
            // "/media/hdd/movie/" becomes "Series/".
            if (videoPath.startsWith(AppHelper.getInstance(activity).getMovieDir(true))) {
                videoPath = videoPath.replace(AppHelper.getInstance(activity).getMovieDir(true), "");
            }
            // An empty remainder means the movie folder itself and gets the section label. A
            // remainder of exactly ".Trash" gets the recycler label.
            if (videoPath.length() == 0) videoPath = activity.getString(R.string.folder_switch_section);
            else
            if (videoPath.equals(".Trash")) videoPath = activity.getString(R.string.folder_recycler);
            pathTitle = StringUtils.concat(pathTitle, " ", videoPath);
            // Drops one trailing slash, so "Series/" ends up as "Series" in the label.
            if (pathTitle.endsWith("/")) pathTitle = pathTitle.substring(0, pathTitle.length() - 1);
        }
        return pathTitle;
    }
    @Override
    public final  CursorColumns wrapCursor(Cursor cur)
    {
        MovieColumns columns = new MovieColumns();
        // Each lookup throws IllegalArgumentException when the column is absent, so a cursor
        // missing any required column fails here rather than during binding. "_id" is only
        // checked, not stored.
        cur.getColumnIndexOrThrow("_id");
        columns.titleIndex = cur.getColumnIndexOrThrow("title");
        columns.fileIndex = cur.getColumnIndexOrThrow("file");
        columns.sizeIndex = cur.getColumnIndexOrThrow("size");
        columns.serviceRefIndex = cur.getColumnIndexOrThrow("serviceref");
        columns.serviceRefFileIndex = cur.getColumnIndexOrThrow("servicereffile");
        columns.lengthIndex = cur.getColumnIndexOrThrow("length");
        columns.serviceNameIndex = cur.getColumnIndexOrThrow("servicename");
        columns.descriptionIndex = cur.getColumnIndexOrThrow("description");
        columns.descriptionExtIndex = cur.getColumnIndexOrThrow("descriptionext");
        columns.locationIndex = cur.getColumnIndexOrThrow("location");
        columns.timeIndex = cur.getColumnIndexOrThrow("time");
        columns.coverIndex = cur.getColumnIndexOrThrow("cover");
        columns.pidIndex = cur.getColumnIndexOrThrow("pid");
        columns.seenIndex = cur.getColumnIndexOrThrow("seen");
        columns.seenSecondsIndex = cur.getColumnIndexOrThrow("seenseconds");
        // Optional column: getColumnIndex returns -1 when the query did not group, and createEvent
        // then skips it.
        columns.groupCountIndex = cur.getColumnIndex("groupCount");
        columns.tagsIndex = cur.getColumnIndexOrThrow("tags");
        return columns;
    }
    /**
     * Menu resource used for the action menu of movie rows.
     */
    @Override
    public final int layoutId() {
        return R.menu.menu_movie_actions;
    }
    @Override
    public final  int getTotalCount()
    {
        return R.string.filtered_none;
    }
    /**
     * Maps one cursor row onto ChannelItem fields reused for recordings. Service name becomes
     * title, location becomes baseUrl, file becomes streamId, size in bytes becomes timestamp, and
     * seen becomes ratingValue. Seen seconds become minAge, pid becomes rowIndex, and groupCount
     * becomes sourceId.
     */
    @Override
    public final  ChannelItem createEvent(Cursor cur, CursorColumns cols)
    {
        ChannelItem item = new ChannelItem();
        MovieColumns columns = (MovieColumns)cols;
        try
        {
            // An unparseable time leaves the start time unset instead of dropping the row.
            String time = cur.getString(columns.timeIndex);
            item.setStartTime(this.parseStart(time));
        } catch (ParseException e)
        {
            // ignored
        }
        item.setName(cur.getString(columns.titleIndex));
        item.setShortName(cur.getString(columns.descriptionIndex));
        item.setLongName(cur.getString(columns.descriptionExtIndex));
        item.parent = null;
        item.setTitle(cur.getString(columns.serviceNameIndex));
        item.setRef(cur.getString(columns.serviceRefIndex));
        
        try
        {
            String time = cur.getString(columns.timeIndex);
            item.setStartTime(this.parseStart(time));
        }
        catch (ParseException e)
        {
            // ignored
        }
        // The length column is in seconds. updateEndFromDuration derives the end time from it and
        // the start time.
        item.durationSeconds = cur.getInt(columns.lengthIndex);
        item.updateEndFromDuration();
        
        item.setBaseUrl(cur.getString(columns.locationIndex));
        item.streamId = cur.getString(columns.fileIndex);
        
        item.catchup = cur.getString(columns.serviceRefFileIndex);
        item.timestamp = cur.getLong(columns.sizeIndex);
        item.subtitle = cur.getString(columns.tagsIndex);
        
        int r = cur.getInt(columns.seenIndex);
        // A positive seen value is kept as the watched progress shown in onBindViewHolder. Zero or
        // negative clears both rating fields.
        if (r > 0)
        {
            item.ratingValue = r;
            item.hasRating = true;
        }
        else
        {
            item.ratingValue = 0;
            item.hasRating = false;
        }
        item.setMinAge(cur.getInt(columns.seenSecondsIndex));
        
        item.rowIndex = cur.getInt(columns.pidIndex);
        // Only grouped queries carry the count. Otherwise sourceId keeps the ChannelItem default.
        if (columns.groupCountIndex >= 0)
        {
            item.sourceId = cur.getInt(columns.groupCountIndex);
        }
        // Covers are decoded only when enabled. BitmapFactory.decodeStream returns null for
        // undecodable bytes, which leaves logo null so binding falls back to the picon.
        if (this.showCovers)
        {
            byte[] coverInfo = cur.getBlob(columns.coverIndex);
            if (coverInfo != null && coverInfo.length > 0)
            {
                ByteArrayInputStream is = new ByteArrayInputStream(coverInfo);
                item.logo = BitmapFactory.decodeStream(is);
            }
        }
        // The channel number is derived from the item's own hash.
        item.setChannelNumber(item.computeHash());
        return item;
    }

    /**
     * Each branch posts a MovieCount under its own key, so the receiver can tell which view the
     * count belongs to. Any exception is logged and a null cursor is returned. A location index
     * beyond the list also returns null; for example, viewMode 4 with two locations fails the 2 >
     * 2 check.
     */
    @Override
    public final Cursor queryCursor()
    {
        Cursor cursor = null;
        int index;
        Activity activity = this.activity;
        try {
            if (this.viewMode == 0)
            {

                // Lists only the trash folder.
                cursor = AppHelper.getInstance(activity).database.getMoviesFiltered(
                        AppHelper.getInstance(activity).getTrashDir(), sortOrder, queryFilter, this.virtualFolder, groupChip);
                MovieCount mc = new MovieCount();
                mc.count = cursor.getCount();
                mc.sizeGb = AppHelper.getInstance(activity).database.sumSizeGb(cursor);
                AppHelper.getInstance(activity).runInBackground(mc, "MOVIES_COUNT_TRASH");
            }
            else if (this.viewMode == 1)
            {

                // A null base folder lists movies across all locations.
                cursor = AppHelper.getInstance(activity).database.getMoviesFiltered(
                        null, sortOrder, queryFilter, this.virtualFolder, groupChip);
                MovieCount mc = new MovieCount();
                mc.count = cursor.getCount();
                mc.sizeGb = AppHelper.getInstance(activity).database.sumSizeGb(cursor);
                AppHelper.getInstance(activity).runInBackground(mc, "MOVIES_COUNT_ALL");
            }
            else if (this.viewMode == 2 && this.path == null)
            {

                cursor = AppHelper.getInstance(activity).database.getMoviesFiltered(
                        AppHelper.getInstance(activity).getMovieDir(true), sortOrder, queryFilter, this.virtualFolder, groupChip);
                MovieCount mc = new MovieCount();
                mc.count = cursor.getCount();
                mc.sizeGb = AppHelper.getInstance(activity).database.sumSizeGb(cursor);
                AppHelper.getInstance(activity).runInBackground(mc, "MOVIES_COUNT_DEFAULT");

            }
            else if (this.viewMode == 2 && this.path != null)
            {

                // The search uses the static description and group-by-title flags from
                // EpgSearchAdapter. It does not apply queryFilter or groupChip.
                cursor = AppHelper.getInstance(activity).database
                        .searchMovies(this.path,
                                this.channel, this.recursive,
                                EpgSearchAdapter.searchInDescriptions,
                                sortOrder, EpgSearchAdapter.groupByTitle);
                MovieCount mc = new MovieCount();
                mc.count = cursor.getCount();
                mc.sizeGb = AppHelper.getInstance(activity).database.sumSizeGb(cursor);
                AppHelper.getInstance(activity).runInBackground(mc, "MOVIE_SEARCH_COUNT");
            }
            else
            {

                LocationList locationData = AppHelper.getInstance(activity).getLocations(null, true, false);
                // viewMode 3 maps to the second location (index 1), because indexes start at
                // viewMode 2.
                if (locationData.paths.size() > this.viewMode - 2)
                {
                    index = this.viewMode - 2;
                    String baseUrl = locationData.paths.get(index);
                    cursor = AppHelper.getInstance(activity).database.getMoviesFiltered(
                            baseUrl, sortOrder, queryFilter, this.virtualFolder, groupChip);
                    MovieCount mc = new MovieCount();
                    mc.count = cursor.getCount();
                    mc.sizeGb = AppHelper.getInstance(activity).database.sumSizeGb(cursor);
                    // Tells the receiver which location the count belongs to.
                    mc.index = index;
                    AppHelper.getInstance(activity).runInBackground(mc, "MOVIES_COUNT_OTHER");
                }
            }
        } catch (Exception e) {
            AppHelper.logException("Error in MovieRecyclerViewAdapter", e);
        }
        return cursor;
    }

    /**
     * With covers, each row decodes a bitmap in createEvent, and pages hold 20 rows on large
     * screens or 10 otherwise.
     */
    @Override
    public final int getPageSize()
    {
        if (showCovers)
        {
            if (this.largeScreen)
                return 20;
            return 10;
        }
        return super.getPageSize();
    }

    @Override
    public final void showDetails(ChannelItem item)
    {
        // A group row does not open details. It becomes the chip filter, the list reloads through
        // setCurrentPage, and an edit_movie message is posted. Rows with sourceId 0 or 1 go to the
        // parent.
        if (item.sourceId > 1 && this.virtualFolder)
        {
            this.groupChip = AppHelper.cleanTitle(item.name);
            this.setCurrentPage(this.viewMode);
            AppHelper.getInstance(DreamFragment.activity).runInBackground(DreamFragment.activity.getString(R.string.edit_movie), kYrFnqAw.BUahuuNssfnJT);
            return;
        }
        super.showDetails(item);
    }

    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    @Override
    public final boolean bothNull(ChannelItem item1, ChannelItem item2)
    {
        if (super.bothNull(item1, item2))
            return true;
        String streamId = item1.streamId;
        if (streamId != null && streamId.equals(item2.streamId)
                && item1.getName() != null && item1.getName().equals(item2.getName()) 
                && item1.getDurationMinutes() == item2.getDurationMinutes()
                && item1.timestamp.equals(item2.timestamp))
            return true;
        return false;
    }

    @Override
    public final void setCurrentPage(int page)
    {
        // Reloads with the third flag false after removing the entry at the given index.
        removeItemAt(page);
        reloadPage(null, null, false);
    }
    @Override
    public final String getQuery()
    {
        return activity4.getString(R.string.helpWebURL);
    }

    @Override
    public final String getTag()
    {
        return activity4.getString(R.string.help_epg_search);
    }
    /**
     * Replaces the search text. The change only takes effect on the next queryCursor.
     */
    @Override
    public final void setQuery(String query)
    {
        this.path = query;
    }

    public final String getQueryFilter()
    {
        return queryFilter;
    }
    /**
     * Stores the value as the shared static sort order, so every instance sorts by it on its next
     * query.
     */
    @Override
    public final void setPageSize(int order)
    {
        sortOrder = order;
    }

    /**
     * Leaves group view: clears the chip, posts the close message, and drops cached pages before
     * reloading so the ungrouped rows are queried again.
     */
    public final void clearChip()
    {
        this.groupChip = null;
        AppHelper.getInstance(DreamFragment.activity).runInBackground(null, "CLOSE_BOTTOM_CHIP");
        this.clearCache();
        this.reloadPage(null, null, false);
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        String channelRef;
        Activity activity = this.activity4;
        MovieViewHolder viewHolder = (MovieViewHolder)holder;
        // Items with hasArchive are bound as blank placeholders. Listeners are removed as well as
        // hidden views, because recycled holders would otherwise keep the last bound row's
        // handlers.
        ChannelItem item = this.getEventAt(position, true);
        if (item.hasArchive)
        {
            viewHolder.titleView.setText("");
            viewHolder.subtitleView.setText("");
            viewHolder.dateView.setText("");
            if (viewHolder.progressBar != null)
            {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            viewHolder.menuButton.setVisibility(View.GONE);
            if (viewHolder.moreButton != null)
                viewHolder.moreButton.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            
            viewHolder.sizeView.setVisibility(View.GONE);
            if (viewHolder.durationView != null)
                viewHolder.durationView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnLongClickListener(null);
            return;
        }
        // A style value of -1 leaves the layout's text sizes untouched.
        if (this.getIconStyle() != -1)
        {
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getIconStyle());
            viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getTextStyle());
            viewHolder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getTextStyle());
        }
        // A pid value of 1 disables clicks and later turns the title and description orange, with
        // the subtitle replaced by the playlist_view text.
        boolean watchRequired= (item.rowIndex == 1);
        if (!watchRequired)
        {
            this.bindClickListeners(viewHolder.itemView, item, false);
        }
        else
        {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnLongClickListener(null);
        }
        View  itemView = viewHolder.itemView;
        View divider = viewHolder.divider;
        TextView subtitleView = viewHolder.subtitleView;
        this.updateSelectionBackground(itemView, item);
        
        TextView view = viewHolder.titleView;
        TextView textView = viewHolder.dateView;
        // Group rows show the cleaned title and "count label" plus a newline in the date view. The
        // size is appended below, for example "4 <countLabel>\n2.5 GB".
        if (item.sourceId > 1 && this.virtualFolder)
        {
            String itemTitle =   AppHelper.cleanTitle(item.name);
            view.setText(itemTitle != null ? itemTitle : "");
            String dateText = item.sourceId +" " + this.countLabel + "\n";
            textView.setText(dateText);
        }
        else
        {
            String name = item.getName();
            view.setText(name != null ? name : "");
        }
        Date startTime = null;
        String durationString = "";
        try
        {
            startTime = item.startTime;
            String startString = AppHelper.getInstance(activity).formatDateTime(startTime, false, false, false, true, false, false);
            startString = startString + " ";
            FastDateFormat formatter = IptvDatabase.getDayLabelFormat1();
            String dateString = formatter.format(startTime);
            startString = startString + dateString;
            Long size = item.timestamp;
            // Converts bytes to GiB. For example, 2684354560 / 1073741824 = 2.5 is shown as "2.5"
            // by the "#0.0" pattern, and 40 MB shows as "0.0".
            double d2 = size / (1024.00 * 1024.00 *  1024.00);
            NumberFormat formatter2 = new DecimalFormat("#0.0");
            int d3 = item.getDurationMinutes();
            // Group rows get size only, and their subtitle is the placeholder text. Other rows
            // show "start (N mins / X GB)" when the duration is over zero, or "start (X GB)" when
            // it is not.
            if (item.sourceId > 1 && this.virtualFolder)
            {
                durationString = formatter2.format(d2) + " GB";
                textView.setText(textView.getText().toString() + durationString);
                subtitleView.setText(this.placeholderText);
            }
            else if (d3 > 0 && (!this.virtualFolder || item.sourceId < 2))
            {
                durationString = d3 + " " + activity.getString(R.string.mins) + " / " + formatter2.format(d2) + " GB";
                subtitleView.setText(startString + " (" + durationString + ")");
            }
            else
            {
                durationString = formatter2.format(d2) + " GB";
                subtitleView.setText(startString + " (" + durationString + ")");
            }
            try
            {
                int rating = item.ratingValue; 
                if (viewHolder.progressBar != null)
                {
                    // The bar shows when enabled and the seen value is non-zero, but never on
                    // group rows. Its maximum is the duration in minutes, so the seen value is
                    // read against that scale. The divider widens only while the bar shows.
                    if (this.showProgress && rating != 0 && (!this.virtualFolder || item.sourceId == 1))
                    {
                        viewHolder.progressBar.setMax(d3);
                        viewHolder.progressBar.setProgress(rating);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        
                        divider.getLayoutParams().width = this.padding2;
                    }
                    else
                    {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        divider.getLayoutParams().width = 0;
                    }
    
                }
            }
            catch (Exception e)
            {
            }

               
        }
        catch (Exception e)
        {
            // Any exception while building the date and size text leaves the startup string as the
            // subtitle.
            subtitleView.setText(R.string.startup);
        }
        boolean sold = this.showStreamButton;
        boolean isField = false;
        ImageButton deleteButton = viewHolder.deleteButton;
         View moreButton = viewHolder.moreButton;
        // The delete-button slot shows either the group-count badge or the timer and reminder
        // icon. isField records whether this slot or the stream button is visible.
        if (deleteButton != null) {
            TimerItem timerInfo;
            if (item.sourceId > 1 && this.virtualFolder) {
                // badge attribute for the number of grouped items, 9+ shares one
                int iconAttr;
                switch (item.sourceId) {
                    case 2:
                        iconAttr = R.attr.drawableGroupCount2;
                        break;
                    case 3:
                        iconAttr = R.attr.drawableGroupCount3;
                        break;
                    case 4:
                        iconAttr = R.attr.drawableGroupCount4;
                        break;
                    case 5:
                        iconAttr = R.attr.drawableGroupCount5;
                        break;
                    case 6:
                        iconAttr = R.attr.drawableGroupCount6;
                        break;
                    case 7:
                        iconAttr = R.attr.drawableGroupCount7;
                        break;
                    case 8:
                        iconAttr = R.attr.drawableGroupCount8;
                        break;
                    case 9:
                        iconAttr = R.attr.drawableGroupCount9;
                        break;
                    default:
                        iconAttr = R.attr.drawableGroupCountMore;
                }
                deleteButton.setImageDrawable(AppHelper.getInstance(this.activity).getDrawableResource(iconAttr));
                deleteButton.setVisibility(View.VISIBLE);
                if (moreButton != null) moreButton.setVisibility(View.GONE);
                // Tapping the badge goes to ActionClickListener with action 1 for this group item.
                deleteButton.setOnClickListener(new ActionClickListener(1, this, item));
                isField =true;
            }
            else
            {
                timerInfo = AppHelper.getInstance(this.activity).findCurrentTimer(item);
                Date current = AppHelper.getServerDate();
                boolean isTimerActive;
                // A timer counts as running only when the server time lies strictly between its
                // begin and end.
                isTimerActive = (timerInfo != null && timerInfo.beginDate.getTime() < current.getTime() && timerInfo.endDate.getTime() > current.getTime());
                boolean visible;
                // With no running timer, no timer with durationA 1 and no no-timer marker, the
                // icon is only considered when a non-empty search path is set. Otherwise
                // bindReminderIcon decides.
                if (!isTimerActive && (timerInfo == null || timerInfo.durationA != 1) && (timerInfo == null || !timerInfo.isNoTimer()))
                {
                    if (path != null && path.length() > 0)
                        visible = this.bindReminderIcon(item, deleteButton, isTimerActive);
                    else
                    {
                        deleteButton.setVisibility(View.GONE);
                        visible = false;
                    }
                }
                else
                    visible = this.bindReminderIcon(item, deleteButton, isTimerActive);
                if (moreButton != null) moreButton.setVisibility(sold ? View.VISIBLE : View.GONE);
                if (visible || sold)  isField = true; else isField = false;

            }
        }
        if (divider != null)
        {
            // The divider shows only when neither a badge, a reminder icon nor the stream button
            // occupies the slot.
            divider.setVisibility((!isField) ? View.VISIBLE: View.GONE);
        }
        Button p2 = viewHolder.actionButton;
        TextView p3 = viewHolder.sizeView;

        boolean showCovers = this.showCovers;
        int iconWidth = this.iconWidth;
        boolean largeScreen = this.largeScreen;
        Integer piconSize = this.piconSize;
        ImageButton menuButton = viewHolder.menuButton;

        // A decoded cover replaces the picon and hides the size and action views. In the search
        // view the height is fixed at 135 or 60 pixels instead of matching the parent.
        if (showCovers && item.logo != null)
        {
            p3.setVisibility(View.GONE);
            menuButton.setImageBitmap(item.logo);
            p2.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);

            menuButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            if ( AppHelper.getInstance(activity).useLargePicons())
            {
                menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, true, largeScreen) + iconWidth ;
                if (this.viewMode == 2 && this.path != null)
                    menuButton.getLayoutParams().height = 135;
            }
            else
            {
                menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, false, largeScreen) + iconWidth;
                if (this.viewMode == 2 && this.path != null)
                    menuButton.getLayoutParams().height = 60;
            }
            ((ImageView)menuButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else
        {
            // Without a stored service reference, one is looked up from the service name. A picon
            // is drawn only when a non-empty reference has a picon file.
            channelRef = item.getRef();
            if (channelRef == null)
                channelRef = AppHelper.getInstance(activity).findServiceRefByEpgId(item.getTitle());
            if (channelRef != null && channelRef.length() != 0 && (AppHelper.getInstance(activity).hasPicon(channelRef)))
            {
                if (AppHelper.getInstance(activity).useLargePicons())
                    menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, true, largeScreen) + iconWidth;
                else
                    menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, false, largeScreen) + iconWidth;
                menuButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;


                this.bindEventViews(item.getRef(), item.getTitle(), menuButton, p2, position, true, item, p3, false, this.showChannelName, piconSize, this.largeScreen,null);
            }
            else
                {
                    // Neither cover nor picon: the tinted placeholder is shown, sized like a
                    // picon.
                    menuButton.setImageBitmap(this.placeholderBitmap);

                    if (AppHelper.getInstance(activity).useLargePicons())
                    {
                        menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, true, largeScreen) + iconWidth;
                        menuButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    else
                        {
                        menuButton.getLayoutParams().width = PagedEventAdapter.pictureWidth(piconSize, false, largeScreen) + iconWidth;
                        menuButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                ((ImageView)menuButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
                p2.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                p3.setVisibility(View.GONE);
             }
        }

        String shortName = item.shortName;
        // Short and long descriptions are combined with the limit 200. Empty text falls back to
        // the no-info string. Group rows skip this so their count and size text stays.
        String combinedText = AppHelper.combineText(200,shortName, item.longName);
        if (combinedText.length() == 0) {
            combinedText = this.defaultTitle;
        }
        if (item.sourceId < 2 || !this.virtualFolder)
            textView.setText(combinedText);

        viewHolder.tableRow.setVisibility(View.VISIBLE);
        this.applyBackground(viewHolder.infoLayout);
        if (watchRequired)
        {
            view.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2(R.attr.attr_orange));
            subtitleView.setText(R.string.playlist_view);
            textView.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2( R.attr.attr_orange));
        }
        else
        {
            view.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2( R.attr.textActiveColor));
            textView.setTextColor(AppHelper.getInstance(DreamFragment.activity).getColor2( R.attr.textActiveColor2));
        }
        
        // Layouts with a duration view show the location label with its header there. The search
        // view, which has none, rebuilds the subtitle from date, location without header, and the
        // duration text.
        TextView tw = viewHolder.durationView;
        if (tw != null)
        {
            String bu = item.baseUrl;
            tw.setText(buildPathTitle(activity, bu, true));
        }
        else if (this.viewMode == 2 && this.path != null)
        {
            String bu = item.baseUrl;
            subtitleView.setText(AppHelper.getInstance(activity).formatDate(startTime, true) + Wdayduv.Uaua + buildPathTitle(activity, bu, false) + " / " + durationString);
        }

        // The stream listener is attached only when the button was made visible above.
        if (sold && moreButton != null && moreButton.getVisibility() == View.VISIBLE)
        {
            moreButton.setOnClickListener(new  MovieActionListener(this, item));
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MovieViewHolder(LayoutInflater.from(this.activity).inflate(this.layoutId, viewGroup, false));
    }
    @Override
    public final  boolean shouldKeepCursor() {
        // Read-only adapters do not keep their cursor.
        return this.readOnly == false;
    }
}
