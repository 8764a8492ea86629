/*
 * Checks the YouTube app preference before accepting a change. Choosing "0" is refused with an
 * info dialog when neither of the two checked YouTube packages is installed. Any other value, or
 * "0" with one of those packages present, updates the summary and is accepted.
 */
package app.ui5;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

public final class YoutubeAppChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public YoutubeAppChangeListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // A null value skips the check and is accepted, while returning false below keeps the
        // previously stored value in place.
        if (obj != null && obj.toString().equals("0") && !AppHelper.getInstance(this.fragment.getActivity()).isPackageInstalled("com.google.android.youtube") && !AppHelper.getInstance(this.fragment.getActivity()).isPackageInstalled("com.amazon.youtube_apk")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
            builder.setTitle(R.string.dialog_youtube_app_no);
            builder.setMessage(R.string.dialog_youtube_app_info);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
            return false;
        }
        ActivityHost.updateSummary(preference, obj);
        return true;
    }
}
