/*
 * Asks for confirmation before HQ covers are turned on. The dialog's cancel button uses
 * ConfirmClickListener mode 0, which clears check_use_cover_hq and unticks the preference. Turning
 * covers off deletes every row of the cover table and sends a background notification.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;

import com.google.android.gms.tasks.QR.ikCJgc;

/**
 * Asks for confirmation before HQ covers are enabled; when they are disabled,
 * the stored covers are deleted.
 */
public final class CoverPreferenceListener implements Preference.OnPreferenceChangeListener {
  public final MainPreferenceFragment fragment;

  public CoverPreferenceListener(final MainPreferenceFragment fragment) {
    this.fragment = fragment;
  }

  /* (non-Javadoc)
   * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange(android.preference.Preference, java.lang.Object)
   */

  @Override
  public boolean onPreferenceChange(final Preference preference, final Object newValue) {
    if ((Boolean) newValue) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResId());
      builder.setTitle(R.string.title_quota);
      builder.setMessage(R.string.enableCasSharingMessage);
      builder.setPositiveButton(R.string.accept, new DialogClickListener(this, 29));
      builder.setNegativeButton(R.string.cancel, new ConfirmClickListener(preference, 0));
      final Dialog dialog = builder.create();
      // Any exception from show is swallowed, so the switch stays on without a dialog being shown.
      try {
        dialog.show();
      }
      catch (final Exception e) {
      }
    }
    else {
      // A null where clause makes the delete remove all rows.
      AppHelper.getInstance(fragment.getActivity()).database.database.delete("cover", (String) null, (String[]) null);
      AppHelper.getInstance(fragment.getActivity()).runInBackground(null, ikCJgc.IhXdGpB);
    }

    // Both branches return true, so the new value is saved at once; the answer from the dialog
    // only arrives later.
    return true;
  }
}
