/*
 * Opens a single-choice dialog for the default movie location when its preference is clicked. The
 * value stored under "default_movie_location" is looked up in the array that TimerSettingsFragment
 * passes in, and the matching entry is preselected. The chosen row goes to ActionClickListener2
 * with code 8, along with this listener and the clicked preference. SettingsStore must already be
 * created, because requireInstance only returns an existing instance.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.autotimer2.ActionClickListener2;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

public final class MovieLocationClickListener implements Preference.OnPreferenceClickListener {
    public final TimerSettingsFragment fragment;
    /**
     * Dialog items in display order; index 0 is preselected whenever the stored value is empty or
     * matches no entry.
     */
    public final String[] movieLocations;

    public MovieLocationClickListener(TimerSettingsFragment timerSettingsFragment, String[] strArr) {
        this.fragment = timerSettingsFragment;
        this.movieLocations = strArr;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(final Preference preference) {
        final String defaultLocation = SettingsStore.requireInstance().getString2("default_movie_location", "");
        int currentIndex = 0;
        // Linear search for the first exact match. For example, a stored "/b" in {"none", "/a",
        // "/b"} preselects index 2, and with no match currentIndex stays 0.
        if (defaultLocation != null && defaultLocation.length() > 0) {
            int i = 0;
            while (true) {
                String[] strArr = this.movieLocations;
                if (i >= strArr.length) {
                    break;
                } else if (defaultLocation.equals(strArr[i])) {
                    currentIndex = i;
                    break;
                } else {
                    i++;
                }
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
        builder.setTitle(this.fragment.getString(R.string.default_movie_location));
        builder.setNegativeButton(R.string.cancelbutton, (DialogInterface.OnClickListener) null);
        builder.setPositiveButton(R.string.yesbutton, new CancelDismissListener(27));
        builder.setSingleChoiceItems(this.movieLocations, currentIndex, new ActionClickListener2(8, this, preference));
        final Dialog dialog = builder.create();
        // An exception from show is swallowed, and the click is reported as handled either way.
        try {
            dialog.show();
            return true;
        } catch (Exception ex) {
            return true;
        }
    }
}
