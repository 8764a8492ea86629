/*
 * Runnable that flips the expanded state of the tree node carried in a property change event's new
 * value. Afterwards it has the fragment recompute its tree height.
 */
package app.movie;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolder;

import java.beans.PropertyChangeEvent;

public final class ExpandToggler implements Runnable {
    public final PropertyChangeEvent event;
    public final MovieLocationsFragment host;

    public ExpandToggler(MovieLocationsFragment movieLocationsFragment, PropertyChangeEvent propertyChangeEvent) {
        this.host = movieLocationsFragment;
        this.event = propertyChangeEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The new value must be an IconTreeItem, otherwise the cast throws ClassCastException
        // before anything changes.
        IconTreeItemHolder.IconTreeItem iconTreeItem = (IconTreeItemHolder.IconTreeItem) this.event.getNewValue();
        boolean isExpanded = iconTreeItem.node.isExpanded();
        MovieLocationsFragment movieLocationsFragment = this.host;
        if (isExpanded) {
            movieLocationsFragment.treeView.collapseNode(iconTreeItem.node);
        } else {
            movieLocationsFragment.treeView.expandNode(iconTreeItem.node);
        }
        movieLocationsFragment.updateTreeHeight();
    }
}
