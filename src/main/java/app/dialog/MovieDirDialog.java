/*
 * Asks for a movie name and a recording location, starting the location field at the stored movie
 * directory, and builds the location tree from DirNode data. It listens on AppHelper from onCreate
 * to onDestroy, and when tree data becomes available it posts a DispatchRunnable to the UI thread.
 * Clicks on tree nodes go through clickListener, which writes into the view inflated here.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.unnamed.b.atv.model.TreeNode;

import adapters.LocationTree;
import app.autotimer.ActionClickListener;
import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.iptv.model.DirNode;
import app.listeners.ButtonClickListener;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class MovieDirDialog extends BaseDialogFragment implements PropertyChangeListener {

    public LocationTree treeAdapter;
    public View view;
    /**
     * Bound to this dialog. It reads view, so it only works after onCreateDialog.
     */
    public final LocationClickListener clickListener = new LocationClickListener(this);

    public MovieDirDialog() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.getInstance(findActivity()).addListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        view = factory.inflate(R.layout.input_dialog_location, null);
        final EditText input_movie = (EditText) view.findViewById(R.id.edittext_movie);
        final TextView input_location_title = (TextView) view.findViewById(R.id.edittext_location);

        // Falls back to /hdd/movie when no directory was saved.
        final String storedMovieDir = SettingsStore.getInstance(findActivity()).getString2("edittext_movie_dir", "/hdd/movie");

        input_location_title.setText(storedMovieDir);

        treeAdapter = new LocationTree(findActivity(), false);
        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.timers)

        .setView(view).setCancelable(true)
                .setPositiveButton(R.string.ok, new ActionClickListener(13, this, input_movie))

                .setNegativeButton(R.string.cancel, new ButtonClickListener(4));
        return alert.create();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("LOCATIONS_TREE_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            // runOnUiThread moves the tree work onto the UI thread, where views may be changed.
            findActivity().runOnUiThread(new DispatchRunnable(this, 2));
        }
    }

    @Override
    public void onDestroy() {
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroy();
    }

    /**
     * Recursively adds one TreeNode per DirNode under parent, depth first. The node whose path
     * equals oldPath gets newPath as its path but keeps its old name. For example, oldPath
     * /hdd/movie and newPath /hdd/new give a node named /hdd/movie whose path is /hdd/new. Nodes
     * with id 0 get the open-folder icon and all others get the closed one.
     */
    public final void addTreeNodes(DirNode currentDir, TreeNode parent, View rootview, String oldPath, String newPath, boolean skipNull) {
        String path = currentDir.path;
        int icon = 0;
        if (currentDir.id == 0)
            icon = R.string.fa_folder_open;
        else
            icon = R.string.fa_folder;

        String name = currentDir.path;
        // oldPath must be non-null, since equals is called on it.
        if (oldPath.equals(name))
            path = newPath;
        else if (skipNull)
            path = name;

        IconTreeItemHolderDialog.IconTreeItemDialog item = new IconTreeItemHolderDialog.IconTreeItemDialog(icon, name, path, rootview);
        TreeNode itemNode = new TreeNode(item);
        item.node = itemNode;

        parent.addChildren(itemNode);

        for (DirNode child : (ArrayList<DirNode>) currentDir.children) {
            if (child.equals(null))
                continue;

            addTreeNodes(child, itemNode, rootview, oldPath, newPath, false);
        }
    }
}
