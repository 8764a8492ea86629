/*
 * Wizard page for a profile's name and connection type, working either on a new profile or on the
 * wizard's current one. In new-profile mode, bindView allocates the next numeric id, clears that
 * id's profile-scoped preferences and makes it active; otherwise it activates the wizard's profile
 * id and restores its values. onNext checks the name, rewrites the two parallel comma-separated
 * lists profile_list and profile_keys, and then stores the name, the type and the autoswitch
 * setting. Profile 0 is the default profile: its name falls back to a localized default and its
 * type controls are hidden.
 */
package app.wizard;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.accessibility.messages.ijLm;

import app.epg.AppHelper;
import app.base.BaseFragment;
import app.ui5.SettingsStore;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

/**
 * Profile name and type (external / other connection type).
 * Also handles initial profile creation or loading the active profile.
 */
public class ProfileSetupPage extends BaseFragment {
    /**
     * Shared by every instance and assigned in bindView; onNext() reads fields through it, so
     * onNext() must run only after the view has been created.
     */
    public static View rootView;

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_layout_profile_setup;
    }

    /**
     * Returns false when the name is empty after commas are removed, or when a new profile's name
     * already exists. In those cases a dialog is shown and nothing is stored.
     */
    @Override
    public final boolean onNext() {
        // Reads through the static rootView, so that view must belong to the instance currently
        // shown.
        EditText profileName = (EditText) rootView.findViewById(R.id.profilename);
        RadioButton rb2 = (RadioButton) rootView.findViewById(R.id.profileTypeExternal);

        // The duplicate check strips commas first, because stored names never keep them; it runs
        // only in new-profile mode, so renaming an existing profile is not checked against the
        // other names.
        if (getWizard().newProfileFlag && SettingsStore.getInstance(getHostActivity()).getProfileNames(false).contains(profileName.getText().toString().replace(",", ""))) {
            AppHelper.getInstance(getHostActivity()).showMessageDialog(R.string.text_name_exists_short, R.string.text_name_exists, getHostActivity());
            return false;

        } else if (profileName.getText().toString().replace(",", "").length() > 0) {
            if (getWizard().newProfileFlag) {
                // Add new profile to profile list
                SettingsStore settings = SettingsStore.getInstance(getHostActivity());
                // This id was allocated in bindView when the page opened in new-profile mode.
                int newProfileId = getWizard().profileId;
                // The raw text is logged, while the list entry below stores it without commas.
                String newProfileName = profileName.getText().toString();

                // The two lists are parallel: position i of profile_list names the id at position
                // i of profile_keys, so the new id and name are appended to both to keep them
                // paired.
                ArrayList<String> profileList = settings.getProfileNames(false);
                ArrayList<String> profileKeys = settings.getProfileKeys();
                profileKeys.add("" + newProfileId);
                profileList.add(newProfileName.replace(",", ""));

                // Each list is joined with commas; while the builder is still empty an element
                // replaces it, so no leading comma appears. For example, names Home, Office plus
                // Away become "Home,Office,Away", and an empty leading element simply drops out.
                StringBuilder listAsString = new StringBuilder();
                StringBuilder keysAsString = new StringBuilder();

                for (String s : profileList) {
                    if (listAsString.length() == 0) {
                        listAsString = new StringBuilder(s);
                    } else {
                        listAsString.append(",").append(s);
                    }
                }
                for (String s : profileKeys) {
                    if (keysAsString.length() == 0) {
                        keysAsString = new StringBuilder(s);
                    } else {
                        keysAsString.append(",").append(s);
                    }
                }
                // commit() writes synchronously, so both lists are stored before
                // PROFILE_LIST_CHANGED is posted.
                SharedPreferences.Editor editor = SettingsStore.requireInstance().getEditor();
                editor.putString("profile_list", listAsString.toString());
                editor.putString("profile_keys", keysAsString.toString());
                editor.commit();

                AppHelper.log("Profile saved: " + newProfileId + "/" + newProfileName, false, false, false);
                AppHelper.getInstance(settings.context).runInBackground(null, "PROFILE_LIST_CHANGED");

                // Clearing the flag makes a later onNext on this page, after going back, rename
                // the same id instead of appending it a second time.
                getWizard().newProfileFlag = false;

            } else {
                // Update existing profile name in list
                SettingsStore settings = SettingsStore.getInstance(getHostActivity());
                int existingProfileId = getWizard().profileId;
                String updatedProfileName = profileName.getText().toString();

                ArrayList<String> profileList = settings.getProfileNames(false);
                ArrayList<String> profileKeys = settings.getProfileKeys();
                StringBuilder listAsString = new StringBuilder();
                StringBuilder keysAsString = new StringBuilder();

                // index follows the position in profileKeys so the name at the matching position
                // is replaced; if the id is missing, both lists are written back unchanged.
                int index = 0;
                for (String s : profileKeys) {
                    if (s.equals("" + existingProfileId)) {
                        profileList.set(index, updatedProfileName.replace(",", ""));
                    }
                    index++;
                }

                for (String s : profileList) {
                    if (listAsString.length() == 0) {
                        listAsString = new StringBuilder(s);
                    } else {
                        listAsString.append(",").append(s);
                    }
                }
                for (String s : profileKeys) {
                    if (keysAsString.length() == 0) {
                        keysAsString = new StringBuilder(s);
                    } else {
                        keysAsString.append(",").append(s);
                    }
                }
                SharedPreferences.Editor editor = SettingsStore.requireInstance().getEditor();
                editor.putString("profile_list", listAsString.toString());
                editor.putString("profile_keys", keysAsString.toString());
                editor.commit();

                // Logs the rename as a prefix from a constant field, followed by id/name.
                AppHelper.log(new StringBuilder(ijLm.IOCdremafe).append(existingProfileId).append("/").append(updatedProfileName).toString(), false, false, false);

                AppHelper.getInstance(settings.context).runInBackground(null, "PROFILE_LIST_CHANGED");
            }

            // Persist profile name
            SettingsStore.getInstance(getHostActivity()).setString("profile_name", profileName.getText().toString());

            // Save connection type
            String connectionType = rb2.isChecked() ? "External" : "Other";
            // Profile 0 is stored as Default whatever the radio buttons say; bindView hides those
            // buttons for it.
            if (getWizard().profileId == 0) {
                connectionType = "Default";
            }
            androidx.exifinterface.media.a.p("profile_type", connectionType);

            // Save autoswitch only for non-external connections
            CheckBox autoswitch = (CheckBox) rootView.findViewById(R.id.autoswitch);
            // Autoswitch is saved only for Other; for External and Default the previously stored
            // value is left untouched.
            if ("Other".equals(connectionType)) {
                SettingsStore.getInstance(getHostActivity()).setBoolean("autoswitch", autoswitch.isChecked());
            }

        } else {
            // Reached when the name is empty or contains only commas.
            AppHelper.getInstance(getHostActivity()).showMessageDialog(R.string.text_name, R.string.text_name_short, getHostActivity());
            return false;
        }
        return true;
    }

    @Override
    public final void bindView(View rootView) {
        if (getWizard().newProfileFlag) {
            ((TextView) rootView.findViewById(R.id.textHeader)).setText(getHostContext().getString(R.string.text_new_profile));
        } else {
            ((TextView) rootView.findViewById(R.id.textHeader)).setText(getHostContext().getString(R.string.text_profile_setup));
        }

        // Stored statically so that onNext, which has no view parameter, can find this page's
        // fields.
        ProfileSetupPage.rootView = rootView;
        AppHelper.initialized = true;

        EditText profileName = (EditText) rootView.findViewById(R.id.profilename);
        RadioButton rb2 = (RadioButton) rootView.findViewById(R.id.profileTypeExternal);
        RadioButton rb1 = (RadioButton) rootView.findViewById(R.id.profileTypeOther);
        CheckBox autoswitch = (CheckBox) rootView.findViewById(R.id.autoswitch);

        if (getWizard().newProfileFlag) {
            // Create a new profile key
            SettingsStore settings = SettingsStore.getInstance(getHostActivity());

            // The new id is one more than the largest existing key, but at least 2: keys 0, 1, 4
            // give 5, and an empty key list gives 2. A key that is not a number makes parseInt
            // throw.
            int profileId = 1;
            ArrayList<String> allIds = settings.getProfileKeys();

            for (String currentId : allIds) {
                if (Integer.parseInt(currentId) > profileId) {
                    profileId = Integer.parseInt(currentId);
                }
            }
            profileId++;

            // Delete preferences for this profile
            SharedPreferences.Editor editor = SettingsStore.requireInstance().getEditor();
            // Removes any value stored as key_<id> for each profile-scoped key, so the new profile
            // does not inherit settings from an earlier profile that used the same id.
            for (Object key : settings.profileScopedKeys) {
                editor.remove((String) key + "_" + profileId);
            }
            editor.commit();
            // onNext reads this id later to append it to profile_keys.
            getWizard().profileId = profileId;

            SettingsStore.getInstance(getHostActivity()).setActiveProfileId(getWizard().profileId);

            autoswitch.setChecked(false);

        } else {
            // Load active profile
            SettingsStore.getInstance(getHostActivity()).setActiveProfileId(getWizard().profileId);

            // Restore autoswitch state
            autoswitch.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("autoswitch", false));
        }
        TextView autoswitchLabel = (TextView) rootView.findViewById(R.id.autoswitch_label);

        // Load profile name if present
        if (getWizard().profileId == 0) {
            String defaultProfileName = getHostActivity().getString(R.string.text_default_profile);
            profileName.setText(SettingsStore.getInstance(getHostActivity()).getString2("profile_name", defaultProfileName));
            profileName.setEnabled(true);
            rb1.setVisibility(View.GONE);
            rb2.setVisibility(View.GONE);
            autoswitchLabel.setVisibility(View.GONE);
            autoswitch.setVisibility(View.GONE);

        } else {
            // Other profiles default to an empty name, which onNext rejects until the user types
            // one.
            profileName.setText(SettingsStore.getInstance(getHostActivity()).getString2("profile_name", ""));
            profileName.setEnabled(true);
            rb1.setVisibility(View.VISIBLE);
            rb2.setVisibility(View.VISIBLE);
            autoswitchLabel.setVisibility(View.VISIBLE);
        }

        // Load connection type
        if ("Other".equals(SettingsStore.getInstance(getHostActivity()).getString2("profile_type", "External"))) {
            rb1.setChecked(true);
            autoswitch.setVisibility(View.VISIBLE);
        } else {
            rb2.setChecked(true);
            autoswitch.setVisibility(View.GONE);
        }

        // Show/hide autoswitch based on connection type selection
        rb1.setOnCheckedChangeListener((b, isChecked) -> {
            // The two listeners agree: this one shows the box when Other becomes checked, and the
            // one below hides it when External becomes checked.
            if (isChecked) {
                autoswitch.setVisibility(View.VISIBLE);
            } else {
                autoswitch.setVisibility(View.GONE);
            }
        });

        rb2.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) {
                autoswitch.setVisibility(View.GONE);
            } else {
                autoswitch.setVisibility(View.VISIBLE);
            }
        });

        // Hides the keyboard so it does not cover the page when it first appears.
        getWizard().hideKeyboard();
    }
}
