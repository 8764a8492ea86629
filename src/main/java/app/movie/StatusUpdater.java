/*
 * Runnable that refreshes a MovieLocationsFragment, choosing its work by mode. Mode 0 writes the
 * current page's size and label into the status title and subtitle and updates the breadcrumb. It
 * reads the shared static startPage, so callers must set that first. Mode 1 reloads locations and
 * refreshes the existing pager adapter. Any other mode reloads locations, rebuilds the location
 * tree and pager adapter, and then runs mode 0.
 */
package app.movie;

import de.zenrotec.dreamepg.R;

import adapters.LocationTree;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.iptv.model.MovieCount;
import app.ui3.DreamFragment;

import android.widget.TextView;

public final class StatusUpdater implements Runnable {
    public final MovieLocationsFragment host;
    public final int mode;

    public StatusUpdater(MovieLocationsFragment movieLocationsFragment, int i) {
        this.mode = i;
        this.host = movieLocationsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MovieLocationsFragment movieLocationsFragment = this.host;
        int i = this.mode;
        switch (i) {
            case 0:
                // Any exception during the update is caught and dropped, leaving the earlier
                // status texts in place.
                try {
                    TextView textView = (TextView) movieLocationsFragment.rootView.findViewById(R.id.movies_status_title);
                    TextView textView2 = (TextView) movieLocationsFragment.rootView.findViewById(R.id.movies_status_subtitle);
                    EpgPagerAdapter epgPagerAdapter = movieLocationsFragment.pageHolder;
                    MoviePagerAdapter moviePagerAdapter2 = null;
                    // Size texts are written only when pageHolder is a MoviePagerAdapter; the
                    // breadcrumb is updated either way.
                    if (epgPagerAdapter != null && (epgPagerAdapter instanceof MoviePagerAdapter)) {
                        moviePagerAdapter2 = (MoviePagerAdapter) epgPagerAdapter;
                    }
                    int page = MovieLocationsFragment.startPage;
                    // Stays empty when the page's count is null, so the title is cleared instead
                    // of keeping another page's size.
                    String str = "";
                    // Page 0 uses trashCount, page 1 allMoviesCount and page 2 defaultCount, each
                    // with its own label method and breadcrumb string; every higher page is a
                    // location page.
                    if (page == 0) {
                        if (moviePagerAdapter2 != null) {
                            if (moviePagerAdapter2.trashCount != null) {
                                str = moviePagerAdapter2.trashCount.getSizeGb() + " GB";
                            }
                            textView.setText(str);
                            textView2.setText(moviePagerAdapter2.formatTrashLabel(movieLocationsFragment.subtitleText, movieLocationsFragment.titleText));
                        }
                        movieLocationsFragment.updateBreadcrumb(DreamFragment.activity.getString(R.string.movies_trash), null);
                    } else if (page == 1) {
                        if (moviePagerAdapter2 != null) {
                            if (moviePagerAdapter2.allMoviesCount != null) {
                                str = moviePagerAdapter2.allMoviesCount.getSizeGb() + " GB";
                            }
                            textView.setText(str);
                            textView2.setText(moviePagerAdapter2.formatAllLabel(movieLocationsFragment.subtitleText, movieLocationsFragment.titleText));
                        }
                        movieLocationsFragment.updateBreadcrumb(DreamFragment.activity.getString(R.string.movies_breadcrumb_root), null);
                    } else if (page == 2) {
                        if (moviePagerAdapter2 != null) {
                            if (moviePagerAdapter2.defaultCount != null) {
                                str = moviePagerAdapter2.defaultCount.getSizeGb() + " GB";
                            }
                            textView.setText(str);
                            textView2.setText(moviePagerAdapter2.formatDefaultLabel(movieLocationsFragment.subtitleText, movieLocationsFragment.titleText));
                        }
                        movieLocationsFragment.updateBreadcrumb(DreamFragment.activity.getString(R.string.movies_default_folder), null);
                    } else {
                        if (moviePagerAdapter2 != null) {
                            // Location pages start after the three fixed pages
                            if (moviePagerAdapter2.otherCounts.get(Integer.valueOf(page - 2)) != null) {
                                // Page 5, for example, reads otherCounts key 3 and location index
                                // 3 for the breadcrumb below.
                                str = ((MovieCount) moviePagerAdapter2.otherCounts.get(Integer.valueOf(page - 2))).getSizeGb() + " GB";
                            }
                            textView.setText(str);
                            // formatOtherLabel receives the raw page number, not the page - 2
                            // index used for the count.
                            textView2.setText(moviePagerAdapter2.formatOtherLabel(MovieLocationsFragment.startPage, movieLocationsFragment.subtitleText, movieLocationsFragment.titleText));
                        }
                        LocationTree locationTree = movieLocationsFragment.locationAdapter;
                        String string = DreamFragment.activity.getString(R.string.movies_default_folder);
                        String locationRoot = AppHelper.getInstance(DreamFragment.activity).getMovieDir(false);
                        // relativeLocation gets the location index, the default folder string and
                        // the movie directory from getMovieDir(false); the location at that same
                        // index is passed alongside.
                        movieLocationsFragment.updateBreadcrumb(locationTree.relativeLocation(MovieLocationsFragment.startPage - 2, string, locationRoot), movieLocationsFragment.locationAdapter.getLocationAtPosition(MovieLocationsFragment.startPage - 2));
                    }
                } catch (Exception unused) {
                }
                return;
            case 1:
                AppHelper.getInstance(DreamFragment.activity).loadLocations(false);
                movieLocationsFragment.pagerAdapter.refreshPage(false, true);
                return;
            default:
                AppHelper.getInstance(DreamFragment.activity).loadLocations(false);
                // collapseTree and refreshPage act on the old adapters before they are replaced
                // below.
                movieLocationsFragment.collapseTree();
                movieLocationsFragment.pagerAdapter.refreshPage(false, true);
                // Both the tree and the pager adapter are recreated after loadLocations has run.
                movieLocationsFragment.locationAdapter = new LocationTree(DreamFragment.activity, false);
                MoviePagerAdapter moviePagerAdapter3 = new MoviePagerAdapter(DreamFragment.activity, movieLocationsFragment);
                movieLocationsFragment.pagerAdapter = moviePagerAdapter3;
                // The new adapter is given startPage before it is attached, and the pager is then
                // set to the same page, so the view returns to the page it was on.
                moviePagerAdapter3.setCurrentItem(MovieLocationsFragment.startPage, false);
                movieLocationsFragment.viewPager.setAdapter(movieLocationsFragment.pagerAdapter);
                movieLocationsFragment.viewPager.setCurrentItem(MovieLocationsFragment.startPage);
                // The title indicator is rebound because the pager now holds a different adapter.
                movieLocationsFragment.titleIndicator.setViewPager(movieLocationsFragment.viewPager);
                // Goes through runOnUiThread so that the mode 0 text updates happen on the UI
                // thread, using the startPage just restored.
                DreamFragment.activity.runOnUiThread(new StatusUpdater(movieLocationsFragment, 0));
                movieLocationsFragment.refreshOnUiThread();
                return;
        }
    }
}
