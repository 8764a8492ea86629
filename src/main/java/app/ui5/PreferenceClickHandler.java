/*
 * Handles preference clicks, with the action code deciding both what target holds and what
 * happens. Code 0 refreshes a timezone ListPreference, 1 shows DataUpdateDialog for an
 * UpdateSettingsFragment, 2 opens a profile picker for a DecoderPreferenceFragment, 3 posts the
 * PIN setup request, and any other code shows VpsDialog for a TimerSettingsFragment. Because
 * target is cast per case, the code and the object type must match when the handler is built.
 */
package app.ui5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import app.dialog.DataUpdateDialog;
import app.dialog.VpsDialog;
import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.SettingsActivity;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import java.util.ArrayList;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    public final int action;
    public final Object target;

    /**
     * A target of the wrong type for its code is not noticed here; the cast fails only when the
     * preference is clicked.
     */
    public PreferenceClickHandler(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    /**
     * Opens WizardActivityPlayer on an existing profile, with NewProfile false and the profile id
     * looked up from profileIndex through SettingsStore.
     */
    public void openProfileWizard(int profileIndex) {
        SettingsActivity.DecoderPreferenceFragment decoderPreferenceFragment = (SettingsActivity.DecoderPreferenceFragment) this.target;
        Activity activity = decoderPreferenceFragment.getActivity();
        Intent intent = new Intent(activity, WizardActivityPlayer.class);
        intent.putExtra("Settings", true);
        intent.putExtra("NewProfile", false);
        intent.putExtra("ProfileMode", true);
        intent.putExtra("StreamMode", true);
        intent.putExtra("ProfileID", SettingsStore.getInstance(decoderPreferenceFragment.getActivity()).getProfileIdAt(profileIndex));
        decoderPreferenceFragment.startActivity(intent);
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                // Returning false lets the ListPreference carry on with its normal click handling
                // and open its list, now rebuilt with current display names.
                SettingsFragment.populateTimezones((ListPreference) this.target);
                return false;
            case 1:
                UpdateSettingsFragment updateSettingsFragment = (UpdateSettingsFragment) this.target;
                FragmentManager fragmentManager = updateSettingsFragment.getFragmentManager();
                DataUpdateDialog dataUpdateDialog = new DataUpdateDialog();
                dataUpdateDialog.activity = updateSettingsFragment.getActivity();
                dataUpdateDialog.initialRun = true;
                dataUpdateDialog.show(fragmentManager, "fragment_dataupdate_dialog");
                // As in case 0, returning false leaves further click processing to the preference.
                return false;
            case 2:
                SettingsActivity.DecoderPreferenceFragment decoderPreferenceFragment = (SettingsActivity.DecoderPreferenceFragment) this.target;
                final ArrayList profileNames = SettingsStore.getInstance(decoderPreferenceFragment.getActivity()).getProfileNames(false);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(decoderPreferenceFragment.getActivity(), AppHelper.getInstance(decoderPreferenceFragment.getActivity()).getThemeResource());
                builder2.setTitle(R.string.profiles_select);
                // With exactly one profile, the picker is skipped and that profile opens directly,
                // so the builder created above is never shown.
                if (profileNames.size() == 1) {
                    openProfileWizard(0);
                    return true;
                }
                // Taps on list items go to DialogClickListener with code 28 and this handler.
                final DialogClickListener dialogClickListener = new DialogClickListener(this, 28);
                // A zero-length array lets toArray size the result, so three profile names become
                // a three-item list.
                CharSequence[] charSequenceArr = (CharSequence[]) profileNames.toArray(new CharSequence[0]);
                builder2.setItems(charSequenceArr, dialogClickListener);
                builder2.setPositiveButton(R.string.button_cancel, null);
                builder2.create().show();
                return true;
            case 3:
                AppHelper.getInstance(((SettingsActivity.PinPreferenceFragment) this.target).getActivity()).runInBackground(null, "SHOW_PIN_SETUP_DIALOG");
                return true;
            default:
                VpsDialog vpsDialog = new VpsDialog();
                TimerSettingsFragment timerSettingsFragment = (TimerSettingsFragment) this.target;
                vpsDialog.activity = timerSettingsFragment.getActivity();
                // A failing VpsDialog show is swallowed, so the click still counts as handled.
                try {
                    vpsDialog.show(timerSettingsFragment.getFragmentManager(), "fragment_vps_dialog");
                } catch (Exception e) {
                }
                return true;
        }
    }
}
