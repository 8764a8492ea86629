/*
 * Reacts to a change of a boolean preference. When the new value is true it builds a themed alert
 * dialog and posts it to the activity's UI thread through DialogShowRunnable; when it is false
 * nothing else happens. It returns true in both cases, so the new value is accepted.
 */
package app.ui5;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import de.zenrotec.dreamepg.R;

/**
 * Preference change listener for the "check_autoupdatedirs" checkbox.
 *
 * <p>When enabled, shows an informational alert dialog.
 */
public final class AutoUpdatePreferenceListener implements Preference.OnPreferenceChangeListener
{
  public final MainPreferenceFragment fragment;

  public AutoUpdatePreferenceListener(MainPreferenceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue is cast straight to Boolean, so this listener only suits a checkbox-style
    // preference; any other value type throws ClassCastException here.
    boolean stringValue = ((Boolean)newValue).booleanValue();

    if (stringValue)
    {
      AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResource());
      b.setTitle(R.string.dialog_title_directories);
      b.setMessage(R.string.dialog_content_directories);
      b.setPositiveButton(R.string.okbutton, new CancelDismissListener(24));
      try
      {
        // Showing is handed to the UI thread; an exception while posting is logged, not rethrown,
        // so the change is still accepted.
        fragment.getActivity().runOnUiThread(new DialogShowRunnable(b));
      }
      catch (Exception e)
      {
        AppHelper.logException("Exception", e);
      }
    }
    return true;
  }
}
