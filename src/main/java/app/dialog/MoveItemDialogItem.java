/*
 * Lets the user pick a target directory from the locations tree and queues FileMoveTask jobs to
 * move items there. Before the dialog is shown, the caller sets through the setters either a list
 * of items or a single item plus its file name, directory, type and size. onItemSelected reads the
 * chosen node's subtitle as the target directory.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

import java.util.ArrayList;

import app.iptv.model.ChannelItem;
import app.tasks.FileMoveTask;
import app.tasks.TaskManager;

public class MoveItemDialogItem extends LocationsTreeDialog {
    public ChannelItem item;
    public ArrayList<ChannelItem> items;
    public String fileName;
    public String fileDir;
    public String fileType;
    public Long fileSize;

    @Override
    public final void onItemSelected(IconTreeItemHolderDialog.IconTreeItemDialog dialogItem) {
        String targetDir = dialogItem.subtitle;

        // A non-null list takes priority over the single item. Each entry is queued as its own
        // task, with its values taken from the ChannelItem itself.
        if (items != null) {
            for (ChannelItem v : items) {
                FileMoveTask moveTask = new FileMoveTask("Move file " + v.streamId, 5, v.streamId, targetDir, v.getName(), v.timestamp, v.catchup, v);
                TaskManager.getInstance(findActivity()).addTask(moveTask);
            }

        } else {
            // The single-item path uses the values given through the setters, and any not set are
            // passed as null. When neither the list nor the item is set, nothing is queued.
            if (item != null) {
                FileMoveTask moveTask = new FileMoveTask("Move file " + item.streamId, 5, fileName, targetDir, fileType, fileSize, fileDir, this.item);
                TaskManager.getInstance(findActivity()).addTask(moveTask);
            }
        }
    }

    @Override
    public final int getTitleText() {
        return R.string.button_cancel;
    }

    @Override
    public final int getPositiveText() {
        return R.string.move_file_execute;
    }

    public final void setItem(ChannelItem item) {
        this.item = item;
    }

    public final void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public final void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public final void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setItems(ArrayList<ChannelItem> items) {
        this.items = items;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
