/*
 * Handles the Yes button of the failed-port dialogs in ConnectionTestTask2. Mode 0 (service port)
 * may finish the whole wizard in profile mode with direct closing; any other mode leaves the
 * stream settings page.
 */
package app.wizard;

import app.epg.AppHelper;
import app.base.BaseFragment;

public final class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
  public final int mode;
  public final StreamSettingsFragment owner;

  public ExitDialogClickListener(StreamSettingsFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onClick(android.content.DialogInterface dialog, int which) {
    switch (this.mode) {
      case 0:
        // Mode 0 may close the wizard activity instead of leaving the page
        if (BaseFragment.getWizardActivity().isProfileMode()) {
          androidx.exifinterface.media.a.l();
          if (AppHelper.closeWizardDirectly) {
            BaseFragment.getWizardActivity().finish();
            return;
          }
        }
        this.owner.leaveActivity();
        break;
      // Mode 1, used for the movie port, and any unknown mode land here.
      default:
        this.owner.leaveActivity();
        break;
    }
  }
}
