/*
 * Handles clicks on location tree items, but only while the fragment reports the tree as expanded.
 * Disabled items open or close their own branch. Any other item switches the pager to that item's
 * page and closes the tree.
 */
package app.movie;

import adapters.LocationTree;

import com.unnamed.b.atv.model.TreeNode;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolder;

public final class NodeClickListener implements TreeNode.TreeNodeClickListener {
    public final MovieLocationsFragment host;

    public NodeClickListener(MovieLocationsFragment movieLocationsFragment) {
        this.host = movieLocationsFragment;
    }

    @Override // com.unnamed.b.atv.model.TreeNode.TreeNodeClickListener
    public final void onClick(TreeNode treeNode, Object obj) {
        IconTreeItemHolder.IconTreeItem iconTreeItem = (IconTreeItemHolder.IconTreeItem) obj;
        MovieLocationsFragment movieLocationsFragment = this.host;
        if (movieLocationsFragment.treeExpanded) {
            if (iconTreeItem.disabled) {
                if (iconTreeItem.node.isExpanded()) {
                    movieLocationsFragment.treeView.collapseNode(iconTreeItem.node);
                    return;
                } else {
                    // A closed disabled node is opened through LocationTree.expandChildren; both
                    // branches return early, so the tree stays open.
                    LocationTree.expandChildren(movieLocationsFragment.treeView, iconTreeItem.node, false);
                    return;
                }
            }
            // Item positions are offset by 2 from page numbers: position 1 selects page 3.
            int i = iconTreeItem.position + 2;
            // When the pager is already on that page, only the tree is closed.
            if (movieLocationsFragment.viewPager.getCurrentItem() != i) {
                MovieLocationsFragment.startPage = i;
                movieLocationsFragment.viewPager.setCurrentItem(i);
                movieLocationsFragment.pagerAdapter.setCurrentItem(i, false);
            }
            movieLocationsFragment.collapseTree();
        }
    }
}
