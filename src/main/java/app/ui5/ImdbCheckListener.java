/*
 * Validates the choice "0": when neither of the two checked app packages is installed, it shows an
 * information dialog and rejects the change. Any other value, including null, has its summary
 * updated and is accepted.
 */
package app.ui5;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;

/**
 * Rejects the IMDb option when no IMDb app is installed
 *
 */
public final class ImdbCheckListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public ImdbCheckListener(SettingsFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        // Null values and values other than "0" skip the package check entirely.
        if (value != null) {
            if (value.toString().equals("0")) {
                if (!AppHelper.getInstance(this.fragment.getActivity()).isPackageInstalled("com.imdb.mobile") && !AppHelper.getInstance(this.fragment.getActivity()).isPackageInstalled("com.imdb.mobile.kindle")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
                    builder.setTitle(R.string.check_imdb_title);
                    builder.setMessage(R.string.check_imdb_text);
                    // A null listener means OK only dismisses the dialog.
                    builder.setPositiveButton(R.string.check_imdb_ok, null);
                    builder.create().show();
                    // Returning false keeps the stored value, and the summary is not touched.
                    return false;
                }
            }
        }
        ActivityHost.updateSummary(preference, value);
        return true;
    }
}
