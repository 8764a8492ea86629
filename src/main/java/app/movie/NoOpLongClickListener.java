/*
 * Long-click listener for tree nodes that does nothing and returns true, marking the event
 * consumed.
 */
package app.movie;

import com.unnamed.b.atv.model.TreeNode;

public final class NoOpLongClickListener implements TreeNode.TreeNodeLongClickListener {
    @Override // com.unnamed.b.atv.model.TreeNode.TreeNodeLongClickListener
    public final boolean onLongClick(TreeNode treeNode, Object obj) {
        return true;
    }
}
