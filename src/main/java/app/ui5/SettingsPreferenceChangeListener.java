/*
 * One listener class handles three settings screens, and type picks the branch: 0 validates and
 * applies a video player choice, 1 saves the recording directory and queues a location update, and
 * any other value enables or disables the PIN-related options. Each branch casts fragment to a
 * different screen class, so the type and fragment passed together must match, or the cast throws
 * ClassCastException. Returning false rejects the change; returning true lets the framework store
 * the new value.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.zenrotec.dreamepg.SettingsActivity;

import java.util.Objects;

import app.epg.AppHelper;
import app.tasks.ServiceTask;
import app.tasks.TaskManager;

public final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Chooses the switch branch, and with it which concrete fragment class this.fragment must be.
	 */
	public final int type;
	public final PreferenceFragment fragment;

    public SettingsPreferenceChangeListener(PreferenceFragment fragment, int type) {
    	this.type = type;
    	this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newVal) {
    	
    	switch(type) {

    	case 0:
    		SettingsActivity.DecoderPreferenceFragment decoderFragment = (SettingsActivity.DecoderPreferenceFragment)this.fragment;
            AppHelper.getInstance(decoderFragment.getActivity()).getClass();
            // The currently saved player, which defaults to EXO or Internal depending on
            // isAnyBuild; it is compared with newVal to see whether the choice changed.
            String currentPlayer = SettingsStore.getInstance(decoderFragment.getActivity()).getString2("global_player", 
                AppHelper.isAnyBuild() ? "EXO" : "Internal");
            String[] playerListValues = decoderFragment.getResources().getStringArray(R.array.global_player);
            String[] playerList = decoderFragment.getResources().getStringArray(R.array.global_player_names);

            // Anzeigenamen zum gewählten Player-Wert suchen
            String readablePlayer = "";
            // kpx walks the value and name arrays in step, so both arrays must be in the same
            // order; if no value matches, readablePlayer stays empty.
            int kpx = 0;
            for (String opt : playerListValues) {
                if (opt.equals(newVal)) {
                    readablePlayer = playerList[kpx];
                    break;
                }
                kpx++;
            }
            
            // The five built-in player values are accepted as they are; any other value is treated
            // as a package name and accepted only if that package is installed.
            if (("Ask".equals(newVal) || "System".equals(newVal) || "Internal".equals(newVal) || "EXO".equals(newVal) || "SOFTWARE".equals(newVal)) || AppHelper.getInstance(decoderFragment.getActivity()).isPackageInstalled((String) newVal)) {
                if (!currentPlayer.equals(newVal)) {
                    Objects.toString(newVal);
                    // A changed player restarts the screen by starting a new instance of the
                    // current activity's class and finishing this one.
                    decoderFragment.startActivity(new Intent(decoderFragment.getActivity(), decoderFragment.getActivity().getClass()));
                    decoderFragment.getActivity().finish();
                }
                ActivityHost.initSummary(preference);
            } else {
                // An unknown or missing player shows an alert with its display name, and returning
                // false keeps the old value.
                AppHelper.showAlertWithArg(decoderFragment.getActivity(), readablePlayer);
                return false;
            }
    		break;
    		
    	case 1:
            // Speichern des Aufnahme-Verzeichnisses im Store
            SettingsStore.requireInstance().setString("edittext_movie_dir", (String) newVal);
            
            // Task zum Aktualisieren der Aufnahmeorte starten
            TaskManager.getInstance(((MainPreferenceFragment)fragment).getActivity()).addTask(new ServiceTask("Location Update", null, false, false));

            // UI aktualisieren
            ActivityHost.updateSummary(preference, newVal);
    		break;
    		
    	default:
            // In this branch newVal must be a Boolean, and it enables or disables the three
            // dependent protection checkboxes together.
            SettingsActivity.PinPreferenceFragment fragmentPin = (SettingsActivity.PinPreferenceFragment)this.fragment;

    		fragmentPin.findPreference("check_password_protect_settings").setEnabled((Boolean) newVal);
    		fragmentPin.findPreference("check_password_protect_app").setEnabled((Boolean) newVal);
    		fragmentPin.findPreference("check_password_fingerprint").setEnabled((Boolean) newVal);
    		
    		// Turning protection on when no password has been stored yet starts the PIN setup
    		// dialog in the background.
    		if((Boolean) newVal && !SettingsStore.getInstance(fragmentPin.getActivity()).getBoolean2("check_password_protection", false))
    			AppHelper.getInstance(fragmentPin.getActivity()).runInBackground(null, "SHOW_PIN_SETUP_DIALOG");
    		
    		break;
    	}
        return true;
    }
}
