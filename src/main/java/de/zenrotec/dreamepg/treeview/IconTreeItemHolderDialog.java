/*
 * Builds a tree row for dialogs from an IconTreeItemDialog, with the same text, icon glyph,
 * leaf-hidden arrow and level-1 line handling as IconTreeItemHolder but using the
 * item_tree_node_dialog layout. Its arrow and icon clicks expand or collapse the node in the tree
 * view itself instead of calling AppHelper. Both listeners read treeItem.node at click time, so
 * createNodeView must have run and the item's node must be assigned first.
 */
package de.zenrotec.dreamepg.treeview;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolderDialog extends TreeNode.BaseNodeViewHolder<IconTreeItemHolderDialog.IconTreeItemDialog> {
    private PrintView arrowView;
    /**
     * Public so the dialog click listeners can read the item, and through it the node, on each
     * click.
     */
    public IconTreeItemDialog treeItem;

    public IconTreeItemHolderDialog(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemDialog value) {
        final View view = LayoutInflater.from(this.context).inflate(getLayout(), null, false);
        ((TextView) view.findViewById(R.id.tree_node_text)).setText(value.text);
        PrintView iconView = view.findViewById(R.id.tree_node_icon);
        iconView.setIconText(this.context.getResources().getString(value.iconTextRes));
        this.arrowView = view.findViewById(R.id.tree_node_arrow);
        this.treeItem = value;
        // Leaves keep the arrow's space but hide it; the arrow listener is still attached below.
        if (node.getChildren().size() == 0) {
            this.arrowView.setVisibility(View.INVISIBLE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }
        this.arrowView.setOnClickListener(new IconTreeItemHolderDialogArrowListener(this));
        iconView.setOnClickListener(new IconTreeItemHolderDialogClickListener(this));
        if (node.getLevel() == 1) {
            view.findViewById(R.id.tree_node_line).setVisibility(View.GONE);
        }
        return view;
    }

    public int getLayout() {
        return R.layout.item_tree_node_dialog;
    }

    @Override
    public void toggle(boolean active) {
        this.arrowView.setIconText(this.context.getResources().getString(active ? R.string.tree_icon_expanded : R.string.tree_icon_collapsed));
    }

    /**
     * Unlike the other item types, this one carries a subtitle; the caller must set node before a
     * row is clicked.
     */
    public static class IconTreeItemDialog {
        public final int iconTextRes;
        public final View view;
        public TreeNode node;
        public final String subtitle;
        public final String text;

        public IconTreeItemDialog(int iconTextRes, String subtitle, String text, View view) {
            this.iconTextRes = iconTextRes;
            this.text = text;
            this.subtitle = subtitle;
            this.view = view;
        }
    }
}
