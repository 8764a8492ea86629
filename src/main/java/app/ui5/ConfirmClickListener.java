package app.ui5;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import de.zenrotec.dreamepg.WizardActivityPlayer;

import app.tasks.TaskManager;

import java.util.Date;

/**
 * Dialog button handler: unchecks the HQ cover preference (mode 0), opens the
 * profile wizard for the chosen profile (mode 1) or resets the manual sleep
 * timer (any other mode).
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
  public final Object target;
  public final int mode;

  /**
   * The type of target depends on mode. It is a Preference for 0, a ProfileListClickListener for
   * 1, and a PromptDialogTask otherwise. A mismatch throws ClassCastException.
   */
  public ConfirmClickListener(final Object target, final int mode) {
    this.mode = mode;
    this.target = target;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (mode) {
      case 0:
        // Both the stored flag and the widget are reset. CoverPreferenceListener returned true, so
        // the switch already shows checked when the dialog is cancelled.
        SettingsStore.requireInstance().setBoolean("check_use_cover_hq", false);
        final Preference pf = (Preference) target;
        // For other preference types, only the stored value is reset.
        if (pf instanceof SwitchPreference) {
          ((SwitchPreference) pf).setChecked(false);
        }
        else if (pf instanceof CheckBoxPreference) {
          ((CheckBoxPreference) pf).setChecked(false);
        }
        break;
      case 1:
        final ProfileListClickListener profileListClickListener = (ProfileListClickListener) target;
        // Queued tasks are cleared before the profile wizard opens.
        TaskManager.getInstance(profileListClickListener.fragment.getActivity()).cancelQueuedTasks();
        // the fragment is hosted by an ActivityHost
        final Intent intent = new Intent((ActivityHost) profileListClickListener.fragment.getActivity(), WizardActivityPlayer.class);
        intent.putExtra("Settings", true);
        intent.putExtra("NewProfile", false);
        intent.putExtra("ProfileMode", true);
        // which is used as the profile index, so it must be a list position within the stored
        // profiles.
        intent.putExtra("ProfileID", SettingsStore.getInstance(profileListClickListener.fragment.getActivity()).getProfileIdAt(which));
        profileListClickListener.fragment.startActivity(intent);
        break;
      default:
        final PromptDialogTask promptDialogTask = (PromptDialogTask) target;
        // An empty sleeptimer_manual clears the manual sleep timer. The interaction time is reset
        // and the background timer, which runs once the sleep time has passed, cancelled.
        SettingsStore.getInstance(promptDialogTask.activity).setString("sleeptimer_manual", "");
        promptDialogTask.activity.lastUserInteraction = new Date();
        if (promptDialogTask.activity.backgroundTimer != null) {
          promptDialogTask.activity.backgroundTimer.cancel();
        }
    }
  }
}
