/*
 * Supplies the pages of a movie pager: page 0 is the trash, page 1 lists all movies, and each
 * later page shows one movie location, reading locations.paths at position minus 2. propertyChange
 * takes events from AppHelper, stores counts and locations, and triggers page refreshes or cursor
 * reloads; the stored counts feed the format*Label methods. bindPage gives each page a
 * MovieAdapter, reusing one from a static cache keyed by page position, and refreshPages evicts
 * from that cache. The static mainPageIndex is shared by all instances; setPosition writes it, and
 * getCurrentPosition and refreshCurrent read it.
 */
package app.movie;

import de.zenrotec.dreamepg.R;

import app.iptv.model.LocationList;
import app.iptv.model.MovieCount;

import app.epg2.BaseListItemHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.MovieLinkTask;
import app.tasks.MovieUpdateTask;
import app.tasks.TaskManager;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

public final class MoviePagerAdapter extends BaseListItemHolder implements PropertyChangeListener {

	/**
	 * Static, so a setPosition call made before construction also sets the start page passed to
	 * the superclass constructor.
	 */
	public static int mainPageIndex = 2;

	/**
	 * Stays null until a MOVIES_COUNT_ALL event arrives; formatAllLabel returns an empty string
	 * while it is null.
	 */
	public MovieCount allMoviesCount = null;
	public MovieCount trashCount = null;
	/**
	 * Keyed by page position minus 2, matching MovieCount.index. For example, page 3 reads key 1.
	 */
	public final HashMap<Integer, MovieCount> otherCounts = new HashMap<>();
	/**
	 * Filled by MOVIES_COUNT_DEFAULT events.
	 */
	public MovieCount defaultCount = null;

	/**
	 * Its path count sets the page count (paths + 2) and its paths give the location page titles.
	 * A LOCATIONS_DATA_AVAILABLE event replaces it.
	 */
	public LocationList locations;
	/**
	 * Static, so cached adapters outlive this instance; refreshPages removes one position or
	 * clears the map.
	 */
	public static final HashMap<Integer, RecyclerView.Adapter> adapterCache = new HashMap<>();

	public final DreamFragment host;

	public MoviePagerAdapter(final BaseNavigationActivity activity, final DreamFragment host) {
		super(activity, host, mainPageIndex);
		this.host = host;
		AppHelper.getInstance(activity).addListener(this);
		this.locations = AppHelper.getInstance(activity).getLocations(null, true, false);
		// Sizes the pager from the locations loaded on the line above.
		this.updateCurrent();
	}

	/**
	 * Picks the singular label only for a count of exactly 1. For example, with labels "movie" and
	 * "movies", a count of 1 gives "1 movie" and a count of 0 gives "0 movies".
	 */
	public final String formatAllLabel(final String labelSingular, final String labelMultiple) {
		if (this.allMoviesCount != null) {
			if (this.allMoviesCount.count == 1)
				return this.allMoviesCount.count + " " + labelSingular;
			return this.allMoviesCount.count + " " + labelMultiple;
		}
		return "";
	}

	/**
	 * Page 4 reads otherCounts key 2; a page with no stored count yields an empty string.
	 */
	public final String formatOtherLabel(final int enhancedPos, final String labelSingular, final String labelMultiple) {
		if (this.otherCounts.get(enhancedPos - 2) != null) {
			if (this.otherCounts.get(enhancedPos - 2).count == 1)
				return this.otherCounts.get(enhancedPos - 2).count + " " + labelSingular;
			return this.otherCounts.get(enhancedPos - 2).count + " " + labelMultiple;
		}
		return "";
	}

	public final String formatDefaultLabel(final String labelSingular, final String labelMultiple) {
		if (this.defaultCount != null) {
			if (this.defaultCount.count == 1)
				return this.defaultCount.count + " " + labelSingular;
			return this.defaultCount.count + " " + labelMultiple;
		}
		return "";
	}

	public final String formatTrashLabel(final String labelSingular, final String labelMultiple) {
		if (this.trashCount != null) {
			if (this.trashCount.count == 1)
				return this.trashCount.count + " " + labelSingular;
			return this.trashCount.count + " " + labelMultiple;
		}
		return "";
	}

	@Override
	public final void refreshPages(final Integer enhancedPos) {
		// A null position drops every cached adapter, so each page builds a new one on its next
		// bind.
		super.refreshPages(enhancedPos);
		if (enhancedPos != null)
			adapterCache.remove(enhancedPos);
		else
			adapterCache.clear();
	}

	@Override
	public final int getCurrentPosition() {
		return mainPageIndex;
	}

	@Override
	public final CharSequence getPageTitle(final int enhancedPos) {
		String v = "";
		try {
			// Only the main page gets the filter suffix, and only when its handler is a
			// MovieAdapter with a non-empty filter. For example, the filter "news" turns the title
			// "Films" into "Films (news)".
			if (enhancedPos == mainPageIndex && this.getCurrentHandler() != null && this.getCurrentHandler() instanceof MovieAdapter) {
				final String currentFilter = ((MovieAdapter) this.getCurrentHandler()).queryFilter;
				if (currentFilter != null && currentFilter.length() > 0)
					v = " (" + currentFilter + ")";
			}

			final Context c = this.activity;

			if (enhancedPos == 0)
				return c.getString(R.string.trash) + v;
			if (enhancedPos == 1)
				return c.getString(R.string.all) + v;

			if (this.locations != null) {
				// Positions beyond the known paths skip this block and get an empty title.
				if (this.locations.paths.size() > enhancedPos - 2) {
					final String path = this.locations.paths.get(enhancedPos - 2);
					String folderName;
					// With check_shortpath off, the movie dir is stripped and the text after the
					// first slash is kept. For example, dir "/media/hdd/movie" and path
					// "/media/hdd/movie/series/a/" give "/series/a/", then "/series/a", then
					// "series/a". With it on (the default), only the segment after the last slash
					// is kept.
					if (!SettingsStore.getInstance(activity).getBoolean2("check_shortpath", true)) {
						final String movieDir = AppHelper.getInstance(activity).getMovieDir(false);
						folderName = path.replace(movieDir, "").replace(movieDir + "/", "");
						if (folderName.endsWith("/")) {
							folderName = folderName.substring(0, folderName.length() - 1);
						}
						if (folderName.contains("/")) {
							folderName = folderName.substring(folderName.indexOf("/") + 1);
						}
					}
					else {
						folderName = LocationList.normalize(path, false);
						final String movieDir = AppHelper.getInstance(activity).getMovieDir(false);
						if (folderName.startsWith(movieDir)) {
							folderName = folderName.replace(movieDir, "");
						}
						else if (folderName.startsWith("")) {
							folderName = folderName.replace("", "");
						}

						if (folderName.contains("/")) {
							folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
						}
					}

					// A name that ends up blank, such as a path equal to the movie dir, shows the
					// default-folder label.
					if (folderName == null || folderName.trim().length() == 0)
						return c.getString(R.string.movies_default_folder) + v;

					return folderName + v;
				}
			}
		} catch (final Exception e) {
			return "";
		}
		return "";
	}

	@Override
	public final int getLabelId() {
		return R.id.label_row_movie;
	}

	@Override
	public final int getItemViewId() {
		return R.id.movie_row;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main_movie_list;
	}

	@Override
	public final void onPageSelected(final int position) {
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent event) {
		// Events are ignored unless a host exists and its isSameFragmentClass check passes.
		if (this.host != null && this.host.isSameFragmentClass()) {
			if ("MOVIE_DATA_AVAILABLE".equals(event.getPropertyName())) {
				this.activity.runOnUiThread(new RefreshRunnable(this, 0));
			} else if ("MOVIES_COUNT_ALL".equals(event.getPropertyName())) {
				this.allMoviesCount = (MovieCount) event.getNewValue();
				// Each count update is followed by a MOVIES_COUNT_REFRESHED broadcast with a null
				// value.
				AppHelper.getInstance(this.activity).runInBackground(null, "MOVIES_COUNT_REFRESHED");
			} else if ("CLEAR_LIST_CACHE".equals(event.getPropertyName())) {
				// The value is expected to look like "Movies_3", which evicts page 3. The text
				// after the first underscore is parsed, so a value with no underscore parses the
				// whole string and throws NumberFormatException.
				if (event.getNewValue() != null && ((String) event.getNewValue()).startsWith("Movies"))
					this.refreshPages(Integer.valueOf(((String)event.getNewValue()).substring(((String)event.getNewValue()).indexOf("_")+1)));
			} else if ("MOVIES_COUNT_DEFAULT".equals(event.getPropertyName())) {
				this.defaultCount = (MovieCount) event.getNewValue();
				AppHelper.getInstance(this.activity).runInBackground(null, "MOVIES_COUNT_REFRESHED");
			} else if ("MOVIES_COUNT_TRASH".equals(event.getPropertyName())) {
				this.trashCount = (MovieCount) event.getNewValue();
				AppHelper.getInstance(this.activity).runInBackground(null, "MOVIES_COUNT_REFRESHED");
			} else if ("MOVIES_COUNT_OTHER".equals(event.getPropertyName())) {
				// Stored under MovieCount.index, which formatOtherLabel reads as page position
				// minus 2.
				this.otherCounts.put(((MovieCount) event.getNewValue()).index, (MovieCount) event.getNewValue());
				AppHelper.getInstance(this.activity).runInBackground(null, "MOVIES_COUNT_REFRESHED");
			} else if ("LOCATIONS_DATA_AVAILABLE".equals(event.getPropertyName())) {
				this.locations = (LocationList) event.getNewValue();
				this.activity.runOnUiThread(new RefreshRunnable(this, 1));
			} else if ("MOVIE_FILTER_TAG".equals(event.getPropertyName())) {
				final String newFilter = (String) event.getNewValue();
				boolean refresh = false;
				if (this.getCurrentHandler() != null && this.getCurrentHandler() instanceof MovieAdapter) {
					final String currentFilter = ((MovieAdapter) this.getCurrentHandler()).queryFilter;
					// The page reloads when exactly one of the old and new filters is null, or
					// when both are set and differ; two nulls leave it alone.
					if (currentFilter == null && newFilter != null || currentFilter != null && newFilter == null)
						refresh = true;

					if (!refresh && currentFilter != null && newFilter != null) {
						if (!currentFilter.equals(newFilter)) {
							refresh = true;
						}
					}
					if (refresh) {
						((MovieAdapter) this.getCurrentHandler()).queryFilter = newFilter;
						this.getCurrentHandler().setCurrentPage(mainPageIndex);
					}
				}
			} else if ("MOVIE_DELETED".equals(event.getPropertyName())) {
				if (this.getCurrentHandler() != null) {
					this.getCurrentHandler().setCurrentPage(mainPageIndex);
					// After a delete, the main page and the All page (handler 1) both reload their
					// cursors.
					if (this.getHandler(1) != null)
						this.getHandler(1).setCurrentPage(1);
				}
			}
			else if ("MOVIE_LOCATION_CURSOR_REFRESH".equals(event.getPropertyName())) {
				if (this.getCurrentHandler() != null)
					this.getCurrentHandler().setCurrentPage(mainPageIndex);
			} else if ("VIEWSETTINGS_CHANGED".equals(event.getPropertyName())) {

				// Clears the cache, then detaches adapters from the current view and from the
				// views with ids mainPageIndex - 1 and + 1. The following bindPage calls then see
				// no adapter and build new ones under the new view settings.
				this.refreshPages(null);
				if (this.pager != null) {
					if (this.pager.findViewById(mainPageIndex - 1) != null)
						((RecyclerView) this.pager.findViewById(mainPageIndex - 1)).setAdapter(null);

					if (this.getCurrentView() != null) {
						((RecyclerView) this.getCurrentView()).setAdapter(null);
					}

					if (this.pager.findViewById(mainPageIndex + 1) != null)
						((RecyclerView) this.pager.findViewById(mainPageIndex + 1)).setAdapter(null);

					this.refreshPage(true, true);
				}
			} else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(event.getPropertyName())) {
				// A receiver switch drops every cached adapter before the refresh runnable runs.
				this.refreshPages(null);
				this.activity.runOnUiThread(new RefreshRunnable(this, 2));
			}
		}
	}

	@Override
	public final void refreshCurrent(final boolean force) {
		// Picks the update task from the static mainPageIndex: the trash dir for 0, all movies for
		// 1 (null dir, last flag true), the movie dir for 2, and otherwise the location path at
		// index minus 2, skipped if out of range. A MovieLinkTask is queued in every case.
		if (mainPageIndex == 0) {
			final String trash = AppHelper.getInstance(DreamFragment.activity).getTrashDir();
			TaskManager.getInstance(this.activity).addTask(new MovieUpdateTask("Movie Update Trash", trash, 4, false));

		} else if (mainPageIndex == 1)
			TaskManager.getInstance(this.activity).addTask(new MovieUpdateTask("Movie Update All", null, 4, true));

		else if (mainPageIndex == 2) {
			final String movieDir = AppHelper.getInstance(DreamFragment.activity).getMovieDir(true);
			TaskManager.getInstance(this.activity).addTask(new MovieUpdateTask("Movie Update " + movieDir, movieDir, 4, false));
		}

		else {
			// Locations are fetched again here instead of using this.locations.
			final LocationList locations = AppHelper.getInstance(DreamFragment.activity).getLocations(null, true, false);
			if (locations.paths.size() > mainPageIndex - 2) {
				final String path = locations.paths.get(mainPageIndex - 2);
				TaskManager.getInstance(this.activity).addTask(new MovieUpdateTask("Movie Update " + path, path, 4, false));
			}
		}

		TaskManager.getInstance(this.activity).addTask(new MovieLinkTask(4, true, true, false));
	}

	@Override
	public final void updateCurrent() {
		// Without locations the pager shows 3 pages; with 4 paths it shows 6. The pager is
		// notified only when the count changes.
		int count = 3;
		if (this.locations != null)
			count = this.locations.paths.size() + 2;
		if (count != this.count) {
			this.count = count;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final void bindPage(final View v, final boolean force, final int enhancedPos, final boolean manualUpdate) {
		final int layout;
		// The All page uses the grouped row layout; every other page uses the simple one.
		if (enhancedPos == 1)
			layout = R.layout.movie_item_grouped;
		else
			layout = R.layout.movie_item_simple;

		final RecyclerView av = (RecyclerView) v;

		// Reuse the cached adapter of this page unless a reload is forced
		RecyclerView.Adapter handler = av.getAdapter();
		final String name = "Movies";
		// A cached adapter is used only when the view has none and no reload is forced; its label
		// is then hidden.
		if (handler == null && adapterCache.containsKey(enhancedPos) && !force) {
			handler = adapterCache.get(enhancedPos);
			if (this.getLabel(enhancedPos) != null)
				this.getLabel(enhancedPos).setVisibility(View.GONE);
		}

		MovieAdapter movieHandler;

		// A forced bind always builds a new adapter and replaces the cache entry for this
		// position.
		if (handler == null || force) {
			final MovieDiffCallback staticDialog = new MovieDiffCallback();

			movieHandler = new MovieAdapter(this.activity, layout, this.activity, this.host, av, null, null, name, staticDialog, manualUpdate, false, this, enhancedPos);

			adapterCache.put(enhancedPos, movieHandler);
		} else {
			movieHandler = (MovieAdapter) handler;

			((StatefulRecyclerView) av).onSaveInstanceState();

			// A reused adapter drops its cache and reloads after the list state is saved.
			movieHandler.clearCache();
			movieHandler.reloadPage(null, null, manualUpdate);
		}

		// Registering lets getHandler and getCurrentHandler find this page's adapter.
		this.registerHandler(movieHandler, enhancedPos);


		av.setLayoutManager(new StatefulLayoutManager(activity));

		av.setAdapter(movieHandler);

		av.setHasFixedSize(false);
		av.setItemAnimator(null);

		this.anchorPopup(v, pager);

		// Views are rebound, so the divider is added only once per view.
		if (av.getItemDecorationCount() == 0)
			av.addItemDecoration(new DividerItemDecoration(av.getContext(), DividerItemDecoration.VERTICAL));


		// When the current handler shows a group chip, a SHOW_BOTTOM_CHIP message is broadcast.
		if (this.getCurrentHandler() != null && ((MovieAdapter) this.getCurrentHandler()).groupChip != null && this.activity != null)
			AppHelper.getInstance(activity).runInBackground(this.activity.getString(R.string.message_movie_chip_on_all), "SHOW_BOTTOM_CHIP");
	}

	@Override
	public final void setCurrentItem(int enhancedPos, boolean smoothScroll) {
		// Any group chip is cleared before the page switch.
		if (this.getCurrentHandler() != null && this.getCurrentHandler() instanceof MovieAdapter && ((MovieAdapter) this.getCurrentHandler()).groupChip != null)
			((MovieAdapter) this.getCurrentHandler()).clearChip();

		super.setCurrentItem(enhancedPos, smoothScroll);

		// If no data available yet, force refresh cursor
		if (this.getCurrentHandler() != null && this.getCurrentHandler().getCount() == 0)
			this.getCurrentHandler().setCurrentPage(enhancedPos);
	}

	@Override
	public final void setPosition(int position) {
		// Writes the static field, so it changes the main page for every instance and for the next
		// constructor call.
		mainPageIndex=position;
	}
}
