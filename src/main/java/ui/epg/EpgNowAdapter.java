/*
 * Loads and binds a paged list of current or upcoming EPG events per channel of one bouquet, with
 * the page's RecyclerView id serving as its mode. The constructor reads display preferences and
 * then triggers the first load. queryCursor picks a time window for the mode, remembers a
 * reference time in selectedTime and records marker-row positions; wrapCursor resolves column
 * indices and createEvent turns each row into a ChannelItem. onItemsLoaded copies selectedTime
 * into currentCalendar, which isLoading compares with the clock to tell whether the page has gone
 * stale. onBindViewHolder renders collapsed separators, archive rows, rows without EPG data and
 * normal events with time range, progress and description.
 */
package ui.epg;

import de.zenrotec.dreamepg.R;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.DatedLabel;
import app.iptv.model.ServiceItem;
import app.logging.CommonUtils;
import app.tasks.DataUpdateEvent;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public final class EpgNowAdapter extends PagedEventAdapter {
	public EpgNowAdapter(BaseNavigationActivity activity, EpgNowFragment fragment, RecyclerView listView2, Bouquet bouquet_, ProgramDiffCallback pagerAdapter, boolean forceRefresh, EpgNowPagerAdapter parent,
						 int mode) {
		super(activity, fragment, listView2, pagerAdapter, parent, mode);
		this.showStreamButton = true;
		layoutId = R.layout.item_epg_now;
		this.filterText = "EPGNow";
		this.bouquet = bouquet_;
		this.activity2 = activity;

		this.itemWidth = AppHelper.getTypeOrDefault().getScreenWidth();
		this.emptyTitle = activity.getString(R.string.no_event);
		this.hiddenTitle = activity.getString(R.string.event_hidden);
		this.channelLabel = activity.getString(R.string.epg_now_channel_label);
		this.durationLabel = activity.getString(R.string.time_suffix);
		this.minutesText = activity.getString(R.string.minutes_short);
		this.noDescriptionText = activity.getString(R.string.text_no_description);
		this.showAfter = SettingsStore.getInstance(activity).getBoolean2("check_show_after", true);
		this.showProgress = SettingsStore.getInstance(activity).getBoolean2("check_show_progress", true);
		this.showChannelNumber = SettingsStore.getInstance(activity).getBoolean2("show_channel_number", false);
		this.showChannelName = SettingsStore.getInstance(activity).getBoolean2("show_channel_name", false);
		this.piconSize = SettingsStore.getInstance(activity).getInteger(0, "picon_size");
		this.showStreamButton = SettingsStore.getInstance(DreamFragment.activity).getBoolean2("show_stream_button", true);
		this.refreshTime = AppHelper.getServerDate();
		this.smartUpdate = SettingsStore.getInstance(activity).getBoolean2("smart_update", true);
		// The list view's id doubles as the page mode used throughout: 0 is the next four hours, 1
		// prime time, 2 now, and higher values index a time slot.
		this.mode2 = listView2.getId();
		this.listView2 = listView2;

		// Runs last, so every preference and label field above is already set when the first page
		// is loaded.
		this.reloadPage(this.bouquet, null, forceRefresh);
	}

	public final Bouquet bouquet;
	public final Activity activity2;

	/**
	 * Service references for which an EPG update has already been queued; nothing shown clears it,
	 * so each reference is queued at most once per adapter.
	 */
	public final ArrayList notifiedKeys = new ArrayList<>();

	public final String hiddenTitle;
	public final String channelLabel;
	public final String durationLabel;
	public final String noDescriptionText;
	public final String emptyTitle;
	public final String minutesText;
	public final int piconSize;
	public final boolean showAfter;
	public final boolean showProgress;
	public final boolean showChannelNumber;
	public final boolean showChannelName;
	public final int itemWidth;
	public final boolean smartUpdate;

	/**
	 * Reference time computed by queryCursor for the loaded page; it can be null in modes 0 and 2
	 * when the query finds no usable rows.
	 */
	public Calendar selectedTime;
	/**
	 * Server time taken at construction and at each reload; it decides whether an event counts as
	 * airing and how far its progress bar goes.
	 */
	public Date refreshTime;
	/**
	 * Cursor indices of marker rows in ascending order, built only when channel numbers are shown;
	 * otherwise it stays null.
	 */
	public ArrayList hiddenPositions = null;

	public final int layoutId;
	public boolean showStreamButton;
	public final int mode2;

	public final RecyclerView listView2;

	@Override
	public final Drawable getBackground(ChannelItem item) {
		// Separator rows get the theme's separator drawable; every other row gets no background
		// from this method.
		if (item.isSeparator()) {
			AppHelper instance = AppHelper.getInstance(DreamFragment.activity);
			int propertyValue = R.attr.drawableSeparatorBackground;
			Drawable res = instance.getDrawableResource(propertyValue);
			return res;
		}
		else
			return null;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EpgViewHolder viewHolder = (EpgViewHolder) holder;
		ChannelItem item = getEventAt(position, true);

		if (item.isSeparator()) {
			// Separator rows are collapsed markers
			String header = item.epgIdValue;
			viewHolder.dateText.setText(header == null ? "" : header);

			viewHolder.titleText.setText("");
			viewHolder.timeText.setText("");
			viewHolder.durationText.setText("");
			viewHolder.subtitleText.setText("");
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.recordButton.setVisibility(View.GONE);
			viewHolder.detailsButton.setVisibility(View.GONE);
			viewHolder.channelText.setVisibility(View.GONE);
			viewHolder.menuButton.setVisibility(View.GONE);
			viewHolder.zapButton.setVisibility(View.GONE);
			viewHolder.switchButton.setVisibility(View.GONE);
			viewHolder.dateText.setVisibility(View.GONE);
			// Height 0 and the MARKER tag make the row take no space while it still occupies an
			// adapter position.
			viewHolder.itemView.getLayoutParams().height = 0;
			viewHolder.itemView.setTag("MARKER");
			return;
		}

		// -2 is WRAP_CONTENT; a recycled holder may have been collapsed or tagged by the separator
		// branch above, so both are reset before binding.
		viewHolder.itemView.getLayoutParams().height = -2;
		viewHolder.itemView.setTag(null);
		boolean archive = item.hasArchive;
		ImageButton actionButton = viewHolder.menuButton;
		View detailsButton = viewHolder.detailsButton;
		View recordButton = viewHolder.recordButton;
		ImageButton servicesButton = viewHolder.zapButton;
		TextView subTextView = viewHolder.durationText;
		TextView serviceView = viewHolder.dateText;
		TextView timeView = viewHolder.timeText;
		View listButton = viewHolder.switchButton;
		TextView secondView = viewHolder.subtitleText;
		TextView view1 = viewHolder.titleText;
		ProgressBar pbar = viewHolder.progressBar;
		// Archive rows are blanked and lose their click handlers, but they keep the normal height
		// set just above.
		if (archive) {
			view1.setText("");
			timeView.setText("");
			subTextView.setText("");
			secondView.setText("");
			pbar.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			detailsButton.setVisibility(View.GONE);
			viewHolder.channelText.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			servicesButton.setVisibility(View.GONE);
			listButton.setVisibility(View.GONE);
			serviceView.setVisibility(View.GONE);
			holder.itemView.setOnClickListener(null);
			holder.itemView.setOnLongClickListener(null);
			return;
		}

		// A style value of -1 keeps the layout's text sizes; any other value is used as the title
		// size in sp, with the text style applied to the other three labels.
		if (getIconStyle() != -1) {
			view1.setTextSize(TypedValue.COMPLEX_UNIT_SP, getIconStyle());
			subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
			secondView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
		}

		// A title counts as usable only when it is non-null, non-empty, not "*****" and not the
		// no-event string; "*****" is later shown as the hidden-event text.
		boolean success = false;
		String originalName = item.getName();
		if (("*****".equals(originalName)) || (originalName == null) || (originalName.length() <= 0)
				|| (originalName.equals(emptyTitle))) {
			success = false;
		} else {
			success = true;
		}

		view1.setText(item.getName());
		listButton.setVisibility(View.GONE);

		View pbContainer = viewHolder.progressContainer;
		View shadowView = viewHolder.divider;
		int viewMode = this.mode2;
		LinearLayout framelayout = viewHolder.infoLayout;
		boolean likelyAiring = false;
		if (success && !item.isSeparator()) {
			int rowIndex = item.rowIndex;
			// The movie column is stored in rowIndex by createEvent, so a value of 1 there with
			// showMovies set is passed to the info button as the exclude flag.
			boolean exclude = showMovies && rowIndex == 1;
			likelyAiring = bindReminderIcon(item, actionButton, false);
			bindInfoButton(item, servicesButton, exclude);
			if (showStreamButton) {
				// The stream button appears on every titled row in mode 2, and in the other modes
				// only when refreshTime falls inside the event; either case hides the progress
				// container.
				if ((viewMode == 2) || isWithin(refreshTime, item.startTime, item.endTime)) {
					listButton.setVisibility(View.VISIBLE);
					likelyAiring = true;
				}
			}

			pbContainer.setVisibility(likelyAiring ? View.GONE : View.VISIBLE);
			applyBackground(framelayout);
			bindClickListeners(holder.itemView, item, false);
		} else {
			pbContainer.setVisibility(View.VISIBLE);
			if (actionButton != null)
				actionButton.setVisibility(View.GONE);
			if (servicesButton != null)
				servicesButton.setVisibility(View.GONE);

			if (item.isSeparator()) {
				// Show the title as header for separator items
				String headerText = item.getTitle();
				serviceView.setText(headerText == null ? "" : headerText);
				timeView.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				subTextView.setVisibility(View.GONE);
				secondView.setVisibility(View.GONE);
				detailsButton.setVisibility(View.GONE);
				pbContainer.setVisibility(View.GONE);
				shadowView.setVisibility(View.GONE);
				serviceView.setWidth(itemWidth);
				serviceView.setVisibility(View.VISIBLE);
				framelayout.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(null);
				holder.itemView.setOnLongClickListener(null);
				if (recordButton != null) {
					recordButton.setVisibility(View.GONE);
				}
				if (pbar != null) {
					pbar.setVisibility(View.GONE);
				}
			} else {
				// Rows without a usable title are flagged hidden and get click handlers bound with
				// the flag set to true.
				item.hidden = true;
				bindClickListeners(holder.itemView, item, true);
			}
		}

		if (!item.isSeparator()) {
			// Visibility is restored for every view because a recycled holder may still carry GONE
			// states from the separator or archive bindings.
			framelayout.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
			serviceView.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			subTextView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.VISIBLE);
			if (!success) {
				if ("*****".equals(originalName)) {
					String tmp = hiddenTitle;
					view1.setText(tmp);
				} else {
					String tmp = emptyTitle;
					view1.setText(tmp);
				}
			} else {
				String str = item.getName();
				if (str == null) {
					str = "";
				}
				view1.setText(str);
			}

			// Both branches show the no-EPG text; with smart update the progress container stays
			// visible while onItemsLoaded queues a refresh, and otherwise the action button is
			// bound to the service found by reference.
			if (!success) {
				Activity activity = this.activity;
				boolean useSmartUpdate = smartUpdate;
				if ("*****".equals(originalName)) {
					timeView.setText(R.string.text_no_epg_data);

					String serviceRef = item.getRef();
					if (useSmartUpdate) {
						pbContainer.setVisibility(View.VISIBLE);
					} else {
						View view = holder.itemView;
						bindActionButton(actionButton, DreamFragment.activity, AppHelper.getInstance(activity).findService(null, serviceRef));
						pbContainer.setVisibility(View.GONE);
					}

					if (viewMode == 2) {
						pbar.setProgress(0);
						pbar.setVisibility(View.VISIBLE);
						if (showStreamButton) {
							listButton.setVisibility(View.VISIBLE);
							pbContainer.setVisibility(View.GONE);
						}
					} else {
						pbar.setVisibility(View.GONE);
					}
				} else {
					timeView.setText(R.string.text_no_epg_data);

					String serviceRef = item.getRef();
					if (useSmartUpdate) {
						pbContainer.setVisibility(View.VISIBLE);
					} else {
						View view = holder.itemView;
						bindActionButton(actionButton, DreamFragment.activity, AppHelper.getInstance(activity).findService(null, serviceRef));
						pbContainer.setVisibility(View.GONE);
					}

					if (viewMode == 2) {
						pbar.setProgress(0);
						pbar.setVisibility(View.VISIBLE);

						if (showStreamButton) {
							listButton.setVisibility(View.VISIBLE);
							pbContainer.setVisibility(View.GONE);
						}
					} else {
						pbar.setVisibility(View.GONE);
					}
				}
			} else {
				// Integer division truncates the duration, e.g. 5400 seconds gives 90 and 5430
				// seconds also gives 90.
				int minutes = item.durationSeconds;
				minutes /= 60;
				Date startTime = item.startTime;
				Date endTime = item.endTime;
				if ((startTime != null) && (endTime != null)) {
					String startStr = IptvDatabase.getDayLabelFormat1().format(startTime);
					String endStr = IptvDatabase.getDayLabelFormat1().format(endTime);

					// The label reads start, " - ", end, then the duration suffix with the minutes
					// in brackets, e.g. "start - end <suffix> (90 <min>)".
					String sx = " " + durationLabel + " (" + minutes + " " + minutesText + ")";
					String s1 = " - ";
					String s2 = startStr + s1 + endStr + sx;
					timeView.setText(s2);
				}

				// The bar's maximum is the duration in minutes and its value is the minutes from
				// start to refreshTime, e.g. a 90-minute event that began 30 minutes before the
				// refresh shows 30 of 90.
				if (showProgress && isWithin(refreshTime, startTime, endTime)) {
					if ((startTime != null) && (endTime != null)) {
						try {
							pbar.setMax(minutes);
							pbar.setProgress(minutesBetween(startTime, refreshTime));
						} catch (Exception e) {
							// Ignore
						}
					}
					pbar.setVisibility(View.VISIBLE);

				} else {
					pbar.setVisibility(View.GONE);
				}
			}

			// When epgIdValue is set, it is shown as a header line above the event.
			if (item.epgIdValue != null) {
				serviceView.setVisibility(View.VISIBLE);
				String epgIdText = item.epgIdValue;
				if (epgIdText == null) {
					epgIdText = "";
				}
				serviceView.setText(epgIdText);
			}

			String refStr = item.getRef();
			String titleStr = item.getTitle();

			// Channel numbers skip the marker rows above this position
			if (showChannelNumber) {
				if (hiddenPositions != null) {
					Iterator iterator = hiddenPositions.iterator();
					int index = 0;
					while (iterator.hasNext()) {
						int currentPos = (Integer) iterator.next();
						// The loop stops at the first marker at or after this row, which relies on
						// the ascending order; e.g. markers [2, 5] and position 7 give index 2, so
						// position 5 is passed on.
						if (currentPos < position) {
							index++;
						} else {
							break;
						}
					}
					position = position - index;
				}
			}

			// Channel numbers are never shown in mode 0, even when the preference is on.
			boolean channelCount = showChannelNumber && viewMode != 0;

			boolean serviceNameBool = showChannelName;
			int piconSize = this.piconSize;
			TextView channelView = viewHolder.channelText;

			bindEventViews(refStr, titleStr, viewHolder.recordButton, viewHolder.detailsButton, position, true, item, channelView, channelCount, serviceNameBool, piconSize, largeScreen, null);

			if (!success) {
				subTextView.setText("");
				secondView.setText("");
			} else {
				// The description combines the short and long texts through combineText with 200;
				// an empty result falls back to the no-description string.
				String desc = AppHelper.combineText(200, item.shortName, item.longName);
				if (desc.length() == 0) {
					desc = this.noDescriptionText;
				}

				subTextView.setText(desc);
				String nextEpg = item.epgName;
				if (nextEpg == null) {
					nextEpg = "";
				}

				// The next event is shown as "<channel label> <title>" only when showAfter is on
				// and a next title exists; otherwise the line is removed.
				if (showAfter && nextEpg.length() > 0) {
					secondView.setText(channelLabel + " " + nextEpg);
					secondView.setVisibility(View.VISIBLE);
				} else {
					secondView.setVisibility(View.GONE);
				}
			}
		}

		updateSelectionBackground(holder.itemView, item);

		// Listeners are attached only while the stream button is visible, so a hidden button keeps
		// whatever listeners an earlier binding gave it.
		if (
				(this.showStreamButton)
						&& (listButton.getVisibility() == View.VISIBLE)
		) {
			listButton.setOnClickListener(new ProgramClickListener(this, item));
			listButton.setOnLongClickListener(new ProgramLongClickListener(this, item));
		}
	}

	@Override
	public final CursorColumns wrapCursor(Cursor cursor)
	{
		// Column indices are resolved once per cursor; getColumnIndexOrThrow throws
		// IllegalArgumentException if any column is missing, including _id and bqid, which are
		// checked but not stored.
		TimerAdapter c = new TimerAdapter();
		cursor.getColumnIndexOrThrow("_id");
		c.titleColumn = cursor.getColumnIndexOrThrow("title");
		c.startColumn = cursor.getColumnIndexOrThrow("start");
		c.endColumn = cursor.getColumnIndexOrThrow("end");
		c.serviceRefColumn = cursor.getColumnIndexOrThrow("serviceref");
		c.durationColumn = cursor.getColumnIndexOrThrow("duration");
		c.serviceNameColumn = cursor.getColumnIndexOrThrow("servicename");
		c.descriptionColumn = cursor.getColumnIndexOrThrow("description");
		c.descriptionExtendedColumn = cursor.getColumnIndexOrThrow("description_extended");
		c.currentTimeColumn = cursor.getColumnIndexOrThrow("currenttime");
		c.eventIdColumn = cursor.getColumnIndexOrThrow("eventid");
		c.nextEventTitleColumn = cursor.getColumnIndexOrThrow("nextevent_title");
		c.movieColumn = cursor.getColumnIndexOrThrow("movie");
		c.timerColumn = cursor.getColumnIndexOrThrow("timer");
		c.genreColumn = cursor.getColumnIndexOrThrow("genre");
		cursor.getColumnIndexOrThrow("bqid");
		return c;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EpgViewHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
	}

	@Override
	public final int getTotalCount() {
		return 0;
	}

	@Override
	public final ChannelItem createEvent(Cursor cursor, CursorColumns columns) {
		// Cursor values go into ChannelItem fields of different names: currenttime into guideId,
		// eventid into uid, the service name into title, the event title into name, the movie flag
		// into rowIndex, the timer flag into colIndex and the genre into sortRank.
		ChannelItem item = new ChannelItem();
		TimerAdapter timerAdapter = (TimerAdapter) columns;
		String now = cursor.getString(timerAdapter.currentTimeColumn);
		item.guideId = now;
		item.setName(cursor.getString(timerAdapter.titleColumn));
		String desc = cursor.getString(timerAdapter.descriptionColumn);
		item.setShortName(desc);
		String descListing = cursor.getString(timerAdapter.descriptionExtendedColumn);
		item.setLongName(descListing);
		String eventId = cursor.getString(timerAdapter.eventIdColumn);
		item.uid = eventId;
		item.parent = null;
		String serviceName = cursor.getString(timerAdapter.serviceNameColumn);
		item.setTitle(serviceName);
		String serviceRef = cursor.getString(timerAdapter.serviceRefColumn);
		item.setRef(serviceRef);
		String nextEventTitle = cursor.getString(timerAdapter.nextEventTitleColumn);
		item.epgName = nextEventTitle;
		int movie = cursor.getInt(timerAdapter.movieColumn);
		item.rowIndex = movie;
		int timerCol = cursor.getInt(timerAdapter.timerColumn);
		item.colIndex = timerCol;
		item.sortRank = cursor.getInt(timerAdapter.genreColumn);

		// A start or end that fails to parse is skipped silently, leaving that time unset while
		// the other fields are still filled.
		try {
			String start = cursor.getString(timerAdapter.startColumn);
			Date tempStart = parseStart(start);
			item.setStartTime(tempStart);
		} catch (ParseException localParseException) {
		}

		String duration = cursor.getString(timerAdapter.durationColumn);
		item.setDurationMinutes(duration);
		try {
			String end = cursor.getString(timerAdapter.endColumn);
			Date tempEnd = parseStart(end);
			item.setEndTime(tempEnd);
		} catch (ParseException localParseException) {
		}

		// The value stored as channel number is the item's computeHash result, not a number read
		// from the cursor.
		int hash = item.computeHash();
		item.setChannelNumber(hash);

		return item;
	}

	@Override
	public final void onItemsLoaded(int page, ArrayList list) {
		// Hands the reference time from queryCursor to currentCalendar, which isLoading later
		// compares with the clock.
		this.currentCalendar = this.selectedTime;
		Activity activity = this.activity2;
		// The setting is read again here instead of using the smartUpdate field, so a change made
		// after construction takes effect on the next load.
		boolean smartUpdate = SettingsStore.getInstance(activity).getBoolean2("smart_update", true);
		if (smartUpdate) {
			for (ChannelItem item : (ArrayList<ChannelItem>) list) {
				String info = item.name;
				// A title that is null, empty or equal to that constant counts as missing and
				// triggers an update request for its service.
				if (info == null || (gcQpmsJQoMKbbr.XjwZjEJRT.equals(info) ? "" : item.name).length() == 0) {
					ArrayList keys = this.notifiedKeys;
					// Queue one EPG update per service reference
					if (!keys.contains(item.getRef()) && !item.isSeparator()) {
						keys.add(item.getRef());
						String msg = "EPG Update " + item.getTitle();
						TaskManager.getInstance(activity)
								.postTaskDelayed(new DataUpdateEvent(msg, 5, item.toServiceItem(), false, false, false, true, false), 3000);
					}
				}
			}
		}
	}

	@Override
	public final boolean isSelectionMode() {
		return true;
	}

	@Override
	public final boolean bothNull(ChannelItem one, ChannelItem two) {
		// Besides the base check, two items count as the same when both share reference, title,
		// start second and airing state, so a row whose only change is elsewhere is treated as
		// unchanged.
		boolean result = super.bothNull(one, two);

		if (
				(!result) &&
						(one != null) && (two != null) && (one.getRef() != null) && (one.getRef().equals(two.getRef()))
						&& (one.getName() != null) && (one.getName().equals(two.getName()))
						&& (one.getStartEpochSeconds() == two.getStartEpochSeconds())
						&& (one.isAiring() == two.isAiring())
		) {
			result = true;
		}

		return result;
	}

	@Override
	public final void setCurrentPage(int page) {
		// The page number is passed to reload as the item position to remove, with no service
		// item.
		this.reload(page, null);
	}

	@Override
	public final boolean isLoading() {
		// Reports the page as stale: mode 1 when the day of year differs from the reference day,
		// and modes 0 and 2 once the clock passes the reference time; higher modes and a missing
		// reference always return false.
		if ((this.listView2 != null) && (this.currentCalendar != null)) {
			Calendar now;
			if (this.listView2.getId() == 1) {
				now = new GregorianCalendar();
				int actual = now.get(Calendar.DAY_OF_YEAR);
				int compare = this.currentCalendar.get(Calendar.DAY_OF_YEAR);
				if (actual != compare) {
					return true;
				}
			}
			else if (this.listView2.getId() == 2) {
				now = new GregorianCalendar();
				// In mode 2 the reference is the earliest event end, so e.g. an earliest end of
				// 21:00 makes a check at 21:01 return true.
				if (now.after(this.currentCalendar)) {
					return true;
				}
			}
			else if (this.listView2.getId() == 0){
				now = new GregorianCalendar();
				if (now.after(this.currentCalendar)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final String getQuery() {
		Activity activity = this.activity2;
		String query = activity.getString(R.string.list_query_channels);
		return query;
	}

	@Override
	public final View getListView() {
		RecyclerView view = this.listView2;
		return view;
	}

	@Override
	public final String getTag() {
		Activity activity = this.activity2;
		String tag = activity.getString(R.string.list_tag_channels);
		return tag;
	}

	public final void reload(int position, ServiceItem item) {
		// The position is removed and the scroll position saved under the "EPGNow" key before
		// refreshTime is updated and the page reloaded for the same bouquet.
		this.removeItemAt(position);
		String filterText = this.filterText;
		this.host.getClass();
		DreamFragment.saveListPosition(this.listView2, filterText);
		this.refreshTime = AppHelper.getServerDate();
		this.reloadPage(this.bouquet, item, false);
	}

	@Override
	public final Cursor queryCursor() {
		int index = 0;
		Activity activity = this.activity;
		int viewMode = this.mode2;
		Bouquet activeBq = this.bouquet;
		Calendar cal = null;
		Cursor c = null;
		if (viewMode == 0) {
			// Events starting within the next four hours
			GregorianCalendar startCalendar2 = new GregorianCalendar();
			startCalendar2.set(Calendar.SECOND, 0);
			Date startDate2 = startCalendar2.getTime();
			startCalendar2.add(Calendar.HOUR_OF_DAY, 4);
			Date endDate2 = startCalendar2.getTime();
			IptvDatabase database = AppHelper.getInstance(activity).database;
			// The bouquet's position in the full bouquet list, matched by ref, serves as its bqid;
			// with no match idx ends equal to the list size.
			Iterator iterator = AppHelper.getInstance(database.context).getBouquets().iterator();
			int idx = 0;
			while (iterator.hasNext()) {
				Bouquet tempItem = (Bouquet) iterator.next();
				if (activeBq.ref.equals(tempItem.ref)) {
					break;
				}
				idx++;
			}

			boolean showAll = SettingsStore.requireInstance().getBoolean2("check_soon_all_bqs", false);
			// Events must start at or after now, with seconds zeroed, and end before now plus four
			// hours; unless all bouquets are allowed, the bouquet filter is added.
			StringBuilder filterBuilder = new StringBuilder("(start >= \"")
					.append(IptvDatabase.getZonedDateTimeFormat().format(startDate2))
					.append("\" AND end < \"")
					.append(IptvDatabase.getZonedDateTimeFormat().format(endDate2))
					.append("\")");
			if (!showAll) {
				String tempText = " AND bqid=";
				filterBuilder.append(tempText);
				filterBuilder.append(idx);
				tempText = " ";
				filterBuilder.append(tempText);
			}

			StringBuilder queryBuilder2 = new StringBuilder();
			String query = "SELECT * FROM ";
			queryBuilder2.append(query);
			query = "view_events_overview v INNER JOIN ( ";
			queryBuilder2.append(query);
			// In SQLite a bare column next to MIN takes its value from the minimum row, so the
			// subquery yields each service's earliest event id in the window, and the join keeps
			// just those events.
			query = "SELECT MIN(start) AS mindate, eventid FROM ";
			queryBuilder2.append(query);
			query = "view_events_overview ";
			queryBuilder2.append(query);
			query = " WHERE ";
			queryBuilder2.append(query);
			queryBuilder2.append(filterBuilder);
			query = " GROUP BY serviceref";
			queryBuilder2.append(query);
			query = ") j ON v.eventid = j.eventid WHERE ";
			queryBuilder2.append(query);
			queryBuilder2.append(filterBuilder);
			query = " GROUP BY v.eventid ORDER BY v.start ASC";
			queryBuilder2.append(query);
			// The trailing ",_id" adds _id as a second sort key after start.
			String query3 = ",_id";
			queryBuilder2.append(query3);
			String query2 = queryBuilder2.toString();
			Cursor mCursor = database.database.rawQuery(query2, null);
			c = mCursor;
			AppHelper.getInstance(activity).database.getClass();
			int columnIndex = mCursor.getColumnIndex("start");
			mCursor.moveToFirst();
			String start22 = null;
			while (!mCursor.isAfterLast()) {
				String temp = mCursor.getString(columnIndex);
				// The earliest start among the returned rows becomes the reference time; if
				// parsing fails, cal keeps the current time from getInstance.
				if ((start22 == null) || ((temp != null) && (temp.compareTo(start22) < 0))) {
					start22 = temp;
				}
				mCursor.moveToNext();
			}

			if (start22 != null) {
				cal = Calendar.getInstance();
				try {
					cal.setTime(CommonUtils.parseDate(start22, IptvDatabase.getZonedDateTimeFormat().getPattern()));
				} catch (Exception e) {
					// Ignore
				}
			}

			this.selectedTime = cal;
			SettingsStore.requireInstance().getBoolean2("check_soon_all_bqs", false);
		}
		else if (viewMode == 1) {
			SettingsStore preferences = SettingsStore.getInstance(AppHelper.getInstance(activity).getContext(false));
			long primeTime4 = preferences.getLong2("prime_time", 0L);
			int hour;
			int minute;
			// Only the hour and minute of the stored prime time are used, applied to today; with
			// nothing stored, e.g. on first run, 20:15 is used.
			if (primeTime4 > 0L) {
				Calendar cal2 = new GregorianCalendar();
				cal2.setTimeInMillis(primeTime4);
				hour = cal2.get(Calendar.HOUR_OF_DAY);
				minute = cal2.get(Calendar.MINUTE);
			} else {
				hour = 20;
				minute = 15;
			}

			GregorianCalendar calendar2 = new GregorianCalendar();
			calendar2.set(Calendar.MINUTE, minute);
			calendar2.set(Calendar.SECOND, 0);
			calendar2.set(Calendar.MILLISECOND, 0);
			calendar2.set(Calendar.HOUR_OF_DAY, hour);
			calendar2.setTimeZone(AppHelper.getAppTimeZone());
			Date primeTimeDate = calendar2.getTime();
			c = AppHelper.getInstance(activity).database.getEpgOverview(primeTimeDate, activeBq, false);
			this.selectedTime = calendar2;
		}
		else if (viewMode == 2) {
			Calendar toCal2 = new GregorianCalendar();
			toCal2.set(Calendar.SECOND, 0);
			toCal2.set(Calendar.MILLISECOND, 0);
			c = AppHelper.getInstance(activity).database.getEpgOverview(toCal2.getTime(), activeBq, false);
			AppHelper.getInstance(activity).database.getClass();
			try {
				int endDateIndex = c.getColumnIndex("end");
				c.moveToFirst();
				String minStr = null;
				while (!c.isAfterLast()) {
					String temp = c.getString(endDateIndex);
					// The earliest end among the current events becomes the reference time, so the
					// page turns stale once the first running event finishes; any failure here is
					// swallowed and cal may stay null.
					if ((minStr == null) || ((temp != null) && (temp.compareTo(minStr) < 0))) {
						minStr = temp;
					}
					c.moveToNext();
				}

				if (minStr != null) {
					cal = Calendar.getInstance();
					cal.setTime(CommonUtils.parseDate(minStr, IptvDatabase.getZonedDateTimeFormat().getPattern()));
				}
			} catch (Exception e) {
				// Ignore
			}
			this.selectedTime = cal;
		}
		else if (viewMode > 2) {
			List slots = AppHelper.getInstance(activity).getTimeSlots(0, true, false, false);
			DatedLabel labels2;
			// The mode value indexes the time-slot list directly, clamped to the last slot, e.g.
			// five slots and mode 7 use slot 4.
			if (slots.size() > viewMode) {
				labels2 = (DatedLabel) slots.get(viewMode);
			} else {
				labels2 = (DatedLabel) slots.get(slots.size() - 1);
			}

			c = AppHelper.getInstance(activity).database.getEpgOverview(labels2.date, activeBq, false);

			Calendar cal4 = Calendar.getInstance();
			this.selectedTime = cal4;
			cal4.setTime(labels2.date);
		}

		// Remember marker rows so channel numbers can skip them
		if (this.showChannelNumber && (c != null)) {
			// Indices count cursor rows from 0 in query order, the same order the list shows,
			// which lets onBindViewHolder subtract the markers above a row.
			this.hiddenPositions = new ArrayList<>();
			c.moveToFirst();
			int refIndex = c.getColumnIndexOrThrow("serviceref");
			int nameIndex = c.getColumnIndexOrThrow("servicename");
			while (!c.isAfterLast()) {
				if (ChannelItem.isMarkerEntry(c.getString(refIndex), c.getString(nameIndex))) {
					this.hiddenPositions.add(Integer.valueOf(index));
				}
				index++;
				c.moveToNext();
			}
			// The cursor is rewound after the scan so its reader starts at the first row.
			c.moveToFirst();
		}

		return c;
	}

}
