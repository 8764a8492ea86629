/*
 * Turns expanding a menu item into a checkbox toggle. The new checked state goes into holder.extra
 * for index 0, or into holder.data for any other index, where PopupDismissListener reads it. Both
 * callbacks return false, so the item is never actually expanded or collapsed.
 */
package app.flags;

import app.dialog.MenuClickListener;

import android.view.MenuItem;

public final class MenuExpandListener implements MenuItem.OnActionExpandListener {
    public final int index;
    public final MenuClickListener holder;

    public MenuExpandListener(MenuClickListener holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        switch (index) {
            default:
                return false;
            case 0:
                break;
        }
        return false;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        switch (index) {
            default:
                item.setChecked(item.isChecked() ^ true);
                ((boolean[])holder.data)[0] = item.isChecked();
                return false;
            case 0:
                break;
        }
        item.setChecked(item.isChecked() ^ true);
        ((boolean[])holder.extra)[0] = item.isChecked();
        return false;
    }
}
