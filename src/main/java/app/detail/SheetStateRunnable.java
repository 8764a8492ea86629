/*
 * Changes the detail bottom sheet's state when run, and only if the fragment's bottomSheetEnabled
 * flag is set. Kind 0 toggles between states 4 and 3. Any other kind only moves the sheet from 4
 * to 3.
 */
package app.detail;

import app.iptv.model.ChannelItem;

import vpbs.ViewPagerBottomSheetBehavior;

public final class SheetStateRunnable implements Runnable {
    public final ViewPagerBottomSheetBehavior behavior;
    public final int kind;
    public final DetailFragment owner;

    public SheetStateRunnable(DetailFragment detailFragment, ViewPagerBottomSheetBehavior viewPagerBottomSheetBehavior, int i) {
        this.kind = i;
        owner = detailFragment;
        behavior = viewPagerBottomSheetBehavior;
    }

    @Override
    public final void run() {
        ViewPagerBottomSheetBehavior viewPagerBottomSheetBehavior = behavior;
        DetailFragment detailFragment = owner;
        ChannelItem channelItem;
        switch (kind) {
            case 0:
                channelItem = DetailFragment.selectedEvent;
                detailFragment.getClass();
                // The state is read when the runnable executes, not when it was created, so the
                // toggle follows the sheet's latest state. States other than 3 and 4 are left
                // unchanged.
                int i = viewPagerBottomSheetBehavior.getState();
                if (i == 4 && detailFragment.bottomSheetEnabled) {
                    viewPagerBottomSheetBehavior.setState(3);
                    return;
                } else if (i == 3 && detailFragment.bottomSheetEnabled) {
                    viewPagerBottomSheetBehavior.setState(4);
                    return;
                } else {
                    return;
                }
            default:
                channelItem = DetailFragment.selectedEvent;
                detailFragment.getClass();
                // This is the one-way version: a sheet already in state 3 stays there, and nothing
                // happens when the flag is off.
                if (viewPagerBottomSheetBehavior.getState() == 4 && detailFragment.bottomSheetEnabled) {
                    viewPagerBottomSheetBehavior.setState(3);
                    return;
                }
                return;
        }
    }
}
