/*
 * Lets the user pick a target location from the inherited location tree, and queues a copy task
 * with a toast for each file once a tree item is picked. Before the dialog is shown, callers fill
 * either the recordings list for a batch, or fileName, filedId and recording for a single file.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.widget.Toast;

import app.iptv.model.ChannelItem;
import app.tasks.CopyFileTask;
import app.tasks.TaskManager;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

import java.util.ArrayList;

public class CopyFileDialog extends LocationsTreeDialog {

    public Long filedId;
    public ArrayList recordings;
    public ChannelItem recording;
    public String fileName;

    public final void noteFileName(String s) {
 
    }

    @Override
    public final int getTitleText() {
        return R.string.copy_file_dialog_title;
    }

    @Override
    public final int getPositiveText() {
        // The copy starts from onItemSelected, so the positive button only carries the Cancel
        // label.
        return R.string.cancel;
    }

    @Override
    public final void onItemSelected(IconTreeItemHolderDialog.IconTreeItemDialog iconChild) {
        String subtitle = iconChild.subtitle;

        // A non-null recordings list wins over the single-file fields. In the single-file branch
        // recording must be set, since its name goes into the toast.
        if (recordings != null) {
            for (ChannelItem recording : (ArrayList<ChannelItem>) recordings) {
                // Start copy
                TaskManager.getInstance(findActivity()).addTask(
                        new CopyFileTask("Copy file " + recording.streamId, recording.streamId, subtitle, recording.timestamp, recording));

                String toastText = findActivity().getString(R.string.label_copy) + " " + recording.getName();

                // A failed toast is swallowed, so the loop still queues the remaining copies.
                try {
                    Toast.makeText(findActivity(), toastText, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Silent catch
                }
            }
        } else {
            // Start copy
            TaskManager.getInstance(findActivity()).addTask(new CopyFileTask("Copy file " + fileName, fileName, subtitle, filedId, recording));

            String toastText = findActivity().getString(R.string.label_copy) + " " + recording.getName();

            try {
                Toast.makeText(findActivity(), toastText, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Silent catch
            }
        }
    }

    public final void setFileId(Long filedId) {
        this.filedId = filedId;
    }

    public final void setRecordings(ArrayList recordings) {
        this.recordings = recordings;
    }

    public final void setRecording(ChannelItem recording) {
        this.recording = recording;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
