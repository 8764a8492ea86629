/*
 * Handles changes on the time settings screen, and type picks the action: 0 queues a bouquet
 * update task, 1 stores the new prime time and signals TIME_DATALIST_CHANGED, and any other value
 * stores the prime-only overview flag and sends the same signal. It always returns true, so every
 * change is accepted.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;
import app.tasks.BouquetDataChangedTask;
import app.tasks.TaskManager;

public final class TimeSettingsChangeListener implements Preference.OnPreferenceChangeListener {
	
	public final int type;
	public final SettingsFragment2 fragment;

    public TimeSettingsChangeListener(SettingsFragment2 fragment, int type) {
    	this.type = type;
    	this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newVal) {
    	
    	switch(type) {

    	case 0:
	        // Only a background task is queued here; nothing is written to the store directly.
	        TaskManager.getInstance(fragment.getActivity()).addTask(new BouquetDataChangedTask("Service Bouquet Update", 5, false));
    		break;
    		
    	case 1:
            // Store
            SettingsStore.getInstance(fragment.getActivity()).setLong((Long) newVal, "prime_time");
            
            // Task ausführen
            AppHelper.getInstance(fragment.getActivity()).runInBackground(newVal, "TIME_DATALIST_CHANGED");
            
            // UI Update
            ActivityHost.updateSummary(preference, newVal);
			break;
			
    	default:
                       
            // Store
            SettingsStore.getInstance(fragment.getActivity()).setBoolean("check_overview_onlyprime", (Boolean) newVal);
            
            AppHelper.getInstance(fragment.getActivity()).runInBackground(newVal, "TIME_DATALIST_CHANGED");
    		break;
    	}
    	
        return true;
    }
}
