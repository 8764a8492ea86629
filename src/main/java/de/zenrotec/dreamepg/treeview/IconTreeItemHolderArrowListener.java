/*
 * Handles clicks on an IconTreeItemHolder's arrow by handing the holder's current tree item,
 * tagged TREE_ARROW_CLICK, to runInBackground on the AppHelper instance for the holder's context.
 */
package de.zenrotec.dreamepg.treeview;

import app.epg.AppHelper;

import android.view.View;

public final class IconTreeItemHolderArrowListener implements View.OnClickListener {
    public final IconTreeItemHolder holder;

    @Override
    public final void onClick(View view) {
        IconTreeItemHolder target = holder;
        AppHelper.getInstance(IconTreeItemHolder.getArrowContext(target)).runInBackground(IconTreeItemHolder.getTreeItem(target), "TREE_ARROW_CLICK");
    }

    public IconTreeItemHolderArrowListener(IconTreeItemHolder holder) {
        this.holder = holder;
    }
}
