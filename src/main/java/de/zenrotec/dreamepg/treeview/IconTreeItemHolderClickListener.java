/*
 * Handles clicks on an IconTreeItemHolder's icon exactly as the arrow listener does, passing the
 * holder's current tree item to AppHelper's runInBackground with the same TREE_ARROW_CLICK tag.
 */
package de.zenrotec.dreamepg.treeview;

import app.epg.AppHelper;

import android.view.View;

public final class IconTreeItemHolderClickListener implements View.OnClickListener {
    public final IconTreeItemHolder holder;

    @Override
    public final void onClick(View view) {
        IconTreeItemHolder target = holder;
        AppHelper.getInstance(IconTreeItemHolder.getIconContext(target)).runInBackground(IconTreeItemHolder.getTreeItem(target), "TREE_ARROW_CLICK");
    }

    public IconTreeItemHolderClickListener(IconTreeItemHolder holder) {
        this.holder = holder;
    }
}
