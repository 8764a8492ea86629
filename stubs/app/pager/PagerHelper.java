// Stand-in for ViewPagerBottomSheetBehavior (vpbs, not served by any registry): joins a ViewPager inside a bottom sheet to the sheet's ViewPagerBottomSheetBehavior. Only the current
// page keeps nested scrolling, so the behavior follows that page's scrolling view.
package app.pager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import vpbs.ViewPagerBottomSheetBehavior;

public final class PagerHelper {
    /** Views whose nested scrolling this helper turned off; only these are turned on again. */
    public static final Set<View> disabled = Collections.newSetFromMap(new WeakHashMap<>());

    public static void setup(final ViewPager pager) {
        final ViewPagerBottomSheetBehavior behavior = findBehavior(pager);
        if (behavior == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pager.post(() -> followCurrentPage(pager, behavior));
            }
        });
        pager.post(() -> followCurrentPage(pager, behavior));
    }

    public static ViewPagerBottomSheetBehavior findBehavior(View view) {
        View current = view;
        while (current != null) {
            ViewGroup.LayoutParams params = current.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return (ViewPagerBottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** The page whose left edge is nearest to the place of the current item is the current page. */
    public static void followCurrentPage(ViewPager pager, ViewPagerBottomSheetBehavior behavior) {
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
        int target = pager.getPaddingLeft() + pager.getCurrentItem() * pageWidth;
        View currentPage = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - target);
            if (distance < best) {
                best = distance;
                currentPage = child;
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                setNestedScrolling(child, child == currentPage);
            }
        }
        behavior.invalidateScrollingChild();
    }

    public static void setNestedScrolling(View view, boolean enabled) {
        if (enabled && disabled.remove(view)) {
            ViewCompat.setNestedScrollingEnabled(view, true);
        } else if (!enabled && ViewCompat.isNestedScrollingEnabled(view)) {
            ViewCompat.setNestedScrollingEnabled(view, false);
            disabled.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
