package de.zenrotec.dreamepg.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Same row layout as IconTreeItemHolder, but arrow and icon clicks expand or collapse the node
 * directly instead of going through AppHelper.
 */
public class IconTreeItemHolderDialog extends TreeNode.BaseNodeViewHolder<IconTreeItemHolderDialog.IconTreeItemDialog> {
    private PrintView arrowView;
    public IconTreeItemDialog treeItem;

    public IconTreeItemHolderDialog(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemDialog value) {
        final View view = LayoutInflater.from(this.context).inflate(getLayout(), null, false);
        ((TextView) view.findViewById(2131363041)).setText(value.text);
        PrintView iconView = view.findViewById(2131362417);
        iconView.setIconText(this.context.getResources().getString(value.iconTextRes));
        this.arrowView = view.findViewById(2131361909);
        // Both click listeners read treeItem.node. This class never assigns it, so the caller must
        // set it before the row is clicked.
        this.treeItem = value;
        if (node.getChildren().size() == 0) {
            this.arrowView.setVisibility(4);
        } else {
            this.arrowView.setVisibility(0);
        }
        this.arrowView.setOnClickListener(new IconTreeItemHolderDialogArrowListener(this));
        iconView.setOnClickListener(new IconTreeItemHolderDialogClickListener(this));
        if (node.getLevel() == 1) {
            view.findViewById(2131361956).setVisibility(8);
        }
        return view;
    }

    public int getLayout() {
        return 2131558794;
    }

    @Override
    public void toggle(boolean active) {
        this.arrowView.setIconText(this.context.getResources().getString(active ? 2131952797 : 2131952798));
    }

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
