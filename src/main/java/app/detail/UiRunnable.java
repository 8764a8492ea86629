package app.detail;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * kind fixes how target is cast: 0 DetailFragment, 1 FontCallback, and any other value
 * SideSheetBehavior. value is passed along in each case.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public UiRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        target = obj;
        value = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DetailFragment detailFragment = (DetailFragment) target;
                detailFragment.coverView.getLayoutParams().height = value;
                // Changing layout params alone does not resize the view; requestLayout is needed.
                detailFragment.coverView.requestLayout();
                return;
            case 1:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, value);
                return;
            default:
                SideSheetBehavior.b((SideSheetBehavior) target, value);
                return;
        }
    }
}
