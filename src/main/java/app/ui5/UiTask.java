package app.ui5;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

/**
 * Runnables posted to the UI thread for {@link BaseNavigationActivity}.
 *
 * <ul>
 *   <li>{@code MODE_SHOW_PROFILE_DIALOG} – calls {@code activity.showProfileSwitchDialog()}</li>
 *   <li>{@code MODE_SHOW_PROGRESS} – shows a progress dialog and stores it in the activity field</li>
 *   <li>any other mode – closes the drawer.</li>
 * </ul>
 */
public final class UiTask implements Runnable
{
  /**
   * Any mode other than these two closes the drawer.
   */
  private static final int MODE_SHOW_PROFILE_DIALOG = 0;
  private static final int MODE_SHOW_PROGRESS = 1;

  public final int mode;
  public final BaseNavigationActivity activity;

  public UiTask(BaseNavigationActivity activity, int mode)
  {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    switch (mode)
    {
      case MODE_SHOW_PROFILE_DIALOG:
        activity.showProfileSwitchDialog();
        break;
      case MODE_SHOW_PROGRESS:
        // Creates a dialog, so it must run on the UI thread. The result is stored in a static
        // field shared by every BaseNavigationActivity.
        BaseNavigationActivity.progressDialog = AppHelper.getInstance(activity).createProgressDialog(activity, R.string.wizard_live_loading);
        break;
      default:
        activity.drawerLayout.closeDrawers();
        break;
    }
  }
}
