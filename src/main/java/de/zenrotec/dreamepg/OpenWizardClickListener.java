/*
 * Opens WizardActivityTV from the admin settings with the "Settings" extra set to true, and
 * returns true so the click counts as handled.
 */
package de.zenrotec.dreamepg;

import android.content.Intent;
import android.preference.Preference;

public final class OpenWizardClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment;

    public OpenWizardClickListener(PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), WizardActivityTV.class);
        intent.putExtra("Settings", true);
        fragment.startActivity(intent);
        return true;
    }
}
