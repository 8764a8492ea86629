/*
 * Toggles the expansion of the holder's tree node when its arrow is clicked: an expanded node is
 * collapsed and any other is expanded, through the holder's tree view.
 */
package de.zenrotec.dreamepg.treeview;

import android.view.View;

public final class IconTreeItemHolderDialogArrowListener implements View.OnClickListener {
    public final IconTreeItemHolderDialog holder;

    @Override
    public final void onClick(View view) {
        IconTreeItemHolderDialog item = holder;
        if (item.treeItem.node.isExpanded()) {
            item.getTreeView().collapseNode(item.treeItem.node);
        } else {
            item.getTreeView().expandNode(item.treeItem.node);
        }
    }

    public IconTreeItemHolderDialogArrowListener(IconTreeItemHolderDialog holder) {
        this.holder = holder;
    }
}
