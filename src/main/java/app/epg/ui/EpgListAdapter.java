/*
 * Fills one bouquet page with a row per channel and its current event, read through queryEpg by
 * bouquet title. queryCursor, wrapCursor and createEvent turn database rows into items. wrapCursor
 * resolves column indexes once into a StreamAuthListener, and createEvent reads each row through
 * those indexes, so both must see the same cursor layout. onCreateViewHolder caches the row views
 * in a ServiceRowHolder. onBindViewHolder then draws archive, header, no-event or event rows,
 * dimming those whose times do not enclose lastRefresh. Info-button clicks, and row clicks when a
 * setting allows, start playback through playStream.
 */
package app.epg.ui;

import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import app.tasks.PlayStreamTask;
import app.tasks.TaskManager;

import app.database.IptvDatabase;

import app.epg.AppHelper;

import app.cache.StringUtils;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import app.settings.BouquetManager;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import app.strings.MessageStrings;

import de.zenrotec.dreamepg.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EpgListAdapter extends PagedEventAdapter {

    public final BaseNavigationActivity context;
    public final Bouquet bouquet;
    public final int layoutId;
    /**
     * Rounded current time, set at construction and on each setCurrentPage; onBindViewHolder dims
     * rows whose start and end do not enclose it.
     */
    public Date lastRefresh;
    /**
     * Screen width minus AppHelper.dpToPx(150), used as the width of header rows. Example: a
     * 1080-pixel screen with dpToPx(150) returning 450 gives 630.
     */
    public final int labelWidth;
    /**
     * Resolved from the textColor and dimColor theme attributes; rows use textColor unless they
     * fall outside lastRefresh, then dimColor.
     */
    public final int textColor ;
    public final int dimColor;

    // region Public Methods

    public EpgListAdapter(BaseNavigationActivity context, BaseNavigationActivity hostActivity, Bouquet bouquet, DreamFragment dreamFragment, RecyclerView listView, ChannelDiffCallback diffCallback, boolean largeScreen, BouquetsPagerAdapter pagerAdapter, int position) {
        super(hostActivity, dreamFragment, listView, diffCallback, pagerAdapter, position);

        listView.getId();

        // filterText is the key under which setCurrentPage saves the list position.
        this.filterText = ztvBbuCVEBpZV.LMUZ;
        this.bouquet = bouquet;
        this.context = context;
        this.layoutId = R.layout.channel_item_epg_compact;
        context.getString(R.string.preferences_secondary_userinterface_resume_autoswitch_label_until).length();
        this.lastRefresh = nowRounded();
        this.labelWidth = AppHelper.getInstance(hostActivity).getScreenWidth() - AppHelper.dpToPx(150);
        this.textColor = AppHelper.getInstance(hostActivity).getColor2(R.attr.textColor);
        this.dimColor = AppHelper.getInstance(hostActivity).getColor2(R.attr.dimColor);

        // A new adapter already asks for its page here, so bindPage calls reloadPage only for
        // adapters it reuses.
        reloadPage(bouquet, null, largeScreen);
    }

    // region Helper Methods

    public static void updateMenuItems(ChannelItem event, Menu menu, BaseNavigationActivity context, List<ChannelItem> events) {
        // event is only checked for null. The menu state depends on every item in events, the
        // current selection.
        if (menu == null || event == null)
            return;

        // A "menu_fav" entry in hidden_menus hides both items whatever the selection.
        Set<String> hiddenMenus = SettingsStore.requireInstance().getStringSet2("hidden_menus", new HashSet<String>());

        boolean hasWithoutRef = false;
        boolean hasWithRef = false;

        // Each selected item is checked against BouquetManager by title and ref, which sets one of
        // two flags.
        Iterator<ChannelItem> iterator = events.iterator();
        while (iterator.hasNext()) {
            ChannelItem nextEvent = iterator.next();
            if (!BouquetManager.getInstance(context).hasChannel(nextEvent.getTitle(), nextEvent.getRef())) {
                hasWithoutRef = true;
            } else {
                hasWithRef = true;
            }
        }

        MenuItem menuItem = menu.findItem(R.id.item_favorite);
        MenuItem menuItem2 = menu.findItem(R.id.item_unfavorite);

        // The favourite item shows only when no selected item is known to BouquetManager, and the
        // unfavourite item only when all are. Example: one known and one unknown item set both
        // flags, so both items are hidden. An empty selection sets neither flag and also hides
        // both.
        if (menuItem != null) {
            menuItem.setVisible(hasWithoutRef && !hasWithRef && !hiddenMenus.contains("menu_fav"));
        }

        if (menuItem2 != null) {
            menuItem2.setVisible(!hasWithoutRef && hasWithRef && !hiddenMenus.contains("menu_fav"));
        }
    }

    // endregion Helper Methods

    // endregion Public Methods

    @Override
    public final void onItemsLoaded(int i, ArrayList<ChannelItem> arrayList) {

    }

    @Override
    public final Bouquet defaultChannel() {
        return bouquet;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final String getQuery() {
        return this.context.getString(R.string.sql_where_now);
    }

    @Override
    public final String getTag() {
        return this.context.getString(R.string.database_id_for_merged_query);
    }

    @Override
    public final int getTotalCount() {
        return 0;
    }

    /**
     * Rows per page: 80 on large screens, 50 otherwise.
     */
    @Override
    public final int getPageSize() {
        return largeScreen ? 80 : 50;
    }

    /**
     * Returns the action-mode menu resource, not the row layout; rows are inflated from the
     * layoutId field.
     */
    @Override
    public final int layoutId() {
        return R.menu.menu_channel_event_actions;
    }

    /**
     * columns must be the StreamAuthListener built by wrapCursor, or the cast fails. Some fields
     * take columns with other names: guideId comes from currenttime, genre from bouquet, sortRank
     * from the source column, and the next event's title is kept in a bare parent item.
     */
    @Override
    public final ChannelItem createEvent(Cursor cursor, CursorColumns columns) {
        ChannelItem event = new ChannelItem();
        StreamAuthListener streamAuthListener = (StreamAuthListener) columns;

        event.guideId = cursor.getString(streamAuthListener.currentTimeColumn);
        event.setName(cursor.getString(streamAuthListener.titleColumn));
        event.setShortName(cursor.getString(streamAuthListener.descriptionColumn));
        event.setLongName(cursor.getString(streamAuthListener.descriptionExtendedColumn));
        event.uid = cursor.getString(streamAuthListener.eventIdColumn);
        event.genre = cursor.getString(streamAuthListener.bouquetColumn);

        ChannelItem parent = new ChannelItem();
        parent.setName(cursor.getString(streamAuthListener.nextEventTitleColumn));
        event.parent = parent;
        event.setTitle(cursor.getString(streamAuthListener.serviceNameColumn));
        event.setRef(cursor.getString(streamAuthListener.serviceRefColumn));
        event.sortRank = cursor.getInt(streamAuthListener.sourceColumn);

        // A ParseException is dropped. If the start fails to parse, neither time is set; if only
        // the end fails, the start is kept.
        try {
            event.setStartTime(parseStart(cursor.getString(streamAuthListener.startColumn)));
            event.setEndTime(parseStart(cursor.getString(streamAuthListener.endColumn)));
        } catch (ParseException parseException) {
        }

        // Set last, once every other field has been filled.
        event.setChannelNumber(event.computeHash());

        return event;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column. The cursor must
     * therefore carry every column named here, including _id, duration, movie and timer, whose
     * indexes are not kept.
     */
    @Override
    public final CursorColumns wrapCursor(Cursor cursor) {
        StreamAuthListener scope = new StreamAuthListener();
        cursor.getColumnIndexOrThrow("_id");
        scope.titleColumn = cursor.getColumnIndexOrThrow("title");
        scope.startColumn = cursor.getColumnIndexOrThrow("start");
        scope.endColumn = cursor.getColumnIndexOrThrow("end");
        scope.serviceRefColumn = cursor.getColumnIndexOrThrow("serviceref");

        cursor.getColumnIndexOrThrow("duration");

        scope.serviceNameColumn = cursor.getColumnIndexOrThrow("servicename");
        scope.descriptionColumn = cursor.getColumnIndexOrThrow("description");
        scope.descriptionExtendedColumn = cursor.getColumnIndexOrThrow("description_extended");
        scope.currentTimeColumn = cursor.getColumnIndexOrThrow("currenttime");
        cursor.getColumnIndexOrThrow("_id");
        scope.nextEventTitleColumn = cursor.getColumnIndexOrThrow("nextevent_title");
        scope.bouquetColumn = cursor.getColumnIndexOrThrow("bouquet");

        cursor.getColumnIndexOrThrow("movie");
        cursor.getColumnIndexOrThrow("timer");

        scope.sourceColumn = cursor.getColumnIndexOrThrow(MessageStrings.SOURCE_COLUMN);
        scope.eventIdColumn = cursor.getColumnIndexOrThrow("eventid");

        return scope;
    }

    @Override
    public final Cursor queryCursor() {
        // Requires a non-null bouquet; its title selects the rows.
        return AppHelper.getInstance(activity).database.queryEpg(bouquet.bouquetTitle, true, true, true);
    }

    @Override
    public final ServiceItem currentService() {
        return null;
    }

    @Override
    public final Drawable getBackground(ChannelItem event) {
        return null;
    }

    /**
     * With start_stream_eventclick on, a row click plays the channel instead of showing details.
     */
    @Override
    public final void showDetails(ChannelItem event) {
        if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("start_stream_eventclick", false)) {
            playStream(event.getRef(), event.getTitle(), event);
        } else super.showDetails(event);
    }

    @Override
    public final void handleClick(ChannelItem event, String storageKey, boolean hierarchy) {
        // The hierarchy argument is always replaced with false.
        super.handleClick(event, storageKey, false);
    }

    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    @Override
    public final boolean bothNull(ChannelItem a, ChannelItem b) {
        // True when the base check is, or when both items have the same start second, the same
        // non-null name, the same airing state and the same colIndex. A null name on the first
        // item never matches by the second test.
        return super.bothNull(a, b) || (a.getStartEpochSeconds() == b.getStartEpochSeconds() && a.getName() != null && a.getName().equals(b.getName()) && a.isAiring() == b.isAiring() && a.colIndex == b.colIndex);
    }

    @Override
    public final void setCurrentPage(int position) {
        // The position goes to removeItemAt, and the list position is saved under filterText when
        // a host exists. lastRefresh is renewed before reloading so that dimming uses the new
        // time.
        removeItemAt(position);

        if (host != null) DreamFragment.saveListPosition(listView, filterText);
        lastRefresh = nowRounded();

        reloadPage(null, null, false);
    }

    @Override
    public final boolean onEventClick(View view, ChannelItem event) {
        // After the base handling, the favourite menu items are recomputed for the whole
        // selection. With no action mode the menu is null and updateMenuItems returns at once. The
        // click is always reported as handled.
        super.onEventClick(view, event);
        updateMenuItems(event, actionMode != null ? actionMode.getMenu() : null, DreamFragment.activity, getSelectedItems());
        return true;
    }

    /**
     * Restores the list position, sets the global autostartInProgress flag, then queues a
     * PlayStreamTask. The task carries the ref as the service ref and the title as the service
     * title.
     */
    public final void playStream(String ref, String title, ChannelItem event) {
        host.restoreListPosition();
        BaseNavigationActivity.autostartInProgress = true;

        ServiceItem service = new ServiceItem();
        service.setRef(ref);
        service.setTitle(title);
        PlayStreamTask task = new PlayStreamTask(StringUtils.concat("Stream ", title), service, false, false, event, null);
        TaskManager.getInstance(DreamFragment.activity).addTask(task);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        Context context = this.context;
        int dimColor = this.dimColor;

        // Holders come from onCreateViewHolder, so the cast holds. Views are reset on every bind
        // because holders are reused for other rows.
        ServiceRowHolder serviceRowHolder = (ServiceRowHolder) viewHolder;

        ChannelItem models = getEventAt(position, true);
        // Archive rows are shown blank: texts cleared, progress bar and info button hidden and
        // click listeners removed, so a reused holder keeps nothing from its previous row. Nothing
        // below runs for them.
        if (models.hasArchive) {
            TextView textView = serviceRowHolder.titleView;
            if (textView != null) {
                textView.setText("");
            }
            textView = serviceRowHolder.subtitleView;
            if (textView != null) {
                textView.setText("");
            }
            textView = serviceRowHolder.startTimeView;
            if (textView != null) {
                textView.setText("");
            }
            textView = serviceRowHolder.endTimeView;
            if (textView != null) {
                textView.setText("");
            }
            View v = serviceRowHolder.progressBar;
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            v = serviceRowHolder.infoButton;
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            serviceRowHolder.itemView.setOnClickListener(null);
            serviceRowHolder.itemView.setOnLongClickListener(null);

            return;
        }

        String eventTitle;
        String title = models.getTitle();
        if (title == null) {
            eventTitle = "";
        } else {
            eventTitle = title;
        }
        title = models.getName();
        if (title == null) {
            title = "";
        }
        // "*****" marks a channel without a current event
        boolean noEvent = "*****".equals(title);
        // separator rows start with ####, ==== or ----
        boolean isHeader = eventTitle.startsWith("####") || eventTitle.startsWith("====") || eventTitle.startsWith("----");
        // hasEvent is 1 only for a non-empty name that is not "*****" on a row that is not a
        // header. Example: title "#### News ####" makes isHeader true and hasEvent 0, whatever the
        // name.
        int hasEvent = !noEvent && title.length() > 0 && !isHeader ? 1 : 0;
        // By default the header view is off and the title on; the header branch flips them.
        serviceRowHolder.headerView.setVisibility(View.GONE);
        serviceRowHolder.titleView.setVisibility(View.VISIBLE);

        this.bindClickListeners(serviceRowHolder.itemView, models, false);
        TextView labelView = serviceRowHolder.labelView;
        View rowOne = serviceRowHolder.rowOne;
        View progressBar = serviceRowHolder.progressBar;
        View rowFour = serviceRowHolder.rowFour;
        View rowThree = serviceRowHolder.rowThree;
        View rowTwo = serviceRowHolder.rowTwo;
        View infoButton = serviceRowHolder.infoButton;
        TextView startTimeView = serviceRowHolder.startTimeView;
        TextView endTimeView = serviceRowHolder.endTimeView;
        TextView subtitleView = serviceRowHolder.subtitleView;

        // Event rows hide row three, show the other rows, and send the info button to
        // StreamClickListener.
        if (hasEvent != 0 ) {

            this.applyBackground(serviceRowHolder.headerContainer);
            infoButton.setVisibility(View.VISIBLE);
            rowOne.setVisibility(View.VISIBLE);
            rowTwo.setVisibility(View.VISIBLE);
            rowThree.setVisibility(View.GONE);
            rowFour.setVisibility(View.VISIBLE);

            infoButton.setOnClickListener(new StreamClickListener(this, models));
        } else {
            // Rows without an event show rows three and four and hide row two and the reminder
            // button. The info button goes to StreamInfoClickListener.
            View reminderButton = serviceRowHolder.reminderButton;
            if (reminderButton != null) {
                reminderButton.setVisibility(View.GONE);
            }
            rowTwo.setVisibility(View.GONE);
            rowFour.setVisibility(View.VISIBLE);
            rowThree.setVisibility(View.VISIBLE);

            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new StreamInfoClickListener(this, models));

            if (isHeader) {
                // Every '#', '-' and '=' is removed, not only the leading marker. Example: "----
                // Pay-TV ----" becomes "PayTV".
                eventTitle = eventTitle.replace("#", "").replace("-", "").replace("=", "").trim();
                serviceRowHolder.headerView.setText(eventTitle);
            
                serviceRowHolder.titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                endTimeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                serviceRowHolder.recordButton.setVisibility(View.GONE);
                serviceRowHolder.actionButton.setVisibility(View.GONE);
                reminderButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
                serviceRowHolder.headerView.setWidth(this.labelWidth);
                serviceRowHolder.headerView.setVisibility(View.VISIBLE);
                startTimeView.setVisibility(View.GONE);
                rowOne.setVisibility(View.GONE);
                rowTwo.setVisibility(View.GONE);
                rowThree.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                rowFour.setVisibility(View.GONE);
            }
        }
        // For non-header rows the three text views are shown again before the cases below may hide
        // some.
        if (!isHeader) {
            subtitleView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            // A name of "none", in any case, is treated like a missing event for the title.
            // "*****" shows the no-event text. Other rows show an empty title and put the channel
            // title into a two-line description.
            if (hasEvent == 0 || "none".equalsIgnoreCase(models.getName())) {
                if (noEvent) {
                    serviceRowHolder.titleView.setText(R.string.pvr_no_event);
                    subtitleView.setVisibility(View.GONE);
                } else {
                    serviceRowHolder.titleView.setText("");
                    serviceRowHolder.descriptionView.setMaxLines(2);
                    serviceRowHolder.descriptionView.setText(models.getTitle() == null ? "" : models.getTitle());
                    subtitleView.setVisibility(View.GONE);
                    endTimeView.setVisibility(View.GONE);
                }
            } else {
                serviceRowHolder.titleView.setText(models.getName() == null ? "" : models.getName());
            }
            Date startTime = models.startTime;
            Date endTime = models.endTime;
            // Colours are reset first so a reused holder does not keep a dimmed colour.
            serviceRowHolder.titleView.setTextColor(textColor);
            subtitleView.setTextColor(textColor);
            endTimeView.setTextColor(textColor);
            // Any exception thrown in this block shows the unknown text and hides the start time
            // and progress bar.
            try {
                // Rows whose start and end do not enclose lastRefresh are dimmed.
                if (!this.isWithin(this.lastRefresh, startTime, endTime)) {
                    serviceRowHolder.titleView.setTextColor(dimColor);
                    subtitleView.setTextColor(dimColor);
                    endTimeView.setTextColor(dimColor);
                }

                if (hasEvent != 0) {
                    serviceRowHolder.titleView.setMaxLines(1);
                    subtitleView.setMaxLines(2);
                    // Example for a 90-minute event: the channel title, a line break, then
                    // "<start> - <end> <until label> (90 <minutes label>)", with both times
                    // formatted by getDayLabelFormat1.
                    subtitleView.setText(new StringBuilder().append(models.getTitle() == null ? "" : models.getTitle()).append("\n").append(IptvDatabase.getDayLabelFormat1().format(startTime)).append(" - ").append(IptvDatabase.getDayLabelFormat1().format(endTime)).append(" ").append(context.getString(R.string.preferences_secondary_userinterface_resume_autoswitch_label_until)).append(" (").append(models.getDurationMinutes()).append(" ").append(context.getString(R.string.epg_minutes_hint_display)).append(")").toString());
                } else {
                    subtitleView.setText(R.string.catchup_live);
                    
                }
                // The progress bar stays hidden on this path.
                serviceRowHolder.progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                subtitleView.setText(R.string.vps_unknown);
                startTimeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            TextView view = serviceRowHolder.labelView;
            if (isHeader) {
                view = null;
            }

            // Binds the record and action buttons and the label view for the row's ref and title.
            this.bindEventViews(models.getRef(), models.getTitle(), serviceRowHolder.recordButton, serviceRowHolder.actionButton, position, true, models, null, false, false, 0, false, view);

            // Without an event, both time texts are emptied and the start view is hidden. With an
            // event, the start view shows the short and long descriptions joined by
            // AppHelper.combineText with a limit of 200, or a fallback string when that is empty,
            // and the end view is hidden.
            if (hasEvent == 0) {
                startTimeView.setVisibility(View.GONE);
                startTimeView.setText("");
                endTimeView.setText("");
            } else {
                title = models.shortName;
                String longName = models.longName;
                int maxLen = 200;
                title = AppHelper.combineText(maxLen, title, longName);
                if (title.length() == 0) {
                    title = context.getString(R.string.preferences_secondary_userinterface_resume_autoswitch_none);
                }
                startTimeView.setText(title);
                endTimeView.setVisibility(View.GONE);
            }
        }
        // Applies the selection highlight after all other views are set.
        this.updateSelectionBackground(serviceRowHolder.itemView, models);
        this.updateSelectionBackground(serviceRowHolder.itemView, models);
    }

    /**
     * Each row view is looked up once here and kept in the holder. Views missing from the inflated
     * layout stay null, which onBindViewHolder checks for in the archive branch and for the
     * reminder button.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);

        ServiceRowHolder holder = new ServiceRowHolder(view);

        holder.titleView = view.findViewById(R.id.txt_title);
        holder.subtitleView = view.findViewById(R.id.txt_subtitle);
        holder.startTimeView = view.findViewById(R.id.txt_start);
        holder.endTimeView = view.findViewById(R.id.txt_end);
        holder.headerView = view.findViewById(R.id.text_header);
        holder.labelView = view.findViewById(R.id.image_label);
        holder.recordButton = view.findViewById(R.id.image_rec);
        holder.actionButton = view.findViewById(R.id.actionButton);
        holder.reminderButton = view.findViewById(R.id.image_remind);
        holder.infoButton = view.findViewById(R.id.infoButton);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.headerContainer = view.findViewById(R.id.headerContainer);
        holder.rowOne = view.findViewById(R.id.rowOne);
        holder.rowTwo = view.findViewById(R.id.rowTwo);
        holder.rowThree = view.findViewById(R.id.rowThree);
        holder.rowFour = view.findViewById(R.id.rowFour);
        holder.descriptionView = view.findViewById(R.id.txt_description);

        return holder;
    }

}
