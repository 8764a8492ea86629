/*
 * Runnable posted with a MoviePagerAdapter and an action code. Code 0 announces REFRESH_FINISHED
 * and re-applies the page index to the current page handler and its two neighbours. Code 1 updates
 * the current page and notifies the adapter that its data changed. Any other code reloads the page
 * through refreshPage(true, true).
 */
package app.movie;

import app.epg.AppHelper;

import app.epg2.EpgPagerAdapter;

import epg.single.EpgSingleFragment;

public final class RefreshRunnable implements Runnable {
  public final int action;
  public final MoviePagerAdapter adapter;

  public RefreshRunnable(MoviePagerAdapter moviePagerAdapter, int i) {
    this.action = i;
    this.adapter = moviePagerAdapter;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        // Uses the adapter through its EpgPagerAdapter type for the handler lookups and the page
        // count.
        EpgPagerAdapter epgPagerAdapter = this.adapter;
        AppHelper.getInstance(epgPagerAdapter.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
        if (epgPagerAdapter.getCurrentHandler() != null) {
          // Each neighbour is only touched when its index lies between 0 and count-1 and it
          // already has a handler. For example, mainPageIndex 0 skips the left neighbour.
          if (MoviePagerAdapter.mainPageIndex - 1 >= 0) {
            if (epgPagerAdapter.getHandler(MoviePagerAdapter.mainPageIndex - 1) != null) {
              epgPagerAdapter.getHandler(MoviePagerAdapter.mainPageIndex - 1).setCurrentPage(MoviePagerAdapter.mainPageIndex - 1);
            }
          }
          epgPagerAdapter.getCurrentHandler().setCurrentPage(MoviePagerAdapter.mainPageIndex);
          if (MoviePagerAdapter.mainPageIndex + 1 < epgPagerAdapter.count) {
            if (epgPagerAdapter.getHandler(MoviePagerAdapter.mainPageIndex + 1) != null) {
              epgPagerAdapter.getHandler(MoviePagerAdapter.mainPageIndex + 1).setCurrentPage(MoviePagerAdapter.mainPageIndex + 1);
              return;
            }
            return;
          }
          return;
        }
        return;
      case 1:
        MoviePagerAdapter moviePagerAdapter = this.adapter;
        moviePagerAdapter.updateCurrent();
        moviePagerAdapter.notifyDataSetChanged();
        return;
      default:
        MoviePagerAdapter moviePagerAdapter2 = this.adapter;
        moviePagerAdapter2.refreshPage(true, true);
        return;
    }
  }
}
