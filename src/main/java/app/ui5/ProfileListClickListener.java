/*
 * Shows a themed dialog that lists the profile names as items, with a cancel button. Choosing an
 * item is handed to ConfirmClickListener in mode 1, with this listener as owner. Any exception
 * while building or showing the dialog is ignored, and the click is always reported as handled.
 */
package app.ui5;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

/**
 * Preference click listener in {@link ProfileSettingsFragment} that shows an
 * alert dialog listing all available profiles.
 */
public final class ProfileListClickListener implements Preference.OnPreferenceClickListener
{
  public final ProfileSettingsFragment fragment;

  public ProfileListClickListener(ProfileSettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    ArrayList<String> list = SettingsStore.getInstance(fragment.getActivity()).getProfileNames(false);

    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),
        AppHelper.getInstance(fragment.getActivity()).getThemeResId());
    builder.setTitle(R.string.profile_list);
    try
    {
      // Item positions follow the order of getProfileNames(false).
      builder.setItems(list.toArray(new CharSequence[0]), new ConfirmClickListener(this, 1));
      builder.setPositiveButton(R.string.cancel_button, null);
      builder.create().show();
    }
    catch (Exception e)
    {
    }
    return true;
  }
}
