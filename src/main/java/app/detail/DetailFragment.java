/*
 * Shows the details of one programme entry: its header text, channel picon and an optional stored
 * cover, plus a bottom-sheet pager of related lists. The entry comes from currentEvent, falling
 * back to the static selectedEvent. It can be replaced by next/previous navigation, by a new list
 * controller, or by change events that reach propertyChange once onCreateView has registered the
 * fragment with AppHelper. refreshView rebuilds every view from that entry and, outside filtered
 * mode, creates a new static DetailPager opened on page 1; onResume calls it, so setEvent followed
 * by a resume or a refreshView call puts a new entry on screen. getCurrentEvent and getEvents let
 * a selection inside the pager override the shown entry for menu actions.
 */
package app.detail;

import strings.sql.SqlStrings;

import app.epg2.EventListAdapter;
import app.epg2.ListController;
import app.epg4.SearchPagerAdapter;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ProgramPair;
import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.tasks.PlaceholderTask;
import app.tasks.TaskManager;
import app.ui.UiEventRunnable;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;
import ui.epg.EpgNowFragment;
import app.pager.PagerHelper;

import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.emoji2.text.flatbuffer.keys.PropertyKeys;
import androidx.vectordrawable.animated.res.ResourceTypes;
import androidx.viewpager.widget.ViewPager;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vpbs.ViewPagerBottomSheetBehavior;

/**
 * Listens for AppHelper property changes while its view exists; registration happens in
 * onCreateView and removal in onDestroyView.
 */
public class DetailFragment extends DreamFragment implements PropertyChangeListener {

	/**
	 * Static, so it is shared by every instance and outlives the fragment; it is used only when
	 * currentEvent is null.
	 */
	public static ChannelItem selectedEvent;
	/**
	 * Takes priority over selectedEvent in refreshView and getCurrentEvent; setEvent sets both
	 * fields together.
	 */
	public ChannelItem currentEvent = null;

	/**
	 * Static, and replaced by a new adapter on each refreshView outside filtered mode;
	 * getCurrentEvent and resetState read whichever one is current.
	 */
	public static DetailPager pagerAdapter;

	public View rootView;

	/**
	 * May be null; refreshView then shows empty top texts, and selectNext and selectPrevious do
	 * nothing.
	 */
	public ListController listAdapter;

	public boolean pendingRefresh = false;
	/**
	 * Cleared by setEvent and onPause; onResume does not set it.
	 */
	public boolean resumed = false;

	public ImageView coverView;
	/**
	 * Set in refreshView to 1.2 times the cover height, capped at half the screen height, or 0
	 * when no cover is shown.
	 */
	public int coverHeight;
	/**
	 * Requested through setShowCover; refreshView clears it again when no cover can be loaded or
	 * the setting hides covers.
	 */
	public boolean showCover = false;

	/**
	 * SheetStateRunnable moves the bottom sheet only while this is set.
	 */
	public boolean bottomSheetEnabled = true;

	@Override
	public final void performDelete() {
	}

	// Sizes the scroll area to the free screen space and shows the pager
	public final void updateLayout() {
		// rootView is null before onCreateView, so sizing is skipped then.
		if (rootView != null) {
			ScrollView scroll = rootView.findViewById(R.id.event_scrollview);
			scroll.getLayoutParams().height = computeScrollHeight();
		}
		// titleIndicator is the indicator that refreshView passes to setTitleIndicator, so the
		// pager is only made visible after refreshView has run. This block reads rootView without
		// a null check.
		if (titleIndicator != null) {
			titleIndicator.setVisibility(View.VISIBLE);
			((ViewPager) rootView.findViewById(R.id.movie_pager)).setVisibility(View.VISIBLE);
		}
	}

	public int getLayoutId() {
		return R.layout.detail_event_fragment;
	}

	/**
	 * Gives the scroll area what is left of the display height after the status bar, action bar,
	 * header, divider, button row and a 50 dp margin. For example, a display of 1920, status 72,
	 * action bar 168, buttons 150, header 400, divider 10 and a margin of 150 px leaves 970 px.
	 * The views must already be laid out, or their heights read as 0, and the result can be
	 * negative on small screens.
	 */
	public final int computeScrollHeight() {
		View header = rootView.findViewById(R.id.event_header);
		View divider_epg = rootView.findViewById(R.id.divider_epg);
		View event_button_layout = rootView.findViewById(R.id.event_button_layout);

		// Only makes sure the helper instance exists; its return value is not used.
		AppHelper.getInstance(activity);
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		int height = size.y;
		int actionbarHeight = activity.getSupportActionBar().getHeight();
		int statusBarHeight = getStatusBarHeight();
		int offset = AppHelper.dpToPx(50);

		int headerHeight = header.getHeight();
		int middleHeight = divider_epg.getHeight();
		int footerHeight = event_button_layout.getHeight();

		int h = height - statusBarHeight - actionbarHeight - footerHeight - headerHeight - middleHeight - offset;
		return h;
	}

	public final int getStatusBarHeight() {
		int result = 0;

		// extra offset on devices whose name contains "_cheets"
		if (Build.DEVICE.contains("_cheets")) {
			result = AppHelper.dpToPx(36);
		}

		// Any failure here leaves only the device offset, which is 0 on most devices.
		try {
			int resourceId = getResourcesSafe().getIdentifier("status_bar_height", ResourceTypes.STATUS_BAR_HEIGHT_TYPE, "android");
			if (resourceId > 0)
				result += getResources().getDimensionPixelSize(resourceId);
		} catch (Exception ex) {

		}
		return result;
	}

	public void refreshView() {
		AppHelper.log("Refresh view", false, false, false);

		// Prefers the instance entry and falls back to the static shared one. When both are null,
		// only the pager part below runs.
		ChannelItem cur = currentEvent != null ? currentEvent : selectedEvent;

		if (cur != null) {

			TextView title = rootView.findViewById(R.id.text_title);
			TextView description = rootView.findViewById(R.id.text_description);
			TextView start = rootView.findViewById(R.id.text_time);
			TextView bottomText = rootView.findViewById(R.id.text_bottom);
			ImageView piconChannel = rootView.findViewById(R.id.picon_channel);

			// The picon is shown only when a bitmap exists and the picon setting is on; otherwise
			// the view is removed from layout.
			Bitmap b = AppHelper.getInstance(activity).getPiconBitmap(cur.getRef(), true, false);
			if (b != null && SettingsStore.requireInstance().getBoolean2("check_usepicons", true)) {
				piconChannel.setVisibility(View.VISIBLE);
				piconChannel.setImageBitmap(AppHelper.getInstance(activity).whitenBackground(b));
			} else
				piconChannel.setVisibility(View.GONE);

			// The title is kept here because it is used again below, for the bottom line.
			String name = cur.getTitle();

			boolean titleOnlyDescription;

			// An entry whose name is exactly "*****" gets the locked-events title and blank
			// description and bottom texts instead of its own data.
			if ("*****".equals(cur.getName())) {
				title.setText(R.string.searching_locked_events);
				description.setText("");
				bottomText.setText("");
				titleOnlyDescription = false;
			} else {
				// A blank or missing name makes the title the heading, and the description then
				// shows only that title.
				if (cur.getName() != null && cur.getName().trim().length() != 0) {
					title.setText(cur.getName());
					titleOnlyDescription = false;
				} else {
					title.setText(cur.getTitle());
					titleOnlyDescription = true;
				}

				String extra = "";
				if (SettingsStore.requireInstance().getBoolean2("check_showtags", true)) {
					// getSubtitle is read without a null check, so a ChannelItem is expected to
					// return non-null here.
					if (cur.getSubtitle().length() > 0) {
						extra += "\n" + getString(R.string.tags) + " " + cur.getSubtitle();
					}
				}

				if (cur.sortRank != null && SettingsStore.requireInstance().getBoolean2("check_show_genre", true)) {
					String genreText = AppHelper.getTypeOrDefault().getGenreName(activity, cur.sortRank, false);
					if (genreText != null)
						extra += "\n" + getString(R.string.genre) + ": " + genreText;
				}

				String fname = "";
				// The directory line is built only for currentEvent with a non-empty baseUrl,
				// never for the static fallback. For example, a baseUrl of the movie directory
				// plus "Kids/" becomes the directory label, a space and "Kids", with the trailing
				// slash removed.
				if (currentEvent != null && currentEvent.baseUrl != null && currentEvent.baseUrl.length() > 0) {
					fname = getString(R.string.directory);
					String dirpath = currentEvent.baseUrl;
					String dirDefault = "";

					// The movie directory prefix is removed first, so an entry stored directly in
					// it ends up empty and shows the home label.
					if (dirpath.startsWith(AppHelper.getInstance(activity).getMovieDir(true)))
						dirpath = dirpath.replace(AppHelper.getInstance(activity).getMovieDir(true), dirDefault);
					if (dirpath.length() == 0) {
						dirpath = getString(R.string.home);
					} else if (dirpath.equals(".Trash")) {
						dirpath = getString(R.string.recentlydeleted);
					}
					fname = StringUtils.concat(fname, " ", dirpath);
					if (fname.endsWith("/"))
						fname = fname.substring(0, fname.length() - 1);
				}

				// The directory text is appended only while no alarms are pending.
				if (!AppHelper.getInstance(activity).alarmsPending) {
					extra = StringUtils.concat(extra, "\n", fname);
				}

				// A leading newline leaves a blank line between the display title and the extra
				// lines.
				if (extra.length() > 0)
					extra = "\n" + extra;

				if (titleOnlyDescription)
					description.setText(cur.getTitle());
				else
					description.setText(cur.getName() + "\n\n" + cur.getDisplayTitle() + extra + "\n\n");

				// The bottom line uses the title, not the name. For example, title "News" with 0
				// minutes shows "News", with 45 minutes "News, 45 " plus the minutes label, and a
				// blank title shows only the duration.
				String durStr = cur.getDurationMinutes() + " " + activity.getString(R.string.minutes);
				if (name != null && name.trim().length() > 0)
					if (cur.getDurationMinutes() == 0)
						bottomText.setText(name);
					else
						bottomText.setText(name + ", " + durStr);
				else
					bottomText.setText(durStr);

			}

			String st;
			// The time line needs an end time. It joins the formatted start date with the start
			// and end times in the day-label format and the clock label.
			if (cur.endTime != null) {

				st = AppHelper.getInstance(activity).formatDateTime(cur.startTime, false, false, false, !cur.hasCatchup(), false, false);
				st = st + " " + IptvDatabase.getDayLabelFormat1().format(cur.startTime) + " - " + IptvDatabase.getDayLabelFormat1().format(cur.endTime) + " " + activity.getString(R.string.clock);

				start.setText(st);
			} else
				start.setText("");

			// For locked entries the time line is replaced by the title. titleOnlyDescription is
			// false on that path, so any non-null title is shown.
			if ("*****".equals(cur.getName())) {
				if (cur.getTitle() != null && !titleOnlyDescription)
					start.setText(cur.getTitle());
				else
					start.setText("");
			}

			boolean showCoverHQ = SettingsStore.requireInstance().getBoolean2("check_use_cover_hq", false);
			boolean showCoverCheck = SettingsStore.requireInstance().getBoolean2("check_show_cover_detail", true);
			coverView = rootView.findViewById(R.id.cover);

			// A cover is looked up only when setShowCover asked for one and the detail-cover
			// setting is on.
			if (coverView != null && showCover && showCoverCheck) {

				IptvDatabase database = AppHelper.getInstance(activity).database;
				// The cover lookup uses the entry's catchup value, with double quotes removed, as
				// its key into both tables.
				String serviceRef = cur.catchup;
				Bitmap cover = null;
				if (serviceRef != null) {
					String key = serviceRef.replace("\"", "");
					Cursor coverCursor = database.database.query("movies", new String[] { "cover" },
							SqlStrings.MOVIE_SELECTION + IptvDatabase.escapeQuotes(key) + "\"", null, null, null, null);
					Cursor coverHqCursor = database.database.query("cover", new String[] { "coverhq" },
							"serviceref = \"" + IptvDatabase.escapeQuotes(key) + "\"", null, null, null, null);
					try {
						// A cover is used only when exactly one movie row matches; the
						// high-quality blob is read only in that case, and the normal cover is the
						// fallback when it is missing.
						if (coverCursor.getCount() == 1) {
							coverCursor.moveToFirst();
							byte[] blob = null;
							// prefer the high quality cover if one is stored
							if (coverHqCursor.getCount() == 1) {
								coverHqCursor.moveToFirst();
								blob = coverHqCursor.getBlob(coverHqCursor.getColumnIndex("coverhq"));
							}
							if (blob == null)
								blob = coverCursor.getBlob(coverCursor.getColumnIndex("cover"));
							if (blob != null)
								cover = BitmapFactory.decodeStream(new ByteArrayInputStream(blob));
						}
					} finally {
						coverCursor.close();
						coverHqCursor.close();
					}
				}

				if (coverView != null) {
					if (cover != null) {
						coverView.setVisibility(View.VISIBLE);

						int maxHeight = AppHelper.getInstance(activity).getScreenHeight() / 2;

						// Without the HQ setting and without HD icons, the cover is upscaled. The
						// target w is three times the width, so the factor is min(3,
						// 3·width/height): a 100x150 cover gives min(3, 2) = 2 and becomes
						// 200x300. Any failure keeps the unscaled bitmap.
						if (!showCoverHQ && !AppHelper.getInstance(activity).useHdIcons()) {
							int w = cover.getWidth() * 3;
							if (w > 0) {
								try {
									int width = cover.getWidth();
									int height = cover.getHeight();

									float resizeFactorW = ((float) w / width);
									float resizeFactorH = ((float) w / height);
									float resizeFactor = Math.min(resizeFactorW, resizeFactorH);

									Matrix matrix = new Matrix();
									matrix.postScale(resizeFactor, resizeFactor);

									if (width > 0 && height > 0) {
										Bitmap resizedBitmap = Bitmap.createBitmap(cover, 0, 0, width, height, matrix, true);
										BitmapDrawable drawable = new BitmapDrawable(resizedBitmap);
										resizedBitmap.getWidth();
										resizedBitmap.getHeight();
										cover = drawable.getBitmap();
									}
								} catch (Exception e) {
								}
							}
						}

						coverView.setImageBitmap(cover);
						// Example: a 400 px tall cover gives 480, which stays below a cap of 960
						// on a 1920 px screen.
						coverHeight = (int) (cover.getHeight() * 1.2);
						coverHeight = Math.min(coverHeight, maxHeight);
						coverView.getLayoutParams().height = coverHeight;
					} else {
						coverView.setImageBitmap(null);
						coverHeight = 0;
						coverView.setVisibility(View.GONE);
						// Clearing the flag means later refreshes skip the database lookup until
						// setShowCover turns it on again.
						showCover = false;
					}
				}
			} else if (coverView != null) {
				coverHeight = 0;
				coverView.setVisibility(View.GONE);
				showCover = false;
			}
		}

		AppHelper.log("Updating viewpager", false, false, false);

		// Everything from here on runs even when no entry is set and reads rootView without a
		// check, so refreshView needs a created view.
		LinearLayout bottomSheet = rootView.findViewById(R.id.detail_bottom_sheet_layout);
		ViewPagerBottomSheetBehavior<LinearLayout> sheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
		CustomTitlePageIndicator indicator = rootView.findViewById(R.id.epg_menu_pageindicator);

		ViewPager pager = rootView.findViewById(R.id.movie_pager);
		setTitleIndicator(indicator);
		indicator.setAdditionalHeight(30);
		indicator.setDetailMode(true);
		indicator.setOnCenterItemClickListener(new CallbackDispatcher(this, 0));

		rootView.findViewById(R.id.event_button_handle).setOnClickListener(new ActionClickListener(this, 1));

		// In filtered mode the bottom sheet is hidden and no pager adapter is created; otherwise
		// the sheet is put into state 4.
		if (AppHelper.getInstance(activity).isFiltered) {
			bottomSheet.setVisibility(View.GONE);
		} else {
			sheetBehavior.setState(4);
		}

		TextView textTop1 = null;
		TextView textTop2 = null;

		// Filtered mode wires the same buttons with action codes 6, 7, 0 and 1 instead of 2 to 5,
		// and queues a "Wait" placeholder task.
		if (AppHelper.getInstance(activity).isFiltered) {
			final ChannelItem event = currentEvent != null ? currentEvent : selectedEvent;

			ImageView playIcon = rootView.findViewById(R.id.btn_play);
			playIcon.setVisibility(View.GONE);

			ImageView btn4 = rootView.findViewById(R.id.btn_top1);
			btn4.setOnClickListener(new ButtonClickListener(this, event, 6));

			textTop1 = rootView.findViewById(R.id.txt_top1);
			textTop1.setText(listAdapter != null ? listAdapter.getQuery() : "");
			textTop1.setOnClickListener(new ButtonClickListener(this, event, 7));

			ImageView btn5 = rootView.findViewById(R.id.btn_top2);
			btn5.setOnClickListener(new ButtonClickListener(this, event, 0));

			textTop2 = rootView.findViewById(R.id.txt_top2);
			textTop2.setText(listAdapter != null ? listAdapter.getTag() : "");
			textTop2.setOnClickListener(new ButtonClickListener(this, event, 1));

			// Each pair of top views is shown only when the entry has an alternate or a linked
			// item.
			btn4.setVisibility(event != null && event.alternate != null ? View.VISIBLE : View.GONE);
			textTop1.setVisibility(event != null && event.alternate != null ? View.VISIBLE : View.GONE);
			btn5.setVisibility(event != null && event.linkedItem != null ? View.VISIBLE : View.GONE);
			textTop2.setVisibility(event != null && event.linkedItem != null ? View.VISIBLE : View.GONE);

			TaskManager.getInstance(activity).addTask(new PlaceholderTask("Wait", 3));

		} else {

			indicator.setCustomSelectedColor(AppHelper.getInstance(activity).getColor2(R.attr.colorIndicatorSelected));
			PagerHelper.setup(pager);

			final ChannelItem event = currentEvent != null ? currentEvent : selectedEvent;

			// The play icon starts hidden and is shown only for locked entries, entries with a
			// timer, or entries with catchup.
			ImageView playIcon = rootView.findViewById(R.id.btn_play);
			playIcon.setVisibility(View.GONE);
			playIcon.setOnClickListener(new ActionClickListener(this, 0));
			playIcon.setOnLongClickListener(new LongActionClickListener(this));

			ImageView btn1 = rootView.findViewById(R.id.btn_top1);
			btn1.setOnClickListener(new ButtonClickListener(this, event, 2));

			textTop1 = rootView.findViewById(R.id.txt_top1);
			textTop1.setText(listAdapter != null ? listAdapter.getQuery() : "");
			textTop1.setOnClickListener(new ButtonClickListener(this, event, 3));

			ImageView btn2 = rootView.findViewById(R.id.btn_top2);
			btn2.setOnClickListener(new ButtonClickListener(this, event, 4));

			textTop2 = rootView.findViewById(R.id.txt_top2);
			textTop2.setText(listAdapter != null ? listAdapter.getTag() : "");
			textTop2.setOnClickListener(new ButtonClickListener(this, event, 5));

			btn1.setVisibility(event != null && event.alternate != null ? View.VISIBLE : View.GONE);
			textTop1.setVisibility(event != null && event.alternate != null ? View.VISIBLE : View.GONE);
			btn2.setVisibility(event != null && event.linkedItem != null ? View.VISIBLE : View.GONE);
			textTop2.setVisibility(event != null && event.linkedItem != null ? View.VISIBLE : View.GONE);

			String searchType;

			if (event != null) {
				// The cleaned entry name becomes the search text for the pager; with no entry, a
				// fixed placeholder string is passed instead.
				searchType = AppHelper.cleanTitle(event.getName());
				if (event.locked || AppHelper.getInstance(activity).findCurrentTimer(event) != null) {
					playIcon.setVisibility(View.VISIBLE);
					playIcon.setImageDrawable(AppHelper.getInstance(activity).getDrawableResource(R.attr.iconEventImage));

					Date now = new Date();
					// The icon is grey unless the current time lies strictly between start and
					// end; a missing start or end time also makes it grey.
					if (event.startTime == null || event.startTime.getTime() >= now.getTime() || event.endTime == null || event.endTime.getTime() <= now.getTime()) {
						playIcon.setColorFilter(AppHelper.getInstance(activity).getColor2(R.attr.colorTextGray));
					} else {
						playIcon.setColorFilter(AppHelper.getInstance(activity).getColor2(R.attr.colorIconActive));
					}
				} else if (event.hasCatchup()) {
					playIcon.setVisibility(View.VISIBLE);
					playIcon.setImageDrawable(AppHelper.getInstance(activity).getDrawableResource(R.attr.iconPlay));
				}
			} else {
				searchType = "___________";
			}

			// The static page selection is reset before the new adapter is built.
			SearchPagerAdapter.selectedPage = -1;
			pagerAdapter = new DetailPager(activity, this, searchType, event);

			titleIndicator.setOnPageChangeListener(new ViewPagerPageListener());
			// The adapter must be attached before page 1 is selected, and the indicator is bound
			// last so it reads the new adapter and page.
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(1);
			pagerAdapter.setCurrentItem(1, false);
			titleIndicator.setViewPager(pager);

		}
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * Writes both the static and the instance entry and resets the pager page to 1, but does not
	 * redraw; refreshView or a resume must follow.
	 */
	public final void setEvent(ChannelItem event) {
		CommonUtils.logMessage(new StringBuilder("setEvent detailview "), event != null ? event.getName() : "null", false, false, false);
		DetailFragment.selectedEvent = event;
		DetailPager.currentPage = 1;
		this.currentEvent = event;
		this.resumed = false;
	}

	/**
	 * With an entry carrying a channel number, the matching item at that position in the new list
	 * replaces it. Without one, the previous item is used only when fallback is true. The adapter
	 * is stored even when it is null or nothing matched.
	 */
	public final void setListAdapter(ListController adapter, boolean fallback) {

		if (adapter != null && currentEvent != null) {

			AppHelper.log("setListAdapter " + adapter.getFilterText() + " " + (adapter.getListView() != null ? adapter.getListView().getId() : ""), false, false, false);

			ChannelItem newEvent = null;
			if (currentEvent.channelNumber != null)
				newEvent = adapter.getItemAt(currentEvent.channelNumber);
			else if (fallback) {
				newEvent = adapter.getPreviousItem(currentEvent);
				CommonUtils.logMessage(new StringBuilder("setListAdapter fallback event "), currentEvent != null ? currentEvent.getName() : "null", false, false, false);
			}

			if (newEvent != null) {
				AppHelper.log("setListAdapter event " + newEvent.getName(), false, false, false);
				currentEvent = newEvent;
			}
		}

		this.listAdapter = adapter;

	}

	@Override
	public void resetState() {
		// Asks the current static pager to stop its current work, if one was created.
		if (pagerAdapter != null)
			pagerAdapter.stopCurrent();
	}

	/**
	 * Only hides the cover at once; showing it needs a later refreshView, which also loads the
	 * image.
	 */
	public final void setShowCover(boolean showCover) {
		this.showCover = showCover;
		if (rootView != null) {
			coverView = rootView.findViewById(R.id.cover);
			if (coverView != null && !showCover) {
				coverView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.event_info);
	}

	/**
	 * Uses the entry's channel number to pick the next item through getItem, and selectPrevious
	 * does the same through findItem. On a hit, the cover is shown only for catchup items, the
	 * view is rebuilt, and a menu invalidation is posted through AppHelper.
	 */
	public final void selectNext(ChannelItem event) {
		if (listAdapter != null) {
			ChannelItem newEvent = listAdapter.getItem(event.channelNumber);
			if (newEvent != null) {
				setEvent(newEvent);
				setShowCover(newEvent.hasCatchup());
				this.refreshView();
				AppHelper.getInstance(activity).runInBackground(null, "INVALIDATE_OPTIONS_MENU");
			}
		}
	}

	public final void selectPrevious(ChannelItem event) {
		if (listAdapter != null) {
			ChannelItem newEvent = listAdapter.findItem(event.channelNumber);
			if (newEvent != null) {
				setEvent(newEvent);
				setShowCover(newEvent.hasCatchup());
				this.refreshView();
				AppHelper.getInstance(activity).runInBackground(null, "INVALIDATE_OPTIONS_MENU");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration here is paired with removeChangeListener in onDestroyView, so change events
		// stop once the view is gone.
		AppHelper.getInstance(activity).addListener(this);
		// The toolbar's event entries that the activity leaves reach onOptionsItemSelected.
		setHasOptionsMenu(true);

		rootView = inflater.inflate(getLayoutId(), container, false);

		ScrollView scroll = rootView.findViewById(R.id.event_scrollview);
		scroll.setOnTouchListener(new TouchListener(this, 0));
		return rootView;
	}

	/**
	 * Built when the fragment instance is created, with a TouchGestureListener bound to this
	 * fragment.
	 */
	public final GestureDetector gestureDetector = new GestureDetector(new TouchGestureListener(this, 0));

	@Override
	public final void onDestroyView() {
		AppHelper.getInstance(activity).removeChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// Home replaces the content with a new now-playing list under the "DETAIL" tag, makes it
		// the current fragment, pushes it on the shared stack and hides the up arrow.
		if (id == android.R.id.home) {
			FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
			DreamFragment fragment = new EpgNowFragment();

			transaction.replace(R.id.content_main, fragment, "DETAIL");
			transaction.commit();
			BaseNavigationActivity.currentFragment = fragment;

			BaseNavigationActivity.fragmentStack.add(fragment);
			Objects.requireNonNull(activity.getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
			return true;
		}
		// The event entries act on this fragment's event, as in the lists' action modes.
		if (EventListAdapter.handleMenuItem(this, item, null, null)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Every resume rebuilds all views, including a new pager outside filtered mode.
		refreshView();
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The fade listener is attached only if a cover was requested before the view was created;
		// a later setShowCover does not attach it.
		if (showCover) {
			final ScrollView scrollView = view.findViewById(R.id.event_scrollview);

			if (scrollView != null) {
				scrollView.setOnScrollChangeListener(new ScrollFadeListener(this));
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Any exception here, for example from a null currentEvent or a value of an unexpected
		// type, is logged rather than thrown.
		try {
			if ("DETAIL_CLICKED".equals(evt.getPropertyName())) {
				LinearLayout sheetLayout = rootView.findViewById(R.id.detail_bottom_sheet_layout);
				ViewPagerBottomSheetBehavior b = ViewPagerBottomSheetBehavior.from(sheetLayout);

				// Sheet changes and other UI work are posted with runOnUiThread, which runs them
				// on the main thread.
				activity.runOnUiThread(new SheetStateRunnable(this, b, 1));

			} else if (PropertyKeys.UI_EVENT.equals(evt.getPropertyName())) {
				activity.runOnUiThread(new UiEventRunnable(1, this, evt));
			} else if ("TIMER_DATA_AVAILABLE".equals(evt.getPropertyName())

					|| "TIMER_REMOVED".equals(evt.getPropertyName())

					|| "MOVIE_FILE_MOVED".equals(evt.getPropertyName())

					|| "TIMER_STATE_CHANGED".equals(evt.getPropertyName())

					|| "TIMER_CONTENT_CHANGED".equals(evt.getPropertyName())) {

				// A program pair replaces the entry with its next item when its current item is on
				// the same channel as the shown entry, or when there is no current item and the
				// next one matches. Any other ChannelItem that is not a Bouquet replaces the entry
				// directly.
				if (evt.getNewValue() != null) {
					if (evt.getNewValue() != null && (evt.getNewValue() instanceof ProgramPair)) {
						ProgramPair pair = (ProgramPair) evt.getNewValue();
						if (pair.current != null && pair.current.matchesChannel(this.getCurrentEvent()) || (pair.current == null && pair.next.matchesChannel(this.getCurrentEvent()))) {
							pair = (ProgramPair) evt.getNewValue();
							setEvent(pair.next);

							if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null) {
								// The new item is also added to the list on the pager's current
								// page, so that list shows it without a rebuild.
								pagerAdapter.getCurrentHandler().addItem(pair.next);
							}
						}

					} else if (evt.getNewValue() != null && (evt.getNewValue() instanceof ChannelItem) && !(evt.getNewValue() instanceof Bouquet)) {
						setEvent((ChannelItem) evt.getNewValue());
					}
				}

				// setEvent does not redraw, so the menu-refresh runnable is posted after any entry
				// change.
				activity.runOnUiThread(new MenuRefreshRunnable(this, 0));

			} else if ("MOVIE_RENAMED".equals(evt.getPropertyName())) {
				if (evt.getNewValue() != null && (evt.getNewValue() instanceof String)) {
					// Renames, progress and tag changes edit currentEvent in place, unlike the
					// timer events, which swap the entry.
					currentEvent.setName((String) evt.getNewValue());
				}

				activity.runOnUiThread(new MenuRefreshRunnable(this, 1));
			} else if ("MOVIE_PROGESS_SECONDS_UPDATED".equals(evt.getPropertyName())) {
				currentEvent.setMinAge((Integer) evt.getNewValue());
			} else if ("MOVIE_TAGS_CHANGED".equals(evt.getPropertyName())) {
				if (evt.getNewValue() != null && (evt.getNewValue() instanceof String)) {
					// The subtitle is what refreshView shows as the tags line.
					currentEvent.subtitle = (String) evt.getNewValue();
				}

				activity.runOnUiThread(new MenuRefreshRunnable(this, 2));
			}
		} catch (Exception e) {
			AppHelper.logException("Error in propertyChange", e);
		}
	}

	@Override
	public ChannelItem getCurrentEvent() {
		// An item selected in the current pager page takes priority; otherwise the shown entry is
		// returned, possibly null.
		if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null && pagerAdapter.getCurrentHandler().getSelectedItems().size() > 0) {
			AppHelper.log("Selected event for pageIdx: " + DetailPager.currentPage + " -> " + (pagerAdapter.getCurrentHandler().getListView() != null ? pagerAdapter.getCurrentHandler().getListView().getId() : "")
					+ pagerAdapter.getCurrentHandler().getSelectedItems().get(0), false, false, false);
			return (ChannelItem) pagerAdapter.getCurrentHandler().getSelectedItems().get(0);
		}

		return currentEvent != null ? currentEvent : selectedEvent;
	}

	@Override
	public List getEvents() {
		// Returns every selected pager item; otherwise a list with the current entry, or an empty
		// list when there is none.
		if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null && pagerAdapter.getCurrentHandler().getSelectedItems().size() > 0) {
			return pagerAdapter.getCurrentHandler().getSelectedItems();
		}

		List items = new ArrayList<>();
		if (this.getCurrentEvent() != null) {
			items.add(this.getCurrentEvent());
		}

		return items;
	}

}
