/*
 * Saves the location dialog's settings when its positive button is pressed, then starts the
 * matching directory refresh. All five checkbox values are written first, so they persist
 * whichever branch follows. The path is then normalized into LocationDialogFragment.lastPath. With
 * neither follow-links nor subdirectories checked, it only refreshes the stored locations.
 * Otherwise it either falls back to that refresh with an FTP-disabled notice or queues an FTP
 * location task.
 */
package app.dialog;

import app.listeners.ButtonClickListener;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.apache.log4j.nt.vllB.Wdayduv;

import app.epg.AppHelper;
import app.tasks.ServiceTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;

public final class LocationSaveListener implements DialogInterface.OnClickListener {
    public final View rootView;
    /**
     * Passed in because the dialog already looked up this box when wiring its change listener.
     */
    public final CheckBox autoUpdateBox;
    public final LocationDialogFragment owner;

    public LocationSaveListener(LocationDialogFragment frag, View root, CheckBox autoUpdate) {
        owner = frag;
        rootView = root;
        autoUpdateBox = autoUpdate;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        View root = rootView;
        CheckBox followLinks = root.findViewById(R.id.follow_symlinks);
        CheckBox includeSubdirs = root.findViewById(R.id.include_subdirs);
        CheckBox movieViaFtp = root.findViewById(R.id.movie_dirs_ajax);
        CheckBox searchViaFtp = root.findViewById(R.id.movie_dirs_ftp);
        LocationDialogFragment inner = owner;
        SettingsStore.getInstance(inner.findActivity()).setBoolean("follow_symlinks", followLinks.isChecked());
        SettingsStore.getInstance(inner.findActivity()).setBoolean("include_subdirs", includeSubdirs.isChecked());
        SettingsStore.getInstance(inner.findActivity()).setBoolean("check_autoupdatedirs", autoUpdateBox.isChecked());
        SettingsStore.requireInstance().setBoolean("movie_dirs_ajax", movieViaFtp.isChecked());
        SettingsStore.requireInstance().setBoolean("movie_dirs_ftp", searchViaFtp.isChecked());
        LocationDialogFragment.lastPath = inner.pathField.getText().toString();
        // A missing leading slash is added both in the field and in lastPath, so "hdd/movie/"
        // becomes "/hdd/movie/".
        if (!LocationDialogFragment.lastPath.startsWith("/")) {
            inner.pathField.setText("/" + LocationDialogFragment.lastPath);
            LocationDialogFragment.lastPath = inner.pathField.getText().toString();
        }
        if (followLinks.isChecked() || includeSubdirs.isChecked()) {
            // Falls back when the movie_dirs_ajax box is off and ftp_disabled is set. With no
            // stored ftp_disabled value, the default is true only when AppHelper's
            // ftpEnabledDefault is true and a second stored flag is false.
            if (!movieViaFtp.isChecked() && SettingsStore.getInstance(inner.getActivity())
                    .getBoolean2("ftp_disabled", AppHelper.getInstance(inner.findActivity()).ftpEnabledDefault && !SettingsStore.getInstance(inner.findActivity()).getBoolean2(Wdayduv.xwpY, false))) {
                // Runs the same local refresh as the else branch below, then shows a notice. The
                // return skips queuing the FTP task.
                AppHelper.getInstance(inner.findActivity()).addTrashDir(inner.pathField.getText().toString());
                AppHelper.getInstance(inner.findActivity()).loadLocations(false);
                AppHelper.getInstance(inner.findActivity()).runInBackground(1, "LOCATIONS_FOLDER_FINISHED");
                AlertDialog.Builder dialog = new AlertDialog.Builder(inner.findActivity(), AppHelper.getInstance(inner.findActivity()).getThemeResource());
                dialog.setTitle(R.string.location_ftp_disabled_title);
                dialog.setMessage(inner.getResources().getText(R.string.location_ftp_disabled_message));
                dialog.setNeutralButton(R.string.dialog_confirm, new ButtonClickListener(18));
                try {
                    dialog.create().show();
                } catch (Exception ignored) {
                }
                return;
            }
            // LocationTreeDialog handles this event name by showing its progress dialog before
            // the task is queued.
            AppHelper.getInstance(inner.findActivity()).runInBackground(null, "LOCATIONS_DATA_SEARCH_STARTED");
            // The task takes the path from the field, which at this point equals the normalized
            // lastPath.
            ServiceTask task = new ServiceTask("Location Update FTP", inner.pathField.getText().toString(), false, false);
            TaskManager.getInstance(inner.findActivity()).addTask(task);
        } else {
            // Neither deeper scan option is set, so only the plain location refresh runs, with no
            // notice.
            AppHelper.getInstance(inner.findActivity()).addTrashDir(inner.pathField.getText().toString());
            AppHelper.getInstance(inner.findActivity()).loadLocations(false);
            AppHelper.getInstance(inner.findActivity()).runInBackground(1, "LOCATIONS_FOLDER_FINISHED");
        }
    }
}
