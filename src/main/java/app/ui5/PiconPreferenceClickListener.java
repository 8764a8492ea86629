/*
 * Serves two picon settings buttons, chosen by mode. Mode 0 broadcasts PICON_DOWNLOADED and then
 * VIEWSETTINGS_CHANGED through AppHelper and returns false, leaving the click to default handling.
 * Any other mode starts WizardActivityPlayer in settings and profile mode with stream mode off,
 * and returns true.
 */
package app.ui5;

import android.content.Intent;
import android.preference.Preference;

import androidx.core.net.constants.wOsZJ;
import androidx.multidex.bpw.wlduSrpYAkKV;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.SettingsActivity;
import de.zenrotec.dreamepg.WizardActivityPlayer;

/**
 * Preference click listeners for {@link SettingsActivity.PiconPreferenceFragment}.
 *
 * <ul>
 *   <li>{@code MODE_RELOAD} – signals that picons were downloaded and view settings changed</li>
 *   <li>any other mode – launches {@link WizardActivityPlayer} in profile settings mode</li>
 * </ul>
 */
public final class PiconPreferenceClickListener implements Preference.OnPreferenceClickListener
{
  /**
   * Only mode 0 has a name; every other value falls through to the wizard branch.
   */
  private static final int MODE_RELOAD = 0;

  public final int mode;
  public final SettingsActivity.PiconPreferenceFragment fragment;

  public PiconPreferenceClickListener(SettingsActivity.PiconPreferenceFragment fragment, int mode)
  {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    switch (mode)
    {
      case MODE_RELOAD:
        AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "PICON_DOWNLOADED");
        AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
        return false;

      default:
        Intent intent = new Intent(fragment.getActivity(), WizardActivityPlayer.class);
        intent.putExtra("Settings", true);
        // The extras keyed by the two imported constants are set to false and true respectively.
        intent.putExtra(wOsZJ.LKEa, false);
        intent.putExtra("ProfileMode", true);
        intent.putExtra("StreamMode", false);
        intent.putExtra(wlduSrpYAkKV.UDCqDr, true);
        fragment.startActivity(intent);
        return true;
    }
  }
}
