/*
 * Lets the user pick a recording location from a directory tree shown in a themed dialog. The
 * constructor registers with AppHelper and onDestroy unregisters. When a
 * LOCATIONS_TREE_DATA_AVAILABLE event arrives, a DispatchRunnable with code 3 is posted to the UI
 * thread. addTreeNodes turns a DirNode hierarchy into TreeNodes depth first and remembers the node
 * matching the last chosen location. onItemSelected passes a chosen item's subtitle to the
 * PathPickerFragment in selector.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.unnamed.b.atv.model.TreeNode;

import adapters.LocationTree;
import app.autotimer2.PathPickerFragment;
import app.cache.DispatchRunnable;
import app.listeners.ButtonClickListener;
import app.epg.AppHelper;
import app.iptv.model.DirNode;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class LocationsTreeDialog extends BaseDialogFragment implements PropertyChangeListener {
    public PathPickerFragment selector;
    public View dialogView;
    public LocationTree treeView;
    public AlertDialog dialog = null;
    public String selectedId;
    public TreeNode selectedNode;
    /**
     * The listener is created with the fragment, so tree item clicks can reach this dialog.
     */
    public final TreeItemClickListener itemClickListener = new TreeItemClickListener(this);

    public LocationsTreeDialog() {
        super(0);
        // At construction no activity is attached or injected yet, so findActivity returns null at
        // this point.
        AppHelper.getInstance(findActivity()).addListener(this);
    }


    /**
     * Recursively adds current and all its descendants under parent, and every child call passes
     * isParent as false. The subtitle follows three rules. The node whose path equals
     * recordingpath shows recordingname. Otherwise the top call with isParent true shows its full
     * path, and deeper nodes show getName. For example, with recordingpath /hdd and a root /hdd
     * holding /hdd/movie, the root shows recordingname and the child shows its own name. A null
     * recordingpath would throw at the equals call.
     */
    public final void addTreeNodes(DirNode current, TreeNode parent, View view, String recordingpath, String recordingname, boolean isParent, int lastselectedlocation) {
        int layout = R.string.tree_icon_folder;
        String subtitle = current.getName();
        String name = current.path;
        if (recordingpath.equals(name)) {
            subtitle = recordingname;
        } else {
            if (isParent) {
                subtitle = name;
            }
        }
        // The node whose id equals lastselectedlocation gets the root-folder icon instead of the
        // plain folder icon.
        if (current.id == lastselectedlocation) layout = R.string.tree_icon_folder_root;
        IconTreeItemHolderDialog.IconTreeItemDialog item = new IconTreeItemHolderDialog.IconTreeItemDialog(layout, name, subtitle, view);
        TreeNode add = new TreeNode(item);
        // The item keeps a back reference to its own TreeNode.
        item.node = add;
        parent.addChildren(add);
        for (DirNode child : (ArrayList<DirNode>) current.children) {
            if (!child.equals(null)) {
                addTreeNodes(child, add, view, recordingpath, recordingname, false, lastselectedlocation);
            }
        }
        // selectedNode is set only after the children are added. If several nodes share the id,
        // the one that finishes last in this post-order walk is kept.
        if (current.id == lastselectedlocation) selectedNode = add;
    }


    /**
     * A null selection is ignored. Otherwise the item's subtitle, not its path, becomes the
     * recording path.
     */
    public void onItemSelected(IconTreeItemHolderDialog.IconTreeItemDialog selectedItem) {
        if (selectedItem != null) selector.setRecordingPath(selectedItem.subtitle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(findActivity()).inflate(R.layout.locations_tree_dialog, null);
        treeView = new LocationTree(findActivity(), false);
        dialog = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(getTitleText())
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(getPositiveText(), new ButtonClickListener(21))
                .create();
        // The tree height is two thirds of the available height, at least 100, and rounded down to
        // whole 40dp rows. For example, a height of 900 gives 600. If dpToPx(40) returns 120, that
        // is 5 rows, or 600 px. Any offset below one row height yields 0 rows and a zero height.
        int statusbaroffset = (int) (AppHelper.getInstance(findActivity()).getAvailableHeight() / 1.5);
        if (statusbaroffset < 100) statusbaroffset = 100;
        int num = statusbaroffset / AppHelper.dpToPx(40);
        int pxheight = AppHelper.dpToPx(40) * num;
        // Only the layout params are changed. The view is not laid out yet, so the new height
        // applies on its first layout.
        ViewGroup.LayoutParams params = dialogView.findViewById(R.id.treeView).getLayoutParams();
        params.height = pxheight;
        return dialog;
    }

    /**
     * Kept public and not final so subclasses can swap the title resource.
     */
    public int getTitleText() {
        return R.string.locations_tree_title;
    }

    /**
     * Overridable in the same way, for the positive button label.
     */
    public int getPositiveText() {
        return R.string.dialog_close;
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in the constructor.
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if ("LOCATIONS_TREE_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            // Only this event name is handled; it posts a DispatchRunnable with code 3 to the UI
            // thread.
            findActivity().runOnUiThread(new DispatchRunnable(this, 3));
        }
    }
}
