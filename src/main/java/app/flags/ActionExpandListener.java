/*
 * Toggles a menu item's checked state when its action view is asked to expand, and copies the new
 * state into element 0 of a shared boolean array that other listeners can read. Codes 0, 1 and any
 * other code behave the same, and collapse changes nothing.
 */
package app.flags;

import android.view.MenuItem;

public final class ActionExpandListener implements MenuItem.OnActionExpandListener {

    public final int kind;
    /**
     * One-element array supplied by the creator; each expand overwrites element 0 with the item's
     * checked state after the toggle.
     */
    public final boolean[] flag;

    public ActionExpandListener(boolean[] value, int code) {

        kind = code;
        flag = value;

    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

        switch (kind) {

            case 0:

                item.setChecked(!item.isChecked());
                flag[0] = item.isChecked();


                break;

            case 1:

                item.setChecked(!item.isChecked());
                flag[0] = item.isChecked();


                break;

            default:

                item.setChecked(!item.isChecked());
                flag[0] = item.isChecked();
                // Returning false from the expand callback keeps the action view from expanding,
                // so each tap acts only as a checkbox toggle.
                return false;

        }

        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {


        switch (kind) {

            case 0:

                break;

            case 1:

                break;

            default:
                return false;

        }

        return false;
    }

}
