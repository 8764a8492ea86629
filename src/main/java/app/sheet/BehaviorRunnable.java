package app.sheet;

import vpbs.ViewPagerBottomSheetBehavior;

/**
 * Bottom sheet state change to run on the UI thread. Kind 1 expands a collapsed sheet (state 4 to
 * 3); kind 2 collapses it (state 4).
 */
public final class BehaviorRunnable implements Runnable {
    public final ViewPagerBottomSheetBehavior behavior;
    public final int kind;

    public BehaviorRunnable(ViewPagerBottomSheetBehavior behavior, int kind) {
        this.behavior = behavior;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (behavior.getState() == 4) {
                    behavior.setState(3);
                }
                return;
            default:
                behavior.setState(4);
                return;
        }
    }
}
