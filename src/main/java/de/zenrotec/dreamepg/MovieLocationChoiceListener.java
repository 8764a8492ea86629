/*
 * Stores the movie location picked from a list dialog as the default and shows it as the
 * preference's summary.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;
import android.preference.Preference;

import app.ui5.SettingsStore;

public final class MovieLocationChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the locations array; dialog item i maps to locations[i].
     */
    public final DefaultMovieLocationClickListener owner;
    public final Preference preference;

    public MovieLocationChoiceListener(DefaultMovieLocationClickListener owner, Preference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Preference preference2 = this.preference;
        // The first entry clears the default location
        if (i == 0) {
            // An empty string marks no default, and the summary is cleared to match instead of
            // showing locations[0].
            SettingsStore.requireInstance().setString("default_movie_location", "");
            SettingsActivity.setSummaryFromValue(preference2, "");
            return;
        }
        SettingsStore.requireInstance().setString("default_movie_location", this.owner.locations[i]);
        SettingsActivity.setSummaryFromValue(preference2, this.owner.locations[i]);
    }
}
