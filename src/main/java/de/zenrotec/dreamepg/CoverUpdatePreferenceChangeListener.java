/*
 * Reacts to the cover option being toggled. Turning it on asks for confirmation:
 * CoverUpdateYesListener starts a fresh cover download and CoverUpdateNoListener turns the option
 * back off. Turning it off drops cached covers at once.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

public final class CoverUpdatePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.MoviePreferenceFragment owner;

    public CoverUpdatePreferenceChangeListener(SettingsActivity.MoviePreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value must be a Boolean; any other type would fail this cast.
        if (((Boolean) newValue).booleanValue()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
            builder.setTitle(R.string.coverupdate_title);
            builder.setMessage(R.string.coverupdate_msg);
            builder.setPositiveButton(R.string.yes, new CoverUpdateYesListener( this));
            builder.setNegativeButton(R.string.no, new CoverUpdateNoListener(preference));
            Dialog create = builder.create();
            try {
                create.show();
            } catch (Exception unused) {
            }
        } else {
            // A null where clause deletes every row of the cover table, after which listeners are
            // told movie data changed.
            AppHelper.getInstance(this.owner.getActivity()).database.database.delete("cover", null, null);
            AppHelper.getInstance(this.owner.getActivity()).runInBackground(null, "MOVIE_DATA_AVAILABLE");
        }
        // Always accepts the change, so the preference is saved as on before the user answers;
        // declining reverts it afterwards.
        return true;
    }
}
