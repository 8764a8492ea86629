/*
 * Starts creating a new profile from a settings button. In TV host mode it only shows a themed
 * dialog refusing the action and returns. Otherwise it cancels queued tasks and launches
 * WizardActivityPlayer with extras for settings, profile and new-profile mode. Both branches
 * return true, so the click counts as handled.
 */
package app.ui5;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.tasks.TaskManager;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityPlayer;

/**
 * Preference click listener for creating a new profile in
 * {@link ProfileSettingsFragment}.
 *
 * <p>Clears queued tasks and launches {@link WizardActivityPlayer} to create a
 * new profile, or shows a dialog instead when {@code isTvHostMode()} is set.
 */
public final class NewProfileClickListener implements Preference.OnPreferenceClickListener
{
  public final ProfileSettingsFragment fragment;

  public NewProfileClickListener(ProfileSettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    if (AppHelper.getInstance(fragment.getActivity()).isTvHostMode())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),
          AppHelper.getInstance(fragment.getActivity()).getThemeResId());
      builder.setTitle(R.string.profile_connect_deny);
      builder.setMessage(R.string.profile_connect_deny_description);
      builder.setPositiveButton(R.string.dialog_close, null);
      Dialog dialog = builder.create();
      try
      {
        // A failure to show the refusal dialog is ignored; the click is still reported as handled.
        dialog.show();
      }
      catch (Exception e)
      {
      }
      return true;
    }

    // Pending work is cancelled before the wizard starts.
    TaskManager.getInstance(fragment.getActivity()).cancelQueuedTasks();
    Intent intent = new Intent(fragment.getActivity(), WizardActivityPlayer.class);
    intent.putExtra("Settings", true);
    intent.putExtra("ProfileMode", true);
    intent.putExtra("NewProfile", true);
    // The new profile id is the current count of profile names, so three existing profiles give id
    // 3.
    intent.putExtra("ProfileID", SettingsStore.getInstance(fragment.getActivity()).getProfileNames(false).size());
    fragment.startActivity(intent);
    return true;
  }
}
