/*
 * Serves a RecyclerView list of channel or event rows that are read from a database cursor in
 * fixed-size pages and kept in a small page cache keyed by page number. getEventAt answers by
 * position: it asks reloadPage for a missing current or neighbouring page and returns a
 * placeholder for rows that have not arrived yet. reloadPage runs a PageLoadTask on the shared
 * pagingExecutor, and loadPage turns one slice of the cursor into a PageResult. Binding helpers
 * choose between a local picon, a remote cover, a three-letter code or a text button for each row.
 * Single and multi selection share currentEvent, selectedEvents, selectedViews and actionMode, and
 * subclasses supply the query, column mapping, row conversion and selection mode.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ServiceItem;
import app.iptv.model.RowHolder;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.epg.AppHelper;
import app.database.IptvDatabase;
import app.logging.CommonUtils;
import adapters.ClickDispatcher;
import app.autotimer2.TimerItem;
import app.ui3.DreamFragment;
import app.tasks.TaskManager;
import app.tasks.StandbyCheckTask;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import org.apache.commons.lang3.time.FastDateFormat;
import app.imaging.PiconTransform;
import app.paging.PageResult;
import com.bumptech.glide.util.Preconditions;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for paged event lists. Subclasses implement queryCursor, wrapCursor, createEvent,
 * getTotalCount and isSelectionMode, and may override the null-returning hooks defaultChannel,
 * currentService and getBackground.
 */
public abstract class PagedEventAdapter extends ListAdapter
		implements ListController {

	/**
	 * Static, so it is shared by every adapter instance. onEventClick stores the last row it
	 * highlighted here.
	 */
	public static View selectedView;
	/**
	 * One core thread and a fair queue holding one task. Under standard ThreadPoolExecutor rules,
	 * extra threads up to 100 are started only while that queue is full, and a submission beyond
	 * that is rejected by execute.
	 */
	public static final ThreadPoolExecutor pagingExecutor = new ThreadPoolExecutor(1, 100, 1L, TimeUnit.MINUTES,
			new ArrayBlockingQueue<Runnable>(1, true));
	/**
	 * Static flag shared by all instances: refresh sets it in selection mode and resetSelection
	 * clears it.
	 */
	public static boolean actionModeActive = false;
	/**
	 * While true, getEventAt requests no further pages. Nothing in this class sets it back to
	 * false.
	 */
	public boolean loading;
	/**
	 * loadPage reuses this cursor while it is open. clearCache and removeItemAt close it and set
	 * it to null.
	 */
	public Cursor cachedCursor;
	/**
	 * reloadPage starts a new task only while this is null. reload cancels the task and clears
	 * this field.
	 */
	public PageLoadTask loadTask;
	public ActionMode actionMode;
	/**
	 * Row views highlighted by onEventClick, reset to a null background by resetSelection in
	 * selection mode.
	 */
	public final ArrayList<View> selectedViews = new ArrayList<>();
	public final ArrayList<ChannelItem> selectedEvents = new ArrayList<>();
	/**
	 * Page number mapped to that page's items, separator rows included. getEventAt evicts every
	 * key more than two pages away from the page being read.
	 */
	public final HashMap<Integer, List<ChannelItem>> pageCache = new HashMap<>();
	/**
	 * Positions for which getEventAt handed out a placeholder because their page was not cached
	 * yet.
	 */
	public final CopyOnWriteArrayList<Integer> pendingPositions = new CopyOnWriteArrayList<Integer>();
	/**
	 * The single selected item. getSelectedItems falls back to it when selectedEvents is empty.
	 */
	public ChannelItem currentEvent = null;
	public final PlayerActionModeCallback actionModeCallback = new PlayerActionModeCallback(this);
	public Calendar currentCalendar = null;
	public String filterText = "";
	/**
	 * Total row count. It drives getItemCount, getCount and getPageCount, and it is the upper
	 * bound for placeholders.
	 */
	public int count = 0;
	public final Activity activity;
	public final DreamFragment host;
	public final RecyclerView listView;
	public final EpgPagerAdapter formatter;
	public final int mode;
	public final boolean usePicons;
	public final boolean showMovies;
	/**
	 * Setting value with a default of 0. A value of 1 uses colorBackgroundA in applyBackground; a
	 * value of 2 uses colorBackgroundB there and recolours the number and short-code text with
	 * colorTextB.
	 */
	public final int piconBackground;
	public final int colorBackgroundA;
	public final int colorBackgroundB;
	public final boolean wideLayout;
	public final int colorTextA;
	public final int colorTextB;
	/**
	 * The "textsize" setting with a default of 1, translated by getTextStyle and getIconStyle.
	 */
	public final int textSizeSetting;
	/**
	 * 20dp converted to pixels, added to every width that pictureWidth returns.
	 */
	public final int iconWidth;
	/**
	 * True at a screen diagonal of 7 inches or more, which raises the page size from 30 to 40.
	 */
	public final boolean largeScreen;
	public final int padding;
	/**
	 * While true, the three-argument reloadPage loads page 0 instead of the page of the first
	 * visible row. This class never clears it.
	 */
	public boolean firstPage;

	/**
	 * Settings and theme colours are read once here, so a change to them only takes effect in a
	 * newly built adapter.
	 */
	public PagedEventAdapter(final Activity activity, DreamFragment parent, RecyclerView listView,
			DiffUtil.ItemCallback<ChannelItem> eventCallback, EpgPagerAdapter formatter, int mode) {
		super(eventCallback);

		this.activity = activity;
		this.host = parent;
		this.listView = listView;
		this.formatter = formatter;
		this.mode = mode;
		usePicons = SettingsStore.requireInstance()
				.getBoolean2("check_usepicons", true);
		showMovies = SettingsStore.getInstance(activity).getBoolean2("check_show_movie", true);
		piconBackground = SettingsStore.getInstance(activity).getInteger(0, "picon_background");
		colorBackgroundA = AppHelper.getInstance(activity).getColor2(R.attr.colorEventRowBackgroundA);
		colorBackgroundB = AppHelper.getInstance(activity).getColor2(R.attr.colorEventRowBackgroundB);
		this.wideLayout = AppHelper.getInstance(activity).useLargePicons();
		colorTextA = AppHelper.getInstance(activity).getColor2(R.attr.colorAccentHighlight);
		colorTextB = AppHelper.getInstance(activity).getColor2(R.attr.colorEventRowTextB);
		this.textSizeSetting = SettingsStore.getInstance(activity).getInteger(1, "textsize");
		iconWidth = AppHelper.dpToPx(20);
		AppHelper.getInstance(activity);
		largeScreen = AppHelper.getScreenSizeInch(activity) >= 7.0;
		padding = AppHelper.dpToPx(10);
		firstPage = true;
	}

	/**
	 * Formats the current time with the zoned pattern and parses it back, so the result keeps only
	 * what the pattern holds. Seconds are then zeroed. Returns null if parsing fails.
	 */
	public static Date nowRounded() {
		try {
			FastDateFormat serverFormat = IptvDatabase.getZonedDateTimeFormat();
			FastDateFormat clientFormat = IptvDatabase.getZonedDateTimeFormat();
			Date now = new Date();
			Date d = serverFormat.parse(clientFormat.format(now));
			d.setSeconds(0);
			return d;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Removes spaces and dashes, upper-cases, keeps the part after a colon at index 1 or later,
	 * and cuts to three characters. For example, "ARD: Das Erste" becomes "ARD:DASERSTE", then
	 * "DASERSTE", then "DAS". Null gives "".
	 */
	public static String toShortCode(String text) {
		if (text == null) {
			return "";
		}
		String code = text.replace(" ", "");
		code = code.replace("-", "");
		code = code.toUpperCase();

		int start = code.indexOf(":");
		if (start > 0) {
			code = code.substring(start + 1);
			code = code.trim();
		}
		if (code.length() > 3) {
			return code.substring(0, 3);
		}
		if (code.length() > 0) {
			return code;
		}

		// Nothing left behind the colon: fall back to the whole name
		if (start > 0) {
			String fullCode = text.replace(" ", "");
			fullCode = fullCode.replace("-", "");
			fullCode = fullCode.toUpperCase();
			if (fullCode.length() > 3) {
				return fullCode.substring(0, 3);
			}
			if (fullCode.length() > 0) {
				return fullCode;
			}
		}
		// Reached only when cleaning leaves nothing and no colon sits past index 0, for instance "
		// - ". The raw input is then returned unchanged.
		return text;
	}

	/**
	 * Looks up a base width for an icon size step; bigIcon moves one step up. For example, pos 1
	 * with bigIcon becomes 2, which gives 250 wide or 120 narrow. Steps outside -1..3 give 0.
	 */
	public static int pictureWidth(int pos, boolean mLayoutModeWide, boolean bigIcon) {
		int mIconWidth = 0;

		if (bigIcon) {
			pos++;
		}

		if (pos == -1) {
			mIconWidth = mLayoutModeWide ? 100 : 80;
		}
		if (pos == 0) {
			mIconWidth = mLayoutModeWide ? 150 : 100;
		}
		if (pos == 1) {
			mIconWidth = mLayoutModeWide ? 220 : 100;
		}
		if (pos == 2) {
			mIconWidth = mLayoutModeWide ? 250 : 120;
		}
		if (pos == 3) {
			mIconWidth = mLayoutModeWide ? 300 : 200;
		}

		return mIconWidth;
	}

	/**
	 * Hook passed as the bouquet argument when getEventAt requests a page; null by default.
	 */
	public Bouquet defaultChannel() {
		return null;
	}

	public abstract CursorColumns wrapCursor(Cursor cursor);

	/**
	 * Returns the menu resource for the event action mode.
	 */
	public int layoutId() {
		return R.menu.menu_event_actions;
	}

	/**
	 * Null or empty input throws ParseException at offset 0. Otherwise the string is parsed with
	 * the pattern of the zoned date format.
	 */
	public final Date parseStart(String s) throws ParseException {
		if ((s == null) || (s.length() <= 0)) {
			throw new ParseException("Null value", 0);
		}
		FastDateFormat dateFormat = IptvDatabase.getZonedDateTimeFormat();
		return CommonUtils.parseDate(s, dateFormat.getPattern());
	}

	/**
	 * Background restored on a deselected row. The default null removes any background.
	 */
	public Drawable getBackground(ChannelItem item) {
		return null;
	}

	/**
	 * Maps the text size setting: -1 to 11, 0 to 12, 1 to 16 and 2 to 15. Any other value gives
	 * -1.
	 */
	public final int getTextStyle() {
		if (textSizeSetting == -1) {
			return 11;
		}
		if (textSizeSetting == 0) {
			return 12;
		}
		if (textSizeSetting == 2) {
			return 15;
		}
		if (textSizeSetting == 1) {
			return 16;
		}
		return -1;
	}

	public abstract int getTotalCount();

	public abstract ChannelItem createEvent(Cursor cursor, CursorColumns columns);

	public final int getListViewId() {
		return listView != null ? listView.getId() : -1;
	}

	/**
	 * With a page size of 30, position 40 gives previous page 0, current page 1 and next page 1,
	 * so the first half of a page prefetches the page before it. Position 50 gives 1, 1 and 2, so
	 * the second half prefetches the page after. Because division truncates, position 5 gives a
	 * previous page of 0, not -1.
	 */
	public final ChannelItem getEventAt(int position, boolean triggerLoad) {
		int prevPage = (position - getPageSize() / 2) / getPageSize();
		int currentPage = position / getPageSize();
		int nextPage = (getPageSize() / 2 + position) / getPageSize();
		// Priority order is the current page, then the next, then the previous. Each branch
		// requires loading to be false, so at most one request is made per call.
		if ((!pageCache.containsKey(currentPage)) && (!loading)) {
			loading = true;
			reloadPage(defaultChannel(), currentService(), false, currentPage);
		} else if ((nextPage != currentPage) && (!loading) && (!pageCache.containsKey(nextPage))
				&& (nextPage < getPageCount())) {
			loading = true;
			reloadPage(defaultChannel(), currentService(), false, nextPage);
		} else if ((prevPage != currentPage) && (!loading) && (!pageCache.containsKey(prevPage))
				&& (prevPage >= 0)) {
			loading = true;
			reloadPage(defaultChannel(), currentService(), false, prevPage);
		}
		// Looked up before eviction. Eviction keeps keys from currentPage-2 to currentPage+2, for
		// example pages 2 to 6 around page 4, so at most five pages stay in memory.
		List<ChannelItem> page = pageCache.get(currentPage);
		// Keep only the pages around the current one in memory
		List<Integer> pagesToRemove = new ArrayList<Integer>();
		for (Integer key : pageCache.keySet()) {
			if ((!key.equals(currentPage - 1)) && (!key.equals(currentPage)) && (!key.equals(currentPage + 1))
					&& (!key.equals(currentPage - 2)) && (!key.equals(currentPage + 2))) {
				pagesToRemove.add(key);
			}
		}
		for (Integer remove : pagesToRemove) {
			pageCache.remove(remove);
		}
		int pageIndex = position / getPageSize();
		// indexInPage is the position modulo the page size. For position 50 and size 30 it is 20.
		int indexInPage = position - getPageSize() * pageIndex;
		// A page can hold fewer rows than the page size, for example the last page, hence the size
		// check.
		if ((page != null) && (page.size() > indexInPage) && (indexInPage >= 0)) {
			return page.get(indexInPage);
		}
		// With triggerLoad false, as in neighbour lookups, an unloaded row yields null so
		// getNextEvent and getPreviousEvent stop there. Otherwise a placeholder flagged with
		// hasArchive is returned and its position is recorded.
		if ((triggerLoad) && (position < count)) {
			getListViewId();
			(page != null ? Integer.valueOf(page.size()) : "NULL").toString();
			// Placeholder until the page is loaded
			ChannelItem empty = createEmptyEvent();
			empty.hasArchive = true;
			this.pendingPositions.add(Integer.valueOf(position));
			return empty;
		}
		return null;
	}

	/**
	 * Truncates toward zero: 90 seconds ahead gives 1, and a past date gives a negative value. A
	 * null argument gives 0.
	 */
	public final int minutesBetween(Date now, Date future) {
		if ((now != null) && (future != null)) {
			return (int) ((future.getTime() - now.getTime()) / 1000 / 60);
		}
		return 0;
	}

	public abstract Cursor queryCursor();

	/**
	 * Locates the item in the cached pages by channelNumber, then steps forward past separator
	 * rows. With linked set, the found item's alternate and linkedItem are filled one level deep;
	 * those inner calls pass false, which prevents recursion.
	 */
	public final ChannelItem getNextEvent(Integer id, boolean linked) {
		int index = indexOfEvent(id);
		if (index != -1) {
			ChannelItem item;
			for (item = getEventAt(++index, false); item != null
					&& item.isSeparator(); item = getEventAt(++index, false)) {
			}

			if (item != null && linked) {
				item.alternate = getPreviousEvent(item.channelNumber, false);
				item.linkedItem = getNextEvent(item.channelNumber, false);
			}
			return item;
		}
		return null;
	}

	public final int getPageCount() {
		// Rounds up: a count of 61 with size 30 gives 3 pages, and a count of 0 gives 0.
		return (int) Math.ceil((double) count / getPageSize());
	}

	public int getPageSize() {
		return largeScreen ? 40 : 30;
	}

	/**
	 * Positions the cursor at pageSize * pageNum, for example row 60 for page 2 with size 30. It
	 * then reads up to pageSize rows, separators included. totalCount is the cursor's full row
	 * count.
	 */
	public PageResult loadPage(int pageNum, int pageSize) {
		PageResult result = new PageResult();
		getListViewId();

		ArrayList<ChannelItem> items = new ArrayList<>();
		Cursor cursor = cachedCursor;
		// Queries again when no cursor is cached or the cached one has been closed.
		if ((cursor == null) || (cursor.isClosed())) {
			cursor = queryCursor();
		}
		try {
			result.totalCount = cursor.getCount();

			CursorColumns columns = wrapCursor(cursor);

			cursor.moveToFirst();
			cursor.getPosition();
			if (pageNum > 0) {
				cursor.move(pageSize * pageNum);
				cursor.getPosition();
			}
			ArrayList<Object> idsAdded = new ArrayList<>();

			String separator = null;
			while ((!cursor.isAfterLast()) && (items.size() < pageSize)) {
				ChannelItem item = createEvent(cursor, columns);
				// A separator's title is copied into epgIdValue of the next non-separator row and
				// then cleared. A separator that ends a page therefore does not label the first
				// row of the following page.
				if (item.separator) {
					separator = item.title;
				} else {
					if (separator != null) {
						item.epgIdValue = separator;
						separator = null;
					}
					if (!idsAdded.contains(item.getRef())) {
						idsAdded.add(item.getRef());
					}
				}
				items.add(item);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// A failure partway through is logged, and the rows read up to that point are still
			// returned.
			AppHelper.logException("Exception in getPagedItemsFromCursor", e);
		} finally {
			// Whether the cursor survives for the next page is decided by shouldKeepCursor. If it
			// is not kept, it is closed and the cache is emptied.
			if (shouldKeepCursor()) {
				cachedCursor = cursor;
			} else {
				cursor.close();
				cachedCursor = null;
			}
		}
		result.items = items;
		result.page = pageNum;
		getPageCount();
		items.size();
		return result;
	}

	/**
	 * Counts rows across cached pages and adds a whole page size for each missing page, so the
	 * result matches adapter positions only when every cached page before the match is full.
	 * Returns -1 when no cached row has that channelNumber.
	 */
	public final int indexOfEvent(Integer eventId) {
		int index = 0;
		for (int p = 0; p < getPageCount(); p++) {
			List<ChannelItem> page = pageCache.get(p);
			if (page != null) {
				for (ChannelItem item : page) {
					if (item.channelNumber != null && item.channelNumber.equals(eventId)) {
						return index;
					}
					index++;
				}
			} else {
				index += getPageSize();
			}
		}
		return -1;
	}

	/**
	 * Walks backward past separator rows. At index 0 the step to -1 fails the bounds check in
	 * getEventAt, which yields null.
	 */
	public final ChannelItem getPreviousEvent(Integer id, boolean linked) {
		int index = indexOfEvent(id);
		if (index != -1) {
			ChannelItem item = getEventAt(--index, false);
			while ((item != null) && (item.isSeparator())) {
				item = getEventAt(--index, false);
			}
			if (item != null && linked) {
				item.alternate = getPreviousEvent(item.channelNumber, false);
				item.linkedItem = getNextEvent(item.channelNumber, false);
			}
			return item;
		}
		return null;
	}

	/**
	 * Hook passed as the service argument when getEventAt requests a page; null by default.
	 */
	public ServiceItem currentService() {
		return null;
	}

	/**
	 * Maps the text size setting: -1 to 14, 0 to 16, 2 to 18 and 3 to 19. Any other value,
	 * including the default 1, gives -1.
	 */
	public final int getIconStyle() {
		if (textSizeSetting == -1) {
			return 14;
		}
		if (textSizeSetting == 0) {
			return 16;
		}
		if (textSizeSetting == 2) {
			return 18;
		}
		if (textSizeSetting == 3) {
			return 19;
		}
		return -1;
	}

	/**
	 * Hands the host the static activity, this list view and the current filter text.
	 */
	public void showDetails(ChannelItem event) {
		BaseNavigationActivity navigationActivity = DreamFragment.activity;
		View list = getListView();
		String query = filterText;
		host.showDetailEpgView(navigationActivity, event, list, query, false);
	}

	/**
	 * The action comes from the "picon_long_click" setting (default "2") or the
	 * "picon_short_click" setting (default "1"). "1" opens the single-service EPG view, "2" queues
	 * a StandbyCheckTask named "Zap to " plus the service name, and "3" starts a stream check. An
	 * unknown action or an unknown service does nothing.
	 */
	public void handleClick(ChannelItem event, String serviceRef, boolean longClick) {
		String action;
		if (longClick) {
			action = SettingsStore.getInstance(DreamFragment.activity).getString2("picon_long_click", "2");
		} else {
			action = SettingsStore.getInstance(DreamFragment.activity).getString2("picon_short_click", "1");
		}
		Bouquet bouquet = null;
		if ("1".equals(action)) {
			ServiceItem service = AppHelper.getInstance(activity).findService(null, serviceRef);
			if (service != null) {
				if (host != null) {
					bouquet = host.getCurrentBouquet();
				}
				// Keeps the host's current bouquet when it contains the service; otherwise looks
				// up a bouquet that does.
				Bouquet target = bouquet != null && bouquet.containsService(service) ? bouquet
						: AppHelper.getInstance(activity).findBouquetForService(service);
				if (host != null) {
					host.showSingleEpgView(DreamFragment.activity, target, service, getListView(), filterText);
				}
			}
		} else if ("2".equals(action)) {
			ServiceItem service = AppHelper.getInstance(activity).findService(null, serviceRef);
			if (service != null) {
				TaskManager.getInstance(DreamFragment.activity)
						.addTask(new StandbyCheckTask("Zap to " + service.name, 2, service));
			}
		} else if ("3".equals(action)) {
			ServiceItem service = AppHelper.getInstance(activity).findService(null, serviceRef);
			if (service != null) {
				AppHelper.getInstance(DreamFragment.activity).startStreamCheck(service, DreamFragment.activity);
			}
		}
	}

	// Selection mode handling
	public abstract boolean isSelectionMode();

	@Override
	public final void resetSelection() {
		if (actionMode != null) {
			actionMode.finish();
		}
		currentEvent = null;
		selectedEvents.clear();
		if (isSelectionMode()) {
			for (View v : selectedViews) {
				v.setBackgroundDrawable(null);
			}
		}
		selectedViews.clear();
		if (host != null) {
			if (getListView() != null) {
				host.updateSwipeRefresh(getListView());
			} else {
				host.setSwipeRefreshEnabled(false);
			}
		}
		if (actionModeActive) {
			actionModeActive = false;
		}
	}

	/**
	 * Both ends are inclusive. A show from 20:00 to 21:00 counts as running at exactly 20:00 and
	 * at exactly 21:00. Any null argument gives false.
	 */
	public final boolean isWithin(Date now, Date startParsed, Date stopParsed) {
		return (startParsed != null)
				&& (stopParsed != null)
				&& (now != null)
				&& (((startParsed.before(now))
						|| (startParsed.getTime() == now.getTime())))
				&& ((stopParsed.after(now))
						|| (stopParsed.getTime() == now.getTime()));
	}

	@Override
	public final void setMultiSelect(boolean multiSelect) {
		// Reloads from the first visible page, with null bouquet and service and the flag passed
		// on as isHome.
		reloadPage(null, null, multiSelect);
	}

	public boolean bothNull(ChannelItem p, ChannelItem c) {
		return (p == null) && (c == null);
	}

	@Override
	public final ChannelItem getPreviousItem(ChannelItem item) {
		ChannelItem data = null;
		Cursor cursor = queryCursor();
		try {
			cursor.moveToFirst();
			int startCol = cursor.getColumnIndexOrThrow("start");
			while (!cursor.isAfterLast()) {

				String start = cursor.getString(startCol);
				Date startDate = parseStart(start);
				if ((startDate != null) && (startDate.getTime() == item.getStartMillis())) {
					CursorColumns columns = wrapCursor(cursor);
					data = createEvent(cursor, columns);

					data.linkedItem = getNextEvent(data.channelNumber, true);
					data.alternate = getPreviousEvent(data.channelNumber, true);
					break;
				}

				cursor.moveToNext();
			}
		} catch (ParseException ignored) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	public final void reloadPage(Bouquet ProductBean, ServiceItem mCurrentService, boolean isHome) {
		int firstVisible = 0;
		// Requires a StatefulLayoutManager. On the first page it stays at 0, so page 0 is loaded.
		// Example: first visible row 75 with size 30 loads page 2.
		if ((listView != null) && (listView.getLayoutManager() != null) && (!firstPage)) {
			firstVisible = ((StatefulLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
		}
		reloadPage(ProductBean, mCurrentService, isHome, firstVisible / getPageSize());
	}

	@Override
	public final ChannelItem getItemAt(Integer position) {
		for (int p = 0; p < getPageCount(); p++) {
			List<ChannelItem> page = pageCache.get(p);
			if (page != null) {
				for (ChannelItem item : page) {
					if (item.channelNumber != null && item.channelNumber.equals(position)) {
						item.linkedItem = getNextEvent(position, false);
						item.alternate = getPreviousEvent(position, false);
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The last argument is the page number. If a task is already held, only its cancelRequested
	 * flag is cleared, and the page asked for here is not passed to it.
	 */
	public final void reloadPage(Bouquet ProductBean, ServiceItem mCurrentService, boolean isHome, int threadId) {
		if (loadTask == null) {
			(getListView() != null ? Integer.valueOf(getListView().getId()) : "").toString();

			loadTask = new PageLoadTask(this, threadId, getPageSize(), ProductBean, mCurrentService, isHome);
			loadTask.executeOnExecutor(pagingExecutor, new Void[0]);
		} else {
			(getListView() != null ? Integer.valueOf(getListView().getId()) : "").toString();
			if (loadTask instanceof PageLoadTask) {
				loadTask.cancelRequested = false;
			}
		}
	}

	/**
	 * Always returns true, consuming the click. In selection mode the row is toggled in or out of
	 * selectedEvents. Otherwise the row becomes the single current event and a new action mode is
	 * started.
	 */
	public boolean onEventClick(View row, ChannelItem bean) {
		if (host != null) {
			host.setSwipeRefreshEnabled(false);
		}
		if (isSelectionMode()) {
			AppHelper.getInstance(DreamFragment.activity).runInBackground(bean, "EVENT_SELECTED");
			ChannelItem currentBean = null;
			// getSelectedItems first adds currentEvent to an empty list, so a previously
			// single-selected item counts as already selected here.
			for (ChannelItem selectedBean : getSelectedItems()) {
				if (selectedBean.matchesChannel(bean)) {
					currentBean = selectedBean;
					break;
				}
			}

			if (currentBean != null) {
				selectedEvents.remove(selectedEvents.indexOf(currentBean));
				row.setBackgroundDrawable(getBackground(bean));

				// Removing the last selected row ends the action mode and returns before the title
				// and menu are updated.
				if (selectedEvents.size() == 0) {
					if (actionMode != null)
						actionMode.finish();
					actionMode = null;
					return true;
				}
				// After a removal, the first remaining selection becomes the current event.
				currentEvent = selectedEvents.get(0);
			} else {
				currentEvent = bean;
				selectedEvents.add(bean);
				row.getId();
				toString();
				row.setBackgroundDrawable(DreamFragment.activity.getResources().getDrawable(R.drawable.event_row_selected));

				selectedView = row;
				selectedViews.add(row);
				// Selection mode starts an action mode only if none is running, and only from a
				// BaseNavigationActivity.
				if ((actionMode == null)
						&& ((DreamFragment.activity instanceof BaseNavigationActivity))) {
					actionMode = DreamFragment.activity.startSupportActionMode(actionModeCallback);
				}
			}
			String title = DreamFragment.activity.getResources().getString(R.string.selected_label);
			if (actionMode != null)
				actionMode.setTitle(selectedEvents.size() + " " + title);
			EventListAdapter.updateMenu(this, bean, actionMode != null ? actionMode.getMenu() : null, activity,
					selectedEvents);
			return true;
		}
		// Outside selection mode any running action mode is finished before a new one is started
		// for this row.
		if (actionMode != null) {
			actionMode.finish();
		}
		currentEvent = bean;
		AppHelper.getInstance(DreamFragment.activity).runInBackground(bean, "EVENT_SELECTED");
		AppHelper.log(
				"Showing contextual actionbar for event: " + bean.getName() + " and view " + row.getId()
						+ " and list " + toString(),
				false, false, false);

		row.setBackgroundDrawable(DreamFragment.activity.getResources().getDrawable(R.drawable.event_row_selected));
		row.setActivated(true);
		selectedView = row;
		selectedViews.add(row);
		if ((DreamFragment.activity instanceof BaseNavigationActivity)) {
			actionMode = DreamFragment.activity.startSupportActionMode(actionModeCallback);
		}
		EventListAdapter.updateMenu(this, bean, actionMode != null ? actionMode.getMenu() : null, activity,
				selectedEvents);
		return true;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	/**
	 * Shows the info icon with a click listener of kind 0 when requested, and hides it otherwise.
	 * A null button is ignored.
	 */
	public final void bindInfoButton(ChannelItem productBean, ImageButton informationButton,
			boolean showInfoButton) {
		if (informationButton != null) {
			if (showInfoButton) {
				informationButton.setVisibility(View.VISIBLE);
				informationButton.setImageDrawable(
						AppHelper.getInstance(activity).getDrawableResource(R.attr.drawableEventInfoIcon));

				informationButton.setOnClickListener(new ActionClickListener(0, this, productBean));
				return;
			}
			informationButton.setVisibility(View.GONE);
		}
	}

	@Override
	public String getQuery() {
		return "";
	}

	/**
	 * Lays out one row's channel area. It first sets the number and title text, then picks one
	 * display: text code when picons are off, a remote cover when there is no local picon but the
	 * service has a cover URL, a local picon, the big text code, or a text button. Returns false
	 * only when none of these views can be used.
	 */
	public final boolean bindEventViews(String serviceRef, String channelName, ImageButton iconView,
			Button shortCodeView, int position, boolean clickable, ChannelItem event, TextView numberView,
			boolean showNumber, boolean showTitle, int iconSize, boolean bigIcon, TextView bigTextView) {
		int iconWidthSmall = pictureWidth(iconSize, false, bigIcon);
		int iconWidthBig = pictureWidth(iconSize, true, bigIcon);

		// A ref containing the marker constant is replaced by the ref looked up from the channel
		// name.
		if (serviceRef != null && serviceRef.contains(IYHQkMiujUIM.qqXrMczHcdRq)) {
			serviceRef = AppHelper.getInstance(activity).findServiceRefByEpgId(channelName);
		}

		if (numberView != null) {
			if (showTitle || showNumber) {
				String text;
				// Both shown means two lines. For example, position 4 with title "News" shows
				// "5\nNews".
				if (showNumber && showTitle) {
					text = new StringBuilder().append(position + 1)
							.append(event.getTitle() != null ? "\n" + event.getTitle() : "").toString();
					numberView.setSingleLine(false);
					numberView.setMaxLines(2);
				} else if (showTitle) {
					numberView.setMaxLines(1);
					numberView.setSingleLine(true);
					text = event.getTitle() != null ? event.getTitle() : "";
				} else {
					numberView.setMaxLines(1);
					numberView.setSingleLine(true);
					text = "" + (position + 1);
				}
				numberView.setText(text);
				numberView.setVisibility(View.VISIBLE);

				iconView.setPadding(0, 0, 0, padding);
				if (shortCodeView != null) {
					shortCodeView.setPadding(0, 0, 0, padding);
				}
			} else {

				numberView.setVisibility(View.GONE);

				iconView.setPadding(0, 0, 0, 0);
				if (shortCodeView != null) {
					shortCodeView.setPadding(0, 0, 0, 0);
				}
			}
		}

		// Example: iconSize 1 without bigIcon in the wide layout gives a width of 220 plus
		// iconWidth.
		if ((!usePicons) && (bigTextView != null)) {
			bigTextView.setText(toShortCode(channelName));
			if (wideLayout) {
				bigTextView.getLayoutParams().width = (iconWidthBig + iconWidth);
			} else {
				bigTextView.getLayoutParams().width = (iconWidthSmall + iconWidth);
			}

			bigTextView.setVisibility(View.VISIBLE);

			iconView.setVisibility(View.GONE);
			if (shortCodeView != null) {
				shortCodeView.setVisibility(View.GONE);
			}
		} else if (usePicons && (!AppHelper.getInstance(activity).hasPicon(serviceRef))
				&& (AppHelper.getInstance(activity).findService(null, serviceRef) != null)
				&& (AppHelper.getInstance(activity).findService(null, serviceRef).cover != null)
				&& (AppHelper.getInstance(activity).findService(null, serviceRef).cover
						.trim().length() > 0)) {
			String url = AppHelper.getInstance(activity).findService(null, serviceRef).cover;

			if (shortCodeView != null) {
				shortCodeView.setVisibility(View.GONE);
			}
			if (bigTextView != null) {
				bigTextView.setVisibility(View.GONE);
			}
			// bindTextOnly makes bigTextView visible again, so the text code is on screen while
			// the cover loads. The icon starts at a width of 1.
			bindTextOnly(channelName, shortCodeView, bigTextView, iconWidthBig, iconWidthSmall);
			iconView.setVisibility(View.VISIBLE);
			iconView.getLayoutParams().width = 1;

			// Remote cover image, loaded asynchronously
			String iconUrl = AppHelper.getInstance(activity).findService(null, serviceRef).cover;
			if ((iconUrl != null) && (iconUrl.trim().length() > 0)) {
				try {
					BaseNavigationActivity navigationActivity = DreamFragment.activity;
					// With no attached activity this throws, the empty catch swallows it, and no
					// image load is started.
					Preconditions.checkNotNull(navigationActivity,
							"You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
					com.bumptech.glide.Glide.with(navigationActivity)
							.load(iconUrl).transform(new PiconTransform(0))
							.listener(new ChannelItemHolder(this, iconUrl, bigTextView, iconView, channelName,
									shortCodeView, iconWidthBig, iconWidthSmall, clickable, serviceRef, event,
									numberView))
							.into(iconView);
				} catch (Exception localException) {
				}
			}
		} else {
			if (usePicons && AppHelper.getInstance(activity).hasPicon(serviceRef)) {
				iconView.setImageBitmap(AppHelper.getInstance(activity)
						.getPiconBitmap(serviceRef, false, false));

				if (shortCodeView != null) {
					shortCodeView.setVisibility(View.GONE);
				}
				if (bigTextView != null) {
					bigTextView.setVisibility(View.GONE);
				}
				iconView.setVisibility(View.VISIBLE);
				if (clickable) {
					iconView.setOnClickListener(new ItemClickListener(this, serviceRef, event, 0));

					iconView.setOnLongClickListener(
							new ItemLongClickListener(this, serviceRef, event, 0));
				}
				// Background setting 2 switches the number text to colorTextB.
				if ((numberView != null) && (piconBackground == 2)) {
					numberView.setTextColor(colorTextB);
				}
				if (AppHelper.getInstance(activity).useLargePicons()) {
					iconView.getLayoutParams().width = (iconWidthBig + iconWidth);
					if (numberView != null) {
						numberView.getLayoutParams().width = (iconWidthBig + iconWidth);
					}
					if (bigTextView != null) {
						bigTextView.getLayoutParams().width = (iconWidthBig + iconWidth);
					}
				} else {
					iconView.getLayoutParams().width = (iconWidthSmall + iconWidth);
					if (numberView != null) {
						numberView.getLayoutParams().width = (iconWidthSmall + iconWidth);
					}
					if (bigTextView != null) {
						bigTextView.getLayoutParams().width = (iconWidthSmall + iconWidth);
					}
				}
			} else if (bigTextView != null) {
				bindTextOnly(channelName, shortCodeView, bigTextView, iconWidthBig, iconWidthSmall);
				iconView.setVisibility(View.GONE);
			} else {
				// With no text button either, an empty icon at the computed width is shown and
				// false is returned.
				if (shortCodeView == null) {
					iconView.setVisibility(View.VISIBLE);
					if (wideLayout) {
						iconView.getLayoutParams().width = (iconWidthBig + iconWidth);
					} else {
						iconView.getLayoutParams().width = (iconWidthSmall + iconWidth);
					}
					return false;
				}
				iconView.setVisibility(View.GONE);
				if (usePicons) {
					if (wideLayout) {
						shortCodeView.getLayoutParams().width = (iconWidthBig + iconWidth);
					} else {
						shortCodeView.getLayoutParams().width = (iconWidthSmall + iconWidth);
					}
				}
				if (piconBackground == 2) {
					shortCodeView.setTextColor(colorTextB);
				}
				shortCodeView.setVisibility(View.VISIBLE);
				if ((numberView != null) && (piconBackground == 2)) {
					numberView.setTextColor(colorTextB);
				}
				if (numberView != null) {
					if (showNumber) {
						numberView.setText("" + (position + 1));
					} else {
						numberView.setText("");
					}
				}
				// The button shows the full channel name rather than the three-letter code.
				shortCodeView.setText(channelName);
				if (clickable) {
					shortCodeView.setOnClickListener(new ItemClickListener(this, serviceRef, event, 1));

					shortCodeView.setOnLongClickListener(
							new ItemLongClickListener(this, serviceRef, event, 1));
				}
			}
		}
		return true;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final int getItemCount() {
		return count;
	}

	@Override
	public final long getItemId(int position) {
		try {
			return super.getItemId(position);
		} catch (Exception e) {
			AppHelper.logException("Cursoradapter getItemId() " + getClass().toString(), e);
			return 0L;
		}
	}

	@Override
	public View getListView() {
		return listView;
	}

	@Override
	public String getTag() {
		return "";
	}

	/**
	 * Colours the layout only for setting 1 (colorBackgroundA) or setting 2 (colorBackgroundB).
	 * Any other value leaves the background unchanged.
	 */
	public final void applyBackground(LinearLayout layout) {
		if (layout != null) {
			int color = 0;
			if (piconBackground == 1) {
				if (piconBackground == 1) {
					color = colorBackgroundA;
				} else if (piconBackground == 2) {
					color = colorBackgroundB;
				}
				layout.setBackgroundColor(color);
			} else if (piconBackground == 2) {
				if (piconBackground == 1) {
					color = colorBackgroundA;
				} else if (piconBackground == 2) {
					color = colorBackgroundB;
				}
				layout.setBackgroundColor(color);
			}
		}
	}

	@Override
	public final void refresh() {
		if ((isSelectionMode())) {
			actionModeActive = true;
			if (host != null) {
				host.setSwipeRefreshEnabled(false);
			}
			Cursor cursor = queryCursor();
			cursor.moveToFirst();
			selectedEvents.clear();
			ChannelItem lastItem = null;
			while (!cursor.isAfterLast()) {
				lastItem = createEvent(cursor, wrapCursor(cursor));
				selectedEvents.add(lastItem);
				cursor.moveToNext();
			}
			cursor.close();
			if ((actionMode == null)
					&& ((DreamFragment.activity instanceof BaseNavigationActivity))) {
				actionMode = DreamFragment.activity.startSupportActionMode(actionModeCallback);
			}
			String title = DreamFragment.activity.getResources().getString(R.string.selected_label);
			if (actionMode != null)
				actionMode.setTitle(selectedEvents.size() + " " + title);

			EventListAdapter.updateMenu(this, lastItem, actionMode != null ? actionMode.getMenu() : null, activity,
					selectedEvents);
			listView.getRecycledViewPool().clear();
		}
	}

	/**
	 * Shows the three-letter code at the layout's icon width and hides the text button. It does
	 * nothing without a bigTextView.
	 */
	public final void bindTextOnly(String channelName, Button shortCodeView, TextView bigTextView,
			int iconWidthBig, int iconWidthSmall) {
		if (bigTextView != null) {
			bigTextView.setText(toShortCode(channelName));
			bigTextView.setVisibility(View.VISIBLE);
			if (shortCodeView != null) {
				shortCodeView.setVisibility(View.GONE);
			}
			if (wideLayout) {
				bigTextView.getLayoutParams().width = (iconWidthBig + iconWidth);
			} else {
				bigTextView.getLayoutParams().width = (iconWidthSmall + iconWidth);
			}
		}
	}

	@Override
	public final ChannelItem getItem(Integer position) {
		return getNextEvent(position, true);
	}

	/**
	 * The dispatcher of kind 7 gets the activity parameter, while the icon and tint come from the
	 * adapter's own activity.
	 */
	public final void bindActionButton(ImageButton actionButton, BaseNavigationActivity activity,
			ServiceItem service) {
		if (actionButton != null) {
			actionButton.setVisibility(View.VISIBLE);

			actionButton.setImageDrawable(
					AppHelper.getInstance(this.activity).getDrawableResource(R.attr.drawableEventActionIcon));
			actionButton.setColorFilter(AppHelper.getInstance(this.activity).getColor2(R.attr.colorEventIconTint));

			actionButton.setOnClickListener(new ClickDispatcher(7, activity, service));
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final ChannelItem findItem(Integer eventId) {
		return getPreviousEvent(eventId, true);
	}

	/**
	 * With no timer for the item the button is hidden and false is returned. Otherwise the icon
	 * marks a missing timer, a zap timer, a disabled timer or a scheduled timer. An item running
	 * now, or any item when mediumTextSize is set, keeps its drawable and only gets the live tint.
	 */
	public final boolean bindReminderIcon(ChannelItem productBean, ImageButton reminderButton,
			boolean mediumTextSize) {
		if (reminderButton != null) {
			TimerItem timer = AppHelper.getInstance(activity).findCurrentTimer(productBean);

			if (timer != null) {
				reminderButton.setVisibility(View.VISIBLE);
				reminderButton.setOnClickListener(new ClickDispatcher(6, this, productBean));
				if (timer.isNoTimer()) {
					reminderButton.setImageDrawable(AppHelper.getInstance(activity)
							.getDrawableResource(R.attr.drawableTimerMissingIcon));
					return true;
				}
				if (timer.durationA == 1) {
					reminderButton.setImageDrawable(AppHelper.getInstance(activity)
							.getDrawableResource(R.attr.drawableTimerZapIcon));
					return true;
				}
				Date now = AppHelper.getServerDate();
				if (!mediumTextSize) {
					// Strict comparisons: an item that starts or ends exactly now does not count
					// as running.
					boolean currentlyLive = (productBean.startTime != null)
							&& (productBean.startTime.getTime() < now.getTime())
							&& (productBean.endTime != null)
							&& (productBean.endTime.getTime() > now.getTime());
					if (!currentlyLive) {
						if (timer.offsetAfter == 1) {
							reminderButton.setImageDrawable(AppHelper.getInstance(activity)
									.getDrawableResource(R.attr.drawableTimerDisabledIcon));
							return true;
						}
						reminderButton.setImageDrawable(AppHelper.getInstance(activity)
								.getDrawableResource(R.attr.drawableTimerScheduledIcon));
						reminderButton.setColorFilter(AppHelper.getInstance(activity).getColor2(R.attr.colorEventIconTint));
						return true;
					}
				}
				reminderButton.setColorFilter(AppHelper.getInstance(activity).getColor2(R.attr.colorEventIconTintLive));
				return true;
			}

			reminderButton.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public final void reload() {
		try {
			if ((loadTask != null)
					&& (!loadTask.isCancelled())) {
				getClass().toString();
				// The reference is dropped so that the next reloadPage builds a new task rather
				// than reviving this one.
				loadTask.cancel(true);
				loadTask = null;
			}
			clearCache();
		} catch (Exception localException) {
		}
	}

	/**
	 * In selection mode the highlight follows membership in the selection. Otherwise only the row
	 * equal to currentEvent is highlighted.
	 */
	public final void updateSelectionBackground(View row, ChannelItem bean) {
		if (isSelectionMode()) {
			boolean isSelected = false;
			for (ChannelItem selected : getSelectedItems()) {
				if (selected.matchesChannel(bean)) {
					isSelected = true;
				}
			}
			if (isSelected) {
				row.setBackgroundDrawable(DreamFragment.activity.getResources().getDrawable(R.drawable.event_row_selected));
			} else {
				row.setBackgroundDrawable(getBackground(bean));
			}
		} else if (bean.equals(currentEvent)) {
			row.setBackgroundDrawable(DreamFragment.activity.getResources().getDrawable(R.drawable.event_row_selected));
		} else {
			row.setBackgroundDrawable(getBackground(bean));
		}
	}

	@Override
	public final ChannelItem readItem(Cursor cursor, RowHolder row) {
		return createEvent(cursor, wrapCursor(cursor));
	}

	@Override
	public void setQuery(String query) {
	}

	@Override
	public void setPageSize(int numRows) {
	}

	@Override
	public final ChannelItem getSelectedItem() {
		return currentEvent;
	}

	@Override
	public final String getFilterText() {
		return filterText;
	}

	@Override
	public final void removeItemAt(int index) {
		getListViewId();
		pageCache.clear();
		if (cachedCursor != null) {
			cachedCursor.close();
			cachedCursor = null;
			getListViewId();
		}
	}

	@Override
	public final List<ChannelItem> getSelectedItems() {
		if (selectedEvents.size() == 0) {
			ChannelItem productBean = currentEvent;
			if (productBean != null) {
				selectedEvents.add(productBean);
			}
		}
		return selectedEvents;
	}

	@Override
	public final void clearCache() {
		if ((cachedCursor != null) && (!cachedCursor.isClosed())) {
			getClass().toString();
			getListViewId();
			cachedCursor.close();
			cachedCursor = null;
		}
	}

	@Override
	public final void addItem(ChannelItem item) {
		currentEvent = item;
	}

	@Override
	public final RowHolder parseRow(Cursor cursor) {
		return null;
	}

	/**
	 * A short click goes to EventClickListener and a long click to RemoteCommandLongClickListener,
	 * each holding the row and its item.
	 */
	public final void bindClickListeners(View row, ChannelItem bean, boolean mediumTextSize) {
		row.setOnClickListener(new EventClickListener(this, mediumTextSize, row, bean));
		row.setOnLongClickListener(new RemoteCommandLongClickListener(this, row, bean));
	}

	public void onItemsLoaded(int firstVisiblePos, ArrayList<ChannelItem> visibleItems) {
	}

	/**
	 * Default true, so loadPage keeps its cursor open for the next page.
	 */
	public boolean shouldKeepCursor() {
		return true;
	}

	/**
	 * Builds the placeholder row that getEventAt returns for positions whose page is not loaded.
	 */
	public ChannelItem createEmptyEvent() {
		return new ChannelItem();
	}

}
