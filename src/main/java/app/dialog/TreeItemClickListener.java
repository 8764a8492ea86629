/*
 * Forwards a tree node click to LocationsTreeDialog. A non-null value is cast to
 * IconTreeItemHolderDialog.IconTreeItemDialog and passed to onItemSelected. The dialog is then
 * dismissed whether or not a value was given, and any dismiss failure is ignored.
 */
package app.dialog;

import com.unnamed.b.atv.model.TreeNode;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

public final class TreeItemClickListener implements TreeNode.TreeNodeClickListener {
    public final LocationsTreeDialog owner;

    public TreeItemClickListener(LocationsTreeDialog frag) {
        owner = frag;
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        LocationsTreeDialog dlg = owner;
        if (value != null)
            dlg.onItemSelected((IconTreeItemHolderDialog.IconTreeItemDialog) value);
        try {
            dlg.dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
