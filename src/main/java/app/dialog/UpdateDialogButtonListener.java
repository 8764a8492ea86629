/*
 * Handles the positive and neutral buttons of DataUpdateDialog. Action 0 resets the boxes, saves
 * them and shows a fresh DataUpdateDialog with the same activity and initialRun flag, which then
 * reads the values just saved. Any other action saves the boxes and, outside the initial run,
 * restarts BackgroundServicePlayer with one boolean extra per content box and per bouquet.
 */
package app.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.tasks.TaskManager;
import de.zenrotec.dreamepg.BackgroundServicePlayer;

public final class UpdateDialogButtonListener implements DialogInterface.OnClickListener
{
    public final int action;
    public final DataUpdateDialog dialog;

    public UpdateDialogButtonListener(DataUpdateDialog dialog, int action)
    {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (action == 0)
        {
            // Reset the selection to its defaults and reopen the dialog
            if (dialog.initialRun)
            {
                // On the initial run the boxes are set to fixed values instead of being read back
                // from preferences.
                dialog.timerBox.setChecked(true);
                dialog.moviesBox.setChecked(false);
                dialog.movieLocationsBox.setChecked(false);
                dialog.tagsBox.setChecked(false);
                dialog.providerBox.setChecked(false);
                dialog.coverBox.setChecked(false);
                dialog.epgBox.setChecked(true);
                dialog.bouquetsBox.setChecked(true);
            }
            else
            {
                // Otherwise the boxes are read from the plain keys, and the saveSettings call that
                // follows writes them under the *_LAST keys, copying that set over the last state.
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_TIMER", true, dialog.timerBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_MOVIES", true, dialog.moviesBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_MOVIELOCATIONS", false, dialog.movieLocationsBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_TAGS", true, dialog.tagsBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_PROVIDER", false, dialog.providerBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_COVER", false, dialog.coverBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_EPG", true, dialog.epgBox);
                StringUtils.restoreCheckState(dialog, "DATAUPDATE_CONTENT_BOUQUETS", true, dialog.bouquetsBox);
            }
            // Saving must come before the new instance is created, since the new dialog restores
            // its boxes from preferences.
            dialog.saveSettings();

            FragmentManager fm = dialog.getFragmentManager();
            DataUpdateDialog dataUpdateDialog = new DataUpdateDialog();
            dataUpdateDialog.activity = dialog.getActivity();
            // initialRun must be set before show so that onCreateDialog picks the same key set.
            dataUpdateDialog.initialRun = dialog.initialRun;
            dataUpdateDialog.show(fm, "fragment_dataupdate_dialog");
            return;
        }

        dialog.saveSettings();

        // On the initial run only the settings are saved; no service is started.
        if (!dialog.initialRun)
        {
            Intent intent = new Intent(dialog.findActivity(), BackgroundServicePlayer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("UPDATE_EPG", dialog.epgBox.isChecked());
            intent.putExtra("UPDATE_TIMER", dialog.timerBox.isChecked());
            intent.putExtra("UPDATE_MOVIES", dialog.moviesBox.isChecked());
            intent.putExtra("UPDATE_MOVIELOCATIONS", dialog.movieLocationsBox.isChecked());
            // True only when both movie boxes are unchecked.
            intent.putExtra("NO_MOVIES_UPDATE", !dialog.movieLocationsBox.isChecked() && !dialog.moviesBox.isChecked());
            intent.putExtra("UPDATE_TAGS", dialog.tagsBox.isChecked());
            intent.putExtra("UPDATE_PROVIDER", dialog.providerBox.isChecked());
            intent.putExtra("UPDATE_PICONS", false);
            intent.putExtra("UPDATE_BOUQUETS", dialog.bouquetsBox.isChecked());
            intent.putExtra("UPDATE_COVER", dialog.coverBox.isChecked());

            // Each bouquet title is used directly as an extra key that carries its checked state;
            // a title equal to one of the fixed keys above would overwrite that extra.
            for (Bouquet box : dialog.channelBoxes.keySet())
                intent.putExtra(box.bouquetTitle, dialog.channelBoxes.get(box).isChecked());

            // Clear possibly queued task
            TaskManager.getInstance(dialog.findActivity()).cancelQueuedTasks();
            // Stop the currently running service
            dialog.findActivity().stopService(new Intent(dialog.findActivity(), BackgroundServicePlayer.class));

            // Start the update service
            AppHelper.getInstance(dialog.findActivity()).startServiceCompat(dialog.findActivity(), intent);
        }
    }
}
