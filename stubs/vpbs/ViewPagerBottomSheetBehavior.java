// Stand-in for ViewPagerBottomSheetBehavior (vpbs, not served by any registry): a material BottomSheetBehavior whose nested scrolling child is the scrolling view of the ViewPager's
// current page. The behavior finds that child on each layout of the sheet; app.pager.PagerHelper turns nested
// scrolling off on the other pages and lays the sheet out again when the page changes.
package vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public WeakReference<V> sheetRef;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        this.sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /** Lays the sheet out again, so that the scrolling child is looked up anew. */
    public void invalidateScrollingChild() {
        V sheet = this.sheetRef != null ? this.sheetRef.get() : null;
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }
}
