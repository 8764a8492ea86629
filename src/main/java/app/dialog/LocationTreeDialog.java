/*
 * Shows the stored movie locations as a checkable folder tree and writes the user's choices back
 * to the database. It registers with AppHelper as a property change listener on construction and
 * unregisters in onDestroy. It reacts to events by name: arriving tree data rebuilds the tree on
 * the UI thread, a search start leads to the progress dialog, and a finished folder update or
 * delete closes that dialog and reports the result in a new one. buildTree turns DirNode data into
 * TreeNodes, and collectSelected and applySelection read the selection back out.
 */
package app.dialog;

import app.listeners.ButtonClickListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolderSelectable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import adapters.LocationTree;
import app.epg.AppHelper;
import app.iptv.model.DirNode;

public class LocationTreeDialog extends BaseDialogFragment implements PropertyChangeListener {

    public View dialogView = null;

    public static final int DEFAULT_MODE = 0;
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Set once the dialog is created. Tree data events are ignored while it is null, and each
     * event that carries a count replaces it with a fresh LocationTree.
     */
    public LocationTree loadingHelper = null;
    /**
     * Dismissed and set back to null when a folder finished or delete finished event arrives.
     */
    public ProgressDialog progressDialog = null;
    public TreeNode rootNode;
    /**
     * The node built for a DirNode with id 0. If several have that id, the last one whose subtree
     * finishes wins.
     */
    public TreeNode selectedNode;
    public AndroidTreeView treeView;

    public ArrayList selectedItems = new ArrayList();

    public LocationTreeDialog() {
        super(0);
        // Register property change
        AppHelper.getInstance(findActivity()).addListener(this);
    }

    /**
     * Walks the tree depth first and returns the setting keys of nodes whose selected state equals
     * the given flag, with children listed before their parent. A node counts only if its children
     * list is non-null, its holder is an IconTreeItemHolderSelectable and its item is not
     * disabled. A null tree gives an empty list. For example, with selected child A and selected
     * grandchild B, passing true yields B's key, then A's key.
     */
    public static ArrayList collectSelected(TreeNode treeNode, boolean selected) {
        ArrayList selectedItems = new ArrayList();
        if (treeNode == null)
            return selectedItems;

        if (treeNode.getChildren() != null) {
            Iterator it = treeNode.getChildren().iterator();
            while (it.hasNext())
                selectedItems.addAll(collectSelected((TreeNode) it.next(), selected));
            if (treeNode.isSelected() == selected && treeNode.getViewHolder() != null && treeNode.getViewHolder() instanceof IconTreeItemHolderSelectable) {
                IconTreeItemHolderSelectable locationsFolder = (IconTreeItemHolderSelectable) treeNode.getViewHolder();
                if (!locationsFolder.treeItem.disabled)
                    selectedItems.add(locationsFolder.treeItem.settingKey);
            }
        }
        return selectedItems;
    }

    /**
     * Adds a node for parentDir under parent, then recurses into its non-null children. The label
     * is valueExpired when parentDir.path equals path; otherwise it is the full path when
     * abbreviate is set, or else the directory name. abbreviate affects only this first call,
     * since every recursive call passes false. The node's selected state starts from
     * parentDir.active, and parentDir.synthetic is passed to the item.
     */
    public void buildTree(DirNode parentDir, TreeNode parent, View dialogView, String path, String valueExpired, boolean abbreviate) {
        int icon = R.string.tree_icon_folder;
        String name = parentDir.getName();
        if (path.equals(parentDir.path))
            name = valueExpired;
        else if (abbreviate) {
            name = parentDir.path;
        }
        // Icon precedence: a synthetic folder beats id 0 (the movie folder), which beats the default icon.
        if (parentDir.id == 0)
            icon = R.string.tree_icon_folder_root;
        if (parentDir.synthetic)
            icon = R.string.tree_icon_folder_disabled;
        IconTreeItemHolderSelectable.IconTreeItemSelectable item = new IconTreeItemHolderSelectable.IconTreeItemSelectable(icon, parentDir.path, name, dialogView, parentDir.synthetic);
        TreeNode node = new TreeNode(item);
        node.setSelected(parentDir.active);
        parent.addChildren(node);

        Iterator<DirNode> it = parentDir.children.iterator();
        while (it.hasNext()) {
            DirNode dir = it.next();
            if (!dir.equals(null))
                buildTree(dir, node, dialogView, path, valueExpired, false);
        }
        // The id-0 node becomes selectedNode only after its whole subtree is built.
        if (parentDir.id == 0)
            selectedNode = node;
    }

    /**
     * Enables every selected location and disables every unselected one, then returns the enabled
     * keys. The tree is walked three times: once for the return value and once for each database
     * call.
     */
    public ArrayList applySelection() {
        ArrayList selected = collectSelected(rootNode, true);
        AppHelper.getInstance(findActivity()).database.setLocationsEnabled(collectSelected(rootNode, true), true);
        AppHelper.getInstance(findActivity()).database.setLocationsEnabled(collectSelected(rootNode, false), false);
        return selected;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater created = LayoutInflater.from(findActivity());
        dialogView = created.inflate(R.layout.dialog_location_tree, null);
        TextView checkBox = (TextView) dialogView.findViewById(R.id.selection_all);
        // On touch down this selects all nodes and expands the tree.
        checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    treeView.selectAll(false);
                    treeView.expandAll();
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        ((TextView)dialogView.findViewById(R.id.selection_none)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    treeView.deselectAll();
                    treeView.expandAll();
                }
                return false;
            }
        });
        dialogView.findViewById(R.id.custom_id).setVisibility(View.GONE);
        dialogView.findViewById(R.id.no_view_mode).setVisibility(View.VISIBLE);

        // Created before the dialog is shown, so tree data events that arrive later are acted on.
        loadingHelper = new LocationTree(findActivity(), true);

        AlertDialog dialog = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.location_tree_title)
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, new LocationDialogClickListener(this, 1))
                .setNegativeButton(R.string.dialog_cancel, new LocationDialogClickListener(this, 0))
                .create();
        // The four content sections are hidden whenever AppHelper reports alarmsPending.
        if (AppHelper.getInstance(findActivity()).alarmsPending) {
            View dialogContent = dialogView.findViewById(R.id.set_content_sd_hd);
            dialogContent.setVisibility(View.GONE);

            dialogContent = dialogView.findViewById(R.id.set_content_cat);
            dialogContent.setVisibility(View.GONE);

            dialogContent = dialogView.findViewById(R.id.set_content_uhd);
            dialogContent.setVisibility(View.GONE);

            dialogContent = dialogView.findViewById(R.id.set_content_7d);
            dialogContent.setVisibility(View.GONE);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Unregister property change
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("LOCATIONS_TREE_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            if (loadingHelper != null) {
                // The rebuild and expandAll are posted with runOnUiThread so they touch the views
                // on the UI thread. expandAll follows the refresh so the rebuilt nodes are
                // expanded.
                findActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new TreeRefreshRunnable(LocationTreeDialog.this, 0).run();
                        treeView.expandAll();
                    }
                });
            }
        } else if ("LOCATIONS_DATA_SEARCH_STARTED".equals(evt.getPropertyName())) {
            // The progress dialog shows while the search runs; the folder finished events close
            // it.
            findActivity().runOnUiThread(new TreeRefreshRunnable(this, 1));
        } else if ("LOCATIONS_FOLDER_FINISHED".equals(evt.getPropertyName()) || "LOCATIONS_FOLDER_DELETE_FINISHED".equals(evt.getPropertyName())) {
            // stop progress dialog
            if (progressDialog != null) {
                // A dismiss failure is ignored, so the reference is still cleared.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                progressDialog = null;
            }
            // A null new value means the event carries no count. The last saved path, if any, is
            // refreshed locally as in LocationSaveListener, and the FTP-disabled notice is shown.
            if (evt.getNewValue() == null) {
                if (LocationDialogFragment.lastPath != null) {
                    AppHelper.getInstance(findActivity()).addTrashDir(LocationDialogFragment.lastPath);
                    AppHelper.getInstance(findActivity()).loadLocations(false);
                    AppHelper.getInstance(findActivity()).runInBackground(1, "LOCATIONS_FOLDER_FINISHED");
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource());
                dialog.setTitle(R.string.location_ftp_disabled_title);
                dialog.setMessage(getResources().getText(R.string.location_ftp_disabled_message));
                dialog.setNeutralButton(R.string.dialog_confirm, new ButtonClickListener(14));
                try {
                    findActivity().runOnUiThread(new DialogShowRunnable(dialog));
                } catch (Exception e) {
                    AppHelper.logException("Exception", e);
                }
            } else {
                // The count picks the message: 1 gives the singular text, 0 the no-result text,
                // and any other value, such as 5, is inserted into the plural text with
                // MessageFormat. A negative count also takes the plural path.
                Integer count = (Integer) evt.getNewValue();
                // Replaced with a fresh LocationTree, which keeps loadingHelper non-null so later
                // tree data events still rebuild the tree.
                loadingHelper = new LocationTree(findActivity(), true);
                AlertDialog.Builder dialog = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource());
                if ("LOCATIONS_FOLDER_DELETE_FINISHED".equals(evt.getPropertyName())) {
                    dialog.setTitle(R.string.location_folders_title);
                    if (count.intValue() == 1)
                        dialog.setMessage(R.string.location_deleted_one);
                    else if (count.intValue() == 0)
                        dialog.setMessage(R.string.location_result_none);
                    else
                        dialog.setMessage(MessageFormat.format(findActivity().getString(R.string.location_deleted_many), count));
                } else {
                    dialog.setTitle(R.string.location_folders_title);
                    if (count.intValue() == 1)
                        dialog.setMessage(R.string.location_updated_one);
                    else if (count.intValue() == 0)
                        dialog.setMessage(R.string.location_result_none);
                    else
                        dialog.setMessage(MessageFormat.format(findActivity().getString(R.string.location_updated_many), count));
                }
                dialog.setNeutralButton(R.string.dialog_confirm, new ButtonClickListener(15));
                try {
                    findActivity().runOnUiThread(new DeferredDialogShowRunnable(dialog));
                } catch (Exception e2) {
                    AppHelper.logException("Exception", e2);
                }
            }
        }
    }
}
