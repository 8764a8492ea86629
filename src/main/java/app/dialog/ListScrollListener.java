/*
 * Receives list scroll callbacks and carries a mode number chosen by whoever creates it; the
 * list-select dialog passes 0. Both callbacks only read the mode and return, so attaching this
 * listener leaves the list's scrolling as it is.
 */
package app.dialog;

import android.widget.AbsListView;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    /**
     * Held only for the callbacks to read.
     */
    public final int mode;

    public ListScrollListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int mode = this.mode;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int mode = this.mode;
    }

    private final void onFirstVisibleScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final void onVisibleItemsScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final void onTotalItemsScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final void onStateIdle(AbsListView absListView, int scrollState) {
    }

    private final void onStateTouch(AbsListView absListView, int scrollState) {
    }

    private final void onStateFling(AbsListView absListView, int scrollState) {
    }
}
