/*
 * Draws the theme's list divider under the children of a RecyclerView and reserves room for it in
 * each item's offsets. The constructor reads android.R.attr.listDivider once from the context's
 * theme and fixes orientation to 1, so only the vertical branches run. getItemOffsets and onDraw
 * share the drawable's intrinsic size: the offset adds that height below each item, and onDraw
 * paints the drawable into exactly that strip.
 */
package app.epg2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Single-attribute array, so the divider is read at index 0 of the returned TypedArray.
     */
    public static final int[] ATTRS = {android.R.attr.listDivider};
    public final Drawable divider;
    /**
     * Scratch rectangle reused for every child in onDraw rather than allocated per child.
     */
    public final Rect bounds;
    public final int orientation;

    public DividerItemDecoration2(Context context) {
        this.bounds = new Rect();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        this.orientation = 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable drawable = this.divider;
        // A theme without a divider reserves no space, and onDraw returns early for the same case.
        if (drawable == null) {
            outRect.set(0, 0, 0, 0);
        } else if (this.orientation == 1) {
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int clipStart;
        int clipEnd;
        if (parent.getLayoutManager() == null) {
            return;
        }
        Drawable drawable = this.divider;
        if (drawable == null) {
            return;
        }
        int orientation = this.orientation;
        Rect rect = this.bounds;
        int index = 0;
        if (orientation == 1) {
            canvas.save();
            // With clipToPadding the divider spans only the padded width and the canvas is clipped
            // to the padded area; otherwise it runs edge to edge.
            if (parent.getClipToPadding()) {
                clipStart = parent.getPaddingLeft();
                clipEnd = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(clipStart, parent.getPaddingTop(), clipEnd, parent.getHeight() - parent.getPaddingBottom());
            } else {
                clipEnd = parent.getWidth();
                clipStart = 0;
            }
            int childCount = parent.getChildCount();
            while (index < childCount) {
                View childAt = parent.getChildAt(index);
                // children tagged "MARKER" get no divider
                if (!"MARKER".equals(childAt.getTag())) {
                    // Children tagged "MARKER" still receive the bottom offset from
                    // getItemOffsets, so their gap is left empty.
                    parent.getDecoratedBoundsWithMargins(childAt, rect);
                    // Bottom edge of the child's decorated bounds, following its vertical
                    // animation offset: for bottom 200 and translationY 3.6 the edge is 204, and a
                    // 2 px divider is drawn from 202 to 204.
                    int round = Math.round(childAt.getTranslationY()) + rect.bottom;
                    drawable.setBounds(clipStart, round - drawable.getIntrinsicHeight(), clipEnd, round);
                    drawable.draw(canvas);
                }
                index++;
            }
            canvas.restore();
            return;
        }
        canvas.save();
        if (parent.getClipToPadding()) {
            clipStart = parent.getPaddingTop();
            clipEnd = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), clipStart, parent.getWidth() - parent.getPaddingRight(), clipEnd);
        } else {
            clipEnd = parent.getHeight();
            clipStart = 0;
        }
        int childCount2 = parent.getChildCount();
        while (index < childCount2) {
            View childAt2 = parent.getChildAt(index);
            // This branch reads bounds through the layout manager, which the early return
            // guarantees is non-null, and applies no MARKER exclusion.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(childAt2, rect);
            int round2 = Math.round(childAt2.getTranslationX()) + rect.right;
            drawable.setBounds(round2 - drawable.getIntrinsicWidth(), clipStart, round2, clipEnd);
            drawable.draw(canvas);
            index++;
        }
        canvas.restore();
    }
}
