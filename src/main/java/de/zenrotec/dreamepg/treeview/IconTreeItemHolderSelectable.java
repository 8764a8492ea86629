/*
 * Builds a tree row with a checkbox and keeps node selection and checkboxes in step across a
 * subtree. Clicking the box sets the clicked node and every descendant to the box's new state, and
 * updates the checkboxes of descendants that already have views. createNodeView stores the node
 * and item that onCheckboxClicked and toggle use later, so it must run before any click. The item
 * whose settingKey equals AppHelper.getTypeOrDefault().getMovieDir(true) is shown selected and
 * locked while isDefaultNodeDisabled returns true, and disabled items are shown unchecked and
 * locked.
 */
package de.zenrotec.dreamepg.treeview;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolderSelectable extends TreeNode.BaseNodeViewHolder<IconTreeItemHolderSelectable.IconTreeItemSelectable> {
    private PrintView arrowView;
    private CheckBox checkbox;
    public IconTreeItemSelectable treeItem;
    private TreeNode node;

    public IconTreeItemHolderSelectable(Context context) {
        super(context);
    }

    /**
     * Static accessor the click listener uses to pass this holder's box to onCheckboxClicked.
     */
    public static CheckBox getCheckbox(IconTreeItemHolderSelectable selectable) {
        return selectable.checkbox;
    }

    /**
     * Walks the subtree depth first and fails on the first descendant whose selection differs from
     * state; the node itself is checked only when checkParent is true. For example, with children
     * A selected and B not, state true gives false at B, and a leaf with checkParent false gives
     * true.
     */
    private boolean areAllChildrenInState(TreeNode node, boolean state, boolean checkParent) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected() != state) {
                return false;
            }
            if (!areAllChildrenInState(child, state, true)) {
                return false;
            }
        }
        if (!checkParent || node.isSelected() == state) {
            return true;
        }
        return false;
    }

    /**
     * Either branch calls setStateRecursive with the same state, so the node and its whole subtree
     * always end up set to state.
     */
    private void updateChildState(TreeNode node, boolean state) {
        boolean diffState = !state;
        if (areAllChildrenInState(node, diffState, true)) {
            setStateRecursive(node, state);
        } else {
            setStateRecursive(node, state);
        }
    }

    /**
     * Climbs from the node's parent toward the root and stops at a missing parent or at a parent
     * with no view holder. Each ancestor whose descendants all match state gets its checkbox set,
     * but its selected flag is left unchanged. Ancestor holders must be
     * IconTreeItemHolderSelectable for the cast to succeed.
     */
    private void updateParentState(TreeNode node, boolean state) {
        if (node.getParent() != null && node.getParent().getViewHolder() != null) {
            if (areAllChildrenInState(node.getParent(), state, false)) {
                ((IconTreeItemHolderSelectable) node.getParent().getViewHolder()).checkbox.setChecked(state);
            }
            updateParentState(node.getParent(), state);
        }
    }

    /**
     * Children are set before the node itself. Only descendants with a view holder get their
     * checkbox updated, and the node's own box is left alone, since for the clicked row it already
     * shows the new state.
     */
    private void setStateRecursive(TreeNode node, boolean state) {
        for (TreeNode child : node.getChildren()) {
            child.setSelected(state);
            if (child.getViewHolder() != null) {
                ((IconTreeItemHolderSelectable) child.getViewHolder()).checkbox.setChecked(state);
            }
            setStateRecursive(child, state);
        }
        node.setSelected(state);
    }

    /**
     * By the time the click listener runs, the box already holds its new checked value, which
     * becomes the state for the whole subtree.
     */
    public final void onCheckboxClicked(CheckBox box) {
        updateChildState(this.node, box.isChecked());
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemSelectable value) {
        final View view = LayoutInflater.from(this.context).inflate(getLayout(), null, false);
        ((TextView) view.findViewById(R.id.tree_node_text)).setText(value.text);
        final PrintView iconView = view.findViewById(R.id.tree_node_icon);
        iconView.setIconText(this.context.getResources().getString(value.iconTextRes));
        this.arrowView = view.findViewById(R.id.tree_node_arrow);
        this.treeItem = value;
        if (node.getChildren().size() == 0) {
            this.arrowView.setVisibility(View.INVISIBLE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }
        this.checkbox = view.findViewById(R.id.tree_node_check);
        // Starts from the node's stored selection; the branches below may override it.
        this.checkbox.setChecked(node.isSelected());
        // This case is tested before disabled, so a disabled item that matches the key still ends
        // up checked; it also writes the selection into the node, not just into the box.
        if (AppHelper.getTypeOrDefault().getMovieDir(true).equals(this.treeItem.settingKey) && isDefaultNodeDisabled()) {
            node.setSelected(true);
            this.checkbox.setChecked(true);
            this.checkbox.setEnabled(false);
        } else if (this.treeItem.disabled) {
            this.checkbox.setChecked(false);
            this.checkbox.setEnabled(false);
        } else {
            this.checkbox.setEnabled(true);
        }
        // onCheckboxClicked reads this.node only at click time, so storing the node after the
        // listener is attached still works.
        this.checkbox.setOnClickListener(new IconTreeItemHolderSelectableClickListener(this, value));
        this.node = node;
        if (node.getLevel() == 1) {
            view.findViewById(R.id.tree_node_line).setVisibility(View.GONE);
        }
        return view;
    }

    public int getLayout() {
        return R.layout.item_tree_node_selectable;
    }

    /**
     * Returns true here, so the matching default item is always locked; a subclass can return
     * false to let it be toggled.
     */
    public boolean isDefaultNodeDisabled() {
        return true;
    }

    @Override
    public void toggle(boolean active) {
        this.arrowView.setIconText(this.context.getResources().getString(active ? R.string.tree_icon_expanded : R.string.tree_icon_collapsed));
    }

    /**
     * Unlike the other item types, it has no node field; createNodeView compares settingKey with
     * the result of AppHelper's getMovieDir.
     */
    public static class IconTreeItemSelectable {
        public final int iconTextRes;
        public final View view;
        public final String settingKey;
        public final String text;
        public final boolean disabled;

        public IconTreeItemSelectable(int iconTextRes, String settingKey, String text, View view, boolean disabled) {
            this.iconTextRes = iconTextRes;
            this.text = text;
            this.settingKey = settingKey;
            this.view = view;
            this.disabled = disabled;
        }
    }
}
