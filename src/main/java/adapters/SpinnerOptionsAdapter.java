/*
 * Fills a spinner with receiver actions that depend on the current profile state, with a state
 * label inserted as the first, prompt entry. The constructor reads profileIndex from
 * ProfileSwitcher and picks the label and action array for it. It also records in SettingsStore
 * whether the profile is dirty and keeps the label in the static defaultLabel.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import android.widget.ArrayAdapter;

import app.ui5.BaseNavigationActivity;
import app.ui5.ProfileSwitcher;
import app.ui5.SettingsStore;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class SpinnerOptionsAdapter extends ArrayAdapter {
    /**
     * Set only when the state is 1; otherwise it keeps the value an earlier adapter left.
     */
    public static String selectedProfile;
    public static String defaultLabel;
    public final int mode;

    public SpinnerOptionsAdapter(BaseNavigationActivity activity, BaseNavigationActivity appContext) {
        super(activity, R.layout.item_spinner_text);
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String selectProfilePromptLabel = null;
        if (defaultLabel == null) {
            selectProfilePromptLabel = activity.getString(R.string.receiver_state_on);
            defaultLabel = selectProfilePromptLabel;
        }

        mode = ProfileSwitcher.getInstance(appContext).profileIndex;

        if (mode == 1) {
            selectedProfile = ProfileSwitcher.getInstance(appContext).profileName;
        }

        String[] opts;
        String prompt;
        // A dirty profile overrides the state. Dirty, -1 and any unlisted value all get the
        // unknown label with offline actions and stay dirty. Only states 0 and 1 clear the flag,
        // while state 2 sets it.
        if (SettingsStore.requireInstance().profileDirty || mode == -1) {
            selectProfilePromptLabel = getContext().getString(R.string.receiver_state_unknown);
            opts = getContext().getResources().getStringArray(R.array.receiver_actions_offline);
            prompt = selectProfilePromptLabel;
            SettingsStore.getInstance(getContext()).profileDirty = true;
        } else if (mode == 0) {
            selectProfilePromptLabel = getContext().getString(R.string.receiver_state_on);
            opts = getContext().getResources().getStringArray(R.array.receiver_actions_running);
            prompt = selectProfilePromptLabel;
            SettingsStore.getInstance(getContext()).profileDirty = false;
        } else if (mode == 1) {
            selectProfilePromptLabel = getContext().getString(R.string.receiver_state_standby);
            opts = getContext().getResources().getStringArray(R.array.receiver_actions_standby);
            prompt = selectProfilePromptLabel;
            SettingsStore.getInstance(getContext()).profileDirty = false;
        } else if (mode == 2) {
            selectProfilePromptLabel = getContext().getString(R.string.receiver_state_offline);
            opts = getContext().getResources().getStringArray(R.array.receiver_actions_offline);
            prompt = selectProfilePromptLabel;
            SettingsStore.getInstance(getContext()).profileDirty = true;
        } else {
            selectProfilePromptLabel = getContext().getString(R.string.receiver_state_unknown);
            opts = getContext().getResources().getStringArray(R.array.receiver_actions_offline);
            prompt = selectProfilePromptLabel;
            SettingsStore.getInstance(getContext()).profileDirty = true;
        }


        defaultLabel = prompt;
        // addAll appends the resource actions before the prompt is inserted at index 0, so n
        // actions give n + 1 entries with the state label on top.
        List spinnerOptions = Arrays.asList(opts);
        this.addAll((Collection) spinnerOptions);
        this.insert(prompt, 0);
        this.notifyDataSetChanged();
    }
}
