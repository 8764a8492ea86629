/*
 * Preference screen for profiles. It loads R.xml.settings, sets the shared host title and attaches
 * the new, edit and delete listeners to their buttons, each of them holding this fragment.
 * Selecting the handled menu item starts PlayerSettingsActivity, and every other item falls
 * through to the default handling.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

public class ProfileSettingsFragment extends PreferenceFragment {
    @Override // android.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setHasOptionsMenu(true);
        // ActivityHost.title is static, so this value stays until another screen assigns its own.
        ActivityHost.title = getString(R.string.profile_status);
        // These three keys must exist in R.xml.settings, because findPreference's result is used
        // without a null check.
        findPreference("button_profile_new").setOnPreferenceClickListener(new NewProfileClickListener(this));
        findPreference("button_profile_edit").setOnPreferenceClickListener(new ProfileListClickListener(this));
        findPreference("button_profile_delete").setOnPreferenceClickListener(new ProfileDeleteClickListener(this));
    }

    @Override // android.preference.PreferenceFragment, android.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only this menu id is handled here, by reopening PlayerSettingsActivity. Every other item goes to
        // the default handling.
        if (menuItem.getItemId() == 16908332) {
            startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public ProfileSettingsFragment() {
    }

    /**
     * The int argument is ignored; this constructor behaves like the one without arguments.
     */
    public ProfileSettingsFragment(int i) {
    }
}
