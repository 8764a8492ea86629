package app.detail;

/**
 * Sets the height of the detail cover on the UI thread; target is the DetailFragment and value
 * the new height.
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
            default:
                return;
        }
    }
}
