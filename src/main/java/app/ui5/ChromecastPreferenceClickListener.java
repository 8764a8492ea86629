/*
 * Serves several Chromecast preferences from one click listener, with the code given at
 * construction choosing the reaction. Code 0 posts an INVALIDATE_OPTIONS_MENU task through
 * AppHelper, and any other code opens WizardActivityTV. Both paths report the click as handled.
 */
package app.ui5;

import android.content.Intent;
import android.preference.Preference;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.SettingsActivity;
import de.zenrotec.dreamepg.WizardActivityTV;

public final class ChromecastPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsActivity.ChromecastPreferenceFragment fragment;

    public ChromecastPreferenceClickListener(SettingsActivity.ChromecastPreferenceFragment chromecastPreferenceFragment, int i) {
        this.action = i;
        this.fragment = chromecastPreferenceFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Any code other than 0 takes the wizard branch, so 1, 5 and -1 behave alike.
        switch (this.action) {
            case 0:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(null, "INVALIDATE_OPTIONS_MENU");
                return true;
            default:
                SettingsActivity.ChromecastPreferenceFragment chromecastPreferenceFragment = this.fragment;
                Intent intent = new Intent(chromecastPreferenceFragment.getActivity(), WizardActivityTV.class);
                // The wizard gets Settings=true, the same extra PreferenceClickHandler sets when
                // it opens WizardActivityPlayer.
                intent.putExtra("Settings", true);
                chromecastPreferenceFragment.startActivity(intent);
                return true;
        }
    }
}
