/*
 * Gives icon clicks the same toggle as the arrow: the holder's node collapses if expanded and
 * expands otherwise, so the icon and arrow of a dialog row behave alike.
 */
package de.zenrotec.dreamepg.treeview;

import android.view.View;

public final class IconTreeItemHolderDialogClickListener implements View.OnClickListener {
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

    public IconTreeItemHolderDialogClickListener(IconTreeItemHolderDialog holder) {
        this.holder = holder;
    }
}
