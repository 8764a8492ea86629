/*
 * Handles the picon update button. It first switches on the check_usepicons setting and then
 * either refreshes picons directly or asks the user. When isAnyBuild() holds, it clears caches and
 * queues one PiconDownloadTask per bouquet. Otherwise it shows either an FTP info dialog or the
 * ConfirmDialog, then broadcasts VIEWSETTINGS_CHANGED. Returning false leaves the click
 * unconsumed, so the preference's default click handling still runs.
 */
package app.ui5;

import android.app.FragmentManager;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ConfirmDialog;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import app.iptv.model.Bouquet;
import app.tasks.PiconDownloadTask;
import app.tasks.TaskManager;

import java.util.List;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.SettingsActivity;

/**
 * Preference click listener for the picon update button in
 * {@link SettingsActivity.PiconPreferenceFragment}.
 *
 * <p>Enables picons. When {@code isAnyBuild()} is set: clears icon caches and
 * queues a {@link app.tasks.PiconDownloadTask} for every bouquet.
 * Otherwise: shows an info dialog (if FTP is disabled and picon download is
 * off) or the picon update dialog.
 */
public final class PiconDownloadClickListener implements Preference.OnPreferenceClickListener
{
  public final SettingsActivity.PiconPreferenceFragment fragment;

  public PiconDownloadClickListener(SettingsActivity.PiconPreferenceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    // The flag is written only when it is off, so repeated clicks leave it unchanged.
    if (!SettingsStore.getInstance(fragment.getActivity()).getBoolean2("check_usepicons", false))
      SettingsStore.getInstance(fragment.getActivity()).setBoolean("check_usepicons", true);

    if (AppHelper.getInstance(fragment.getActivity()).isAnyBuild())
    {
      // Caches are cleared before any download task is queued.
      AppHelper.getInstance(fragment.getActivity()).clearCaches();
      // Each task name carries the bouquet title; an empty bouquet list queues nothing.
      for (Bouquet bouquet : (List<Bouquet>)AppHelper.getInstance(fragment.getActivity()).getBouquets())
        TaskManager.getInstance(fragment.getActivity()).addTask(
            new PiconDownloadTask(bouquet, "Picon Download bouquet " + bouquet.bouquetTitle));
    }
    else
    {
      // The defaults differ: an unset ftp_disabled counts as false and an unset download_picons as
      // true, so with neither set the ConfirmDialog path is taken.
      if (SettingsStore.getInstance(fragment.getActivity()).getBoolean2("ftp_disabled", false)
          && !SettingsStore.getInstance(fragment.getActivity()).getBoolean2("download_picons", true))
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResId());
        builder.setMessage(fragment.getResources().getText(R.string.ftpinfo));
        builder.setNeutralButton(R.string.okbutton, new CancelDismissListener(25));

        builder.show();
      }
      else
      {
        // ConfirmDialog in mode 0 gets its activity assigned directly before showing; a failure to
        // show it is ignored.
        ConfirmDialog dialogFragment = new ConfirmDialog(0);
        dialogFragment.activity = fragment.getActivity();
        FragmentManager fm = fragment.getFragmentManager();
        try
        {
          dialogFragment.show(fm, "fragment_piconupdate_dialog");
        }
        catch (Exception e)
        {
        }
      }
      // Sent once a dialog has been requested, without waiting for the user's answer.
      AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
    }
    return false;
  }
}
