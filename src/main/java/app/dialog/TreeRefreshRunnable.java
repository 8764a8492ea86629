/*
 * Runs location-tree work for a LocationTreeDialog. Kind 0 rebuilds the tree view from the loaded
 * LocationTree data and hides the progress layer; any other kind creates the dialog's progress
 * dialog. The rebuild also records the snapshots that LocationDialogClickListener compares against
 * later. pendingItems keeps the location labels first loaded, and selectedItems holds what was
 * selected when the tree was built.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.RelativeLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolderSelectable;

import adapters.LocationTree;
import app.epg.AppHelper;
import app.iptv.model.DirNode;

public final class TreeRefreshRunnable implements Runnable {
	public final int kind;
	public final LocationTreeDialog owner;

	public TreeRefreshRunnable(LocationTreeDialog locationTreeDialog, int i) {
		this.kind = i;
		this.owner = locationTreeDialog;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				LocationTreeDialog locationTreeDialog = this.owner;
				// pendingItems is filled only while it is empty, so later rebuilds keep the first
				// snapshot of labels.
				if (locationTreeDialog.pendingItems.size() == 0 && locationTreeDialog.loadingHelper != null) {
					locationTreeDialog.pendingItems.addAll(locationTreeDialog.loadingHelper.locationLabels);
				}
				AndroidTreeView androidTreeView = locationTreeDialog.treeView;
				// The old root and its views are removed before the rebuild, so the container
				// holds only one tree.
				if (androidTreeView != null) {
					androidTreeView.removeNode(locationTreeDialog.rootNode);
					((RelativeLayout) locationTreeDialog.dialogView.findViewById(R.id.location_tree_view)).removeAllViews();
				}
				View view = locationTreeDialog.dialogView.findViewById(R.id.location_tree_view);
				locationTreeDialog.rootNode = TreeNode.root();
				String movieDir = AppHelper.getInstance(locationTreeDialog.findActivity()).getMovieDir(true);
				String string = locationTreeDialog.findActivity().getString(R.string.file_ext_ts);
				LocationTree locationTree = locationTreeDialog.loadingHelper;
				// Without a helper or its locations, the root stays empty and an empty tree is
				// shown.
				if (locationTree != null && locationTree.locations != null) {
					for (DirNode dirNode : (java.util.List<DirNode>) locationTree.locations) {
						locationTreeDialog.buildTree(dirNode, locationTreeDialog.rootNode, view, movieDir, string, true);
					}
				}
				locationTreeDialog.treeView = new AndroidTreeView(locationTreeDialog.getActivity(), locationTreeDialog.rootNode);
				locationTreeDialog.treeView.setDefaultAnimation(false);
				locationTreeDialog.treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDemo);
				locationTreeDialog.treeView.setDefaultViewHolder(IconTreeItemHolderSelectable.class);
				locationTreeDialog.treeView.setUseAutoToggle(true);
				// Selection mode together with the selectable view holder lets the user check and
				// uncheck nodes.
				locationTreeDialog.treeView.setSelectionModeEnabled(true);
				((RelativeLayout) locationTreeDialog.dialogView.findViewById(R.id.location_tree_view)).addView(locationTreeDialog.treeView.getView());
				TreeNode selectedNode = locationTreeDialog.selectedNode;
				// A selectedNode kept from earlier use is opened again twice: through
				// expandChildren here and through expandToNode after the snapshot below.
				if (selectedNode != null) {
					LocationTree helper = locationTreeDialog.loadingHelper;
					AndroidTreeView treeView = locationTreeDialog.treeView;
					helper.getClass();
					LocationTree.expandChildren(treeView, selectedNode, true);
				}
				locationTreeDialog.dialogView.findViewById(R.id.location_tree_view).setVisibility(View.VISIBLE);
				locationTreeDialog.dialogView.findViewById(R.id.progress_layer).setVisibility(View.GONE);
				// Taken after the tree is built, so it matches the selection the user starts
				// editing from.
				locationTreeDialog.selectedItems = LocationTreeDialog.collectSelected(locationTreeDialog.rootNode, false);
				TreeNode lastSelected = locationTreeDialog.selectedNode;
				if (lastSelected != null) {
					LocationTree helper = locationTreeDialog.loadingHelper;
					AndroidTreeView treeView = locationTreeDialog.treeView;
					helper.getClass();
					LocationTree.expandToNode(treeView, lastSelected);
					return;
				}
				return;
			default:
				LocationTreeDialog dialog = this.owner;
				// The created progress dialog is stored on the owner, which keeps the reference.
				dialog.progressDialog = AppHelper.getInstance(dialog.findActivity()).createProgressDialog(dialog.findActivity(), R.string.location_data_refresh_section_running);
				return;
		}
	}
}
