/*
 * Forwards RecyclerView scroll events to the host fragment, along with its two views, the first
 * visible position and the layout manager's item count.
 */
package app.ui3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
   public final View bottomView;
   public final DreamFragment host;
   public final View topView;

   public RecyclerScrollListener(DreamFragment handler, View top, View bottom) {
      this.host = handler;
      this.topView = top;
      this.bottomView = bottom;
   }

   public final void onScrolled(RecyclerView view, int dx, int dy) {
      // The cast requires a StatefulLayoutManager; any other layout manager throws
      // ClassCastException.
      int firstVisibleItem = ((StatefulLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
      int visibleItemCount = view.getLayoutManager().getItemCount();
      this.host.onListScrolled(this.topView, this.bottomView, firstVisibleItem, visibleItemCount);
   }
}
