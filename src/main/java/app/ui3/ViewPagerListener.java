/*
 * Couples the host fragment's pull-to-refresh to ViewPager paging.
 */
package app.ui3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerListener implements ViewPager.OnPageChangeListener {
   public final DreamFragment host;
   public final View view;

   public ViewPagerListener(DreamFragment handler, View currentView) {
      this.host = handler;
      this.view = currentView;
   }

   public final void onPageScrollStateChanged(int state) {
      DreamFragment dreamFragment = this.host;
      // State 0 is the idle state: once paging stops, the host re-evaluates refresh for the stored
      // view. While dragging or settling, refresh is disabled so that a horizontal swipe is not
      // taken as a pull.
      if (state == 0) {
         dreamFragment.updateSwipeRefresh(this.view);
      } else {
         dreamFragment.setSwipeRefreshEnabled(false);
      }
   }

   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public final void onPageSelected(int newPos) {
   }
}
