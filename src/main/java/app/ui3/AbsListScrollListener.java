/*
 * Forwards each AbsListView scroll event to the host fragment, along with the two views it was
 * built with, so the host can react to the first visible position and the visible item count.
 */
package app.ui3;

import android.view.View;
import android.widget.AbsListView;

public final class AbsListScrollListener implements AbsListView.OnScrollListener {
   public final View bottomView;
   public final DreamFragment host;
   public final View topView;

   public AbsListScrollListener(DreamFragment handler, View top, View bottom) {
      this.host = handler;
      this.topView = top;
      this.bottomView = bottom;
   }

   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      this.host.onListScrolled(this.topView, this.bottomView, firstVisibleItem, visibleItemCount);
   }

   /**
    * Scroll state changes are ignored; only position updates are forwarded.
    */
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
