package de.zenrotec.dreamepg.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that keeps a requested scroll position until its list has items.
 * A page that is laid out before its data has loaded still opens at scrollPosition, moved down by
 * scrollOffset pixels; after that layout the request is cleared.
 */
public class StatefulLayoutManager extends LinearLayoutManager {

    /**
     * Position to show at the next layout that has items, or RecyclerView.NO_POSITION for none.
     */
    public int scrollPosition = RecyclerView.NO_POSITION;

    public int scrollOffset = 0;

    public StatefulLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (this.scrollPosition != RecyclerView.NO_POSITION && state.getItemCount() > 0) {
            // A position past the end is shown as the last item.
            scrollToPositionWithOffset(Math.min(this.scrollPosition, state.getItemCount() - 1), this.scrollOffset);
            this.scrollPosition = RecyclerView.NO_POSITION;
            this.scrollOffset = 0;
        }
        super.onLayoutChildren(recycler, state);
    }
}
