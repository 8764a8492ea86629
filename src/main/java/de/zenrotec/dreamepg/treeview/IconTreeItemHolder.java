/*
 * Builds the row view for one tree node from an IconTreeItem: the label text, an icon glyph read
 * from a string resource, and an arrow shown only when the node has children. createNodeView keeps
 * the view's arrow and the item in fields, so toggle and the two click listeners depend on it
 * having run first. Arrow and icon clicks both go to listener classes, which reach the item and
 * context through the static accessors.
 */
package de.zenrotec.dreamepg.treeview;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private PrintView arrowView;
    private IconTreeItem treeItem;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    /**
     * Returns the item from the most recent createNodeView call, or null before any call.
     */
    public static IconTreeItem getTreeItem(IconTreeItemHolder holder) {
        return holder.treeItem;
    }

    /**
     * Returns the same context as getIconContext; the arrow listener uses it to get the AppHelper
     * instance.
     */
    public static Context getArrowContext(IconTreeItemHolder holder) {
        return holder.context;
    }

    public static Context getIconContext(IconTreeItemHolder holder) {
        return holder.context;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        // Inflated with a null root and attachToRoot false, so the view is returned unattached.
        final View view = LayoutInflater.from(this.context).inflate(this.getLayout(), null, false);

        TextView tvValue = view.findViewById(R.id.tree_node_text);
        tvValue.setText(value.text);

        final PrintView iconView = view.findViewById(R.id.tree_node_icon);
        iconView.setIconText(this.context.getResources().getString(value.iconTextRes));

        this.arrowView = view.findViewById(R.id.tree_node_arrow);
        this.treeItem = value;
        // A leaf keeps its arrow INVISIBLE rather than GONE, so the arrow's space stays reserved
        // in the row.
        if (node.getChildren().size() == 0) {
            this.arrowView.setVisibility(View.INVISIBLE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }
        this.arrowView.setOnClickListener(new IconTreeItemHolderArrowListener(this));
        iconView.setOnClickListener(new IconTreeItemHolderClickListener(this));
        // Top-level nodes, at level 1, hide the connector line.
        if (node.getLevel() == 1) {
            view.findViewById(R.id.tree_node_line).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * A subclass may return another layout, but it must contain every id that createNodeView looks
     * up.
     */
    public int getLayout() {
        return R.layout.item_tree_node;
    }

    @Override
    public void toggle(boolean active) {
        // Swaps the arrow glyph between the expanded and collapsed strings; arrowView is only set
        // by createNodeView.
        this.arrowView.setIconText(this.context.getResources().getString(active ? R.string.tree_icon_expanded : R.string.tree_icon_collapsed));
    }

    /**
     * Data for one row; node is the only mutable field and the constructor does not set it, so it
     * stays null until assigned.
     */
    public static class IconTreeItem {
        public final int iconTextRes;
        public final View view;
        public TreeNode node;
        public final int position;
        public final String text;
        public final boolean disabled;

        public IconTreeItem(int iconTextRes, int position, View view, String text, boolean disabled) {
            this.iconTextRes = iconTextRes;
            this.text = text;
            this.view = view;
            this.position = position;
            this.disabled = disabled;
        }
    }
}
