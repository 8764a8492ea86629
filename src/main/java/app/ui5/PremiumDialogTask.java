package app.ui5;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;

/**
 * Runnable that removes the current ad view when consent is required and
 * shows the premium dialog once, tracked by the {@code premium_dialog_shown}
 * preference flag.
 */
public final class PremiumDialogTask implements Runnable
{
  public final MainActivityPlayer activity;

  public PremiumDialogTask(final MainActivityPlayer activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // This check runs on every call, independent of the one-time dialog.
    if (AdManager.getInstance().isConsentRequired())
      activity.destroyCurrentAdView();

    if (!SettingsStore.requireInstance().getBoolean2("premium_dialog_shown", false))
    {
      // The flag is set before the dialog is shown. If show fails, the dialog is still never
      // offered again.
      SettingsStore.requireInstance().setBoolean("premium_dialog_shown", true);

      final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
      builder.setTitle(R.string.ads);
      builder.setMessage(R.string.buypremiumdescription);
      builder.setPositiveButton(R.string.okbutton, null);

      final Dialog d = builder.create();
      try
      {
        d.show();
      }
      catch (final Exception e)
      {
      }
    }
  }
}
