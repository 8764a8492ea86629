/*
 * Draws a divider drawable taken from the theme between RecyclerView items and reserves space for
 * it. The constructor fixes orientation at 1, so the vertical path is taken. getItemOffsets and
 * onDraw both use the intrinsic size, so each drawn line lands inside its reserved gap.
 */
package app.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = {16843284};
    public final Drawable divider;
    public final Rect tempRect = new Rect();
    public final int orientation;

    public ListDividerDecoration(Context context) {
        // The styled-attribute array is recycled once the drawable is read. If the theme lacks the
        // attribute, divider is null, which turns off both offsets and drawing.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        orientation = 1;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (divider == null) {
            rect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            // Vertical lists get a gap below each item equal to the divider's intrinsic height,
            // for example 2 px, which onDraw fills.
            rect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getLayoutManager() != null && divider != null) {
            int i;
            int i2 = 0;
            int i3;
            int childCount;
            View childAt;
            int round;
            if (orientation == 1) {
                canvas.save();
                // With clipToPadding, the divider spans only the padded content width and the
                // canvas is clipped to the padded area. Otherwise it spans from 0 to the full
                // width.
                if (recyclerView.getClipToPadding()) {
                    i2 = recyclerView.getPaddingLeft();
                    i = recyclerView.getWidth() - recyclerView.getPaddingRight();
                    canvas.clipRect(i2, recyclerView.getPaddingTop(), i, recyclerView.getHeight() - recyclerView.getPaddingBottom());
                } else {
                    i = recyclerView.getWidth();
                }
                // No divider below the last child
                childCount = recyclerView.getChildCount() - 1;
                for (i3 = 0; i3 < childCount; i3++) {
                    childAt = recyclerView.getChildAt(i3);
                    recyclerView.getDecoratedBoundsWithMargins(childAt, tempRect);
                    // Adding the rounded translation keeps dividers attached to moving items. For
                    // example, bottom 120 and translationY 4.6 give 125, so a 2 px divider is
                    // drawn from 123 to 125.
                    round = Math.round(childAt.getTranslationY()) + tempRect.bottom;
                    divider.setBounds(i2, round - divider.getIntrinsicHeight(), i, round);
                    divider.draw(canvas);
                }
                canvas.restore();
                return;
            }
            canvas.save();
            // Other orientations mirror this across the height, using right edges and intrinsic
            // width, and draw after every child including the last.
            if (recyclerView.getClipToPadding()) {
                i2 = recyclerView.getPaddingTop();
                i = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                canvas.clipRect(recyclerView.getPaddingLeft(), i2, recyclerView.getWidth() - recyclerView.getPaddingRight(), i);
            } else {
                i = recyclerView.getHeight();
            }
            childCount = recyclerView.getChildCount();
            for (i3 = 0; i3 < childCount; i3++) {
                childAt = recyclerView.getChildAt(i3);
                recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(childAt, tempRect);
                round = Math.round(childAt.getTranslationX()) + tempRect.right;
                divider.setBounds(round - divider.getIntrinsicWidth(), i2, round, i);
                divider.draw(canvas);
            }
            canvas.restore();
        }
    }
}
