/*
 * Turns a pull-to-refresh gesture into a call on the owning fragment.
 */
package app.ui3;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import epg.loader.EpgMagazineFragment;
import app.epg.timeline.EpgTimelineFragment;
import ui.epg.EpgNowFragment;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final DreamFragment owner;

   public SwipeRefreshListener(DreamFragment dreamFragment) {
      this.owner = dreamFragment;
   }

   public final void onRefresh() {
      DreamFragment dreamFragment = this.owner;
      // The spinner is kept showing, then confirmDelete gets true only when the owner is an EPG
      // now, timeline or magazine fragment, and false for any other fragment.
      dreamFragment.swipeRefresh.setRefreshing(true);
      dreamFragment.confirmDelete(dreamFragment instanceof EpgNowFragment || dreamFragment instanceof EpgTimelineFragment || dreamFragment instanceof EpgMagazineFragment);
   }
}
