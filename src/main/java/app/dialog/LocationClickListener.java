/*
 * Copies the clicked tree node's subtitle, its path, into the owner dialog's location field.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

public final class LocationClickListener implements TreeNode.TreeNodeClickListener {

    public final MovieDirDialog owner;

    public LocationClickListener(MovieDirDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Tree values must be IconTreeItemDialog, and owner.view must already be inflated by
        // onCreateDialog, or this click throws.
        IconTreeItemHolderDialog.IconTreeItemDialog iconNode = (IconTreeItemHolderDialog.IconTreeItemDialog) value;

        TextView textTextview = (TextView) owner.view.findViewById(R.id.edittext_location);
        textTextview.setText(iconNode.subtitle);
    }

}
