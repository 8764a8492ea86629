/*
 * Adapts one target object to two callbacks, bottom-sheet setup and toolbar menu clicks.
 * setupBottomSheet finds the target's ViewPagerBottomSheetBehavior and queues a runnable with
 * argument 1 on DreamFragment.activity's UI thread, while onMenuItemClick hands the item to the
 * dialog's activity. Each path casts target without checking, so the caller must pair the target
 * with the callback it will trigger.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import app.dialog.ItemInfoDialog;

import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.autotimer2.TimerEditFragment;
import app.iptv.model.ChannelItem;
import app.sheet.BehaviorRunnable;
import app.ui3.BottomSheetSetup;
import app.ui3.DreamFragment;

import vpbs.ViewPagerBottomSheetBehavior;

public final class CallbackDispatcher implements BottomSheetSetup, Toolbar.OnMenuItemClickListener {

    /**
     * Chooses the target's type in setupBottomSheet: 0 means a DetailFragment and any other value
     * a TimerEditFragment; onMenuItemClick ignores it.
     */
    public final int kind;

    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void setupBottomSheet() {
        switch (kind) {
            case 0: {
                ChannelItem selectedItem = DetailFragment.selectedEvent;
                DetailFragment detailFragment = (DetailFragment) target;
                ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) detailFragment.rootView.findViewById(R.id.detail_bottom_sheet_layout));
                // runOnUiThread makes the sheet change happen on the UI thread even when setup is
                // called from elsewhere.
                DreamFragment.activity.runOnUiThread(new SheetStateRunnable(detailFragment, behavior,  1));
                return;
            }
            default: {
                ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) ((TimerEditFragment) target).rootView.findViewById(R.id.bottom_sheet));
                DreamFragment.activity.runOnUiThread(new BehaviorRunnable(behavior, 1));
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled;
        int noAction = ItemInfoDialog.NO_ACTION;
        ItemInfoDialog itemInfoDialog = (ItemInfoDialog) target;
        // With no activity the click is reported unhandled; otherwise the dialog closes only when
        // the activity handles the item, so an unhandled item leaves it open.
        if (itemInfoDialog.findActivity() != null) {
            handled = itemInfoDialog.findActivity().onOptionsItemSelected(menuItem);
            if (handled) {
                itemInfoDialog.dismiss();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
