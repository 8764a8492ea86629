/*
 * Forwards a checkbox click to the holder's onCheckboxClicked, passing the holder's own checkbox
 * read through the static accessor; of the constructor arguments, only the holder is kept.
 */
package de.zenrotec.dreamepg.treeview;

import android.view.View;

public final class IconTreeItemHolderSelectableClickListener implements View.OnClickListener {
    public final IconTreeItemHolderSelectable holder;

    @Override
    public final void onClick(View view) {
        IconTreeItemHolderSelectable item = holder;
        item.onCheckboxClicked(IconTreeItemHolderSelectable.getCheckbox(item));
    }

    public IconTreeItemHolderSelectableClickListener(IconTreeItemHolderSelectable holder, IconTreeItemHolderSelectable.IconTreeItemSelectable iconTreeItem) {
        this.holder = holder;
    }
}
