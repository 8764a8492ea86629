/*
 * Carries out a confirmed profile deletion. It removes the profile from the comma-separated
 * profile_list and profile_keys settings and tells listeners the profile list changed. It then
 * cancels queued tasks, deletes the profile's events, movies and timers from the database and
 * shows a toast. If the deleted profile was active, it switches to the first profile. Profile
 * names and keys are treated as parallel lists sharing one index.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.database.IptvDatabase;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui5.SettingsStore;

import app.tasks.TaskManager;

import app.epg.AppHelper;

public final class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ProfileDeleteItemListener itemListener;
    /**
     * Whether the deleted profile was the active one when the confirmation dialog was built.
     */
    public final boolean isCurrent;
    public final int profileId;
    public final String profileName;

    public ProfileDeleteConfirmListener(ProfileDeleteItemListener itemListener, int profileId, String profileName, boolean z) {
        this.itemListener = itemListener;
        this.profileId = profileId;
        this.profileName = profileName;
        this.isCurrent = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Iterator it = SettingsStore.getInstance(this.itemListener.listener.owner.getActivity()).getProfileKeys().iterator();
        // Counts the position of the matching key; that position is the index used in both lists
        // below.
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String str = (String) it.next();
            // Keys are strings, so the numeric id is turned into text before comparing; for
            // example, id 4 matches key "4".
            if (!(this.profileId + "").equals(str)) {
                i2++;
            } else {
                // Both lists are read afresh and the same index is removed from each. For example,
                // keys 1,4,7 with id 4 give index 1 and leave 1,7.
                ArrayList profileNames = SettingsStore.getInstance(this.itemListener.listener.owner.getActivity()).getProfileNames(false);
                ArrayList profileKeys = SettingsStore.getInstance(this.itemListener.listener.owner.getActivity()).getProfileKeys();
                profileKeys.remove(i2);
                profileNames.remove(i2);
                // Store the remaining profile names and keys again as comma-separated lists
                Iterator it2 = profileNames.iterator();
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                while (it2.hasNext()) {
                    String str2 = (String) it2.next();
                    // The first item starts the builder and later ones get a leading comma, so no
                    // stray comma appears; an emptied list is written as an empty string.
                    if (sb.length() == 0) {
                        sb = new StringBuilder(str2);
                    } else {
                        sb.append(",");
                        sb.append(str2);
                    }
                }
                Iterator it3 = profileKeys.iterator();
                while (it3.hasNext()) {
                    String str3 = (String) it3.next();
                    if (sb2.length() == 0) {
                        sb2 = new StringBuilder(str3);
                    } else {
                        sb2.append(",");
                        sb2.append(str3);
                    }
                }
                SharedPreferences.Editor edit = SettingsStore.requireInstance().getEditor();
                edit.putString("profile_list", sb.toString());
                edit.putString("profile_keys", sb2.toString());
                // commit writes synchronously, so the new lists are in place before the change
                // notification below.
                edit.commit();
                break;
            }
        }
        // If no key matched, the lists stay as they were, but the rest of the cleanup still runs.
        AppHelper.log("Profile delete: " + this.profileId, false, false, false);
        AppHelper.getInstance(SettingsStore.getInstance(this.itemListener.listener.owner.getActivity()).context).runInBackground(null, "PROFILE_LIST_CHANGED");
        TaskManager.getInstance(this.itemListener.listener.owner.getActivity()).cancelQueuedTasks();
        IptvDatabase dbHelper = AppHelper.getInstance(this.itemListener.listener.owner.getActivity()).database;
        AppHelper.log("Database delete EPG data for profile " + this.profileId, false, false, false);
        // The three deletes share one transaction; marking it successful before endTransaction
        // commits them together, otherwise endTransaction would roll them back.
        dbHelper.database.beginTransactionNonExclusive();
        dbHelper.database.delete("events", IptvDatabase.buildPidCondition(this.profileId, false, false), null);
        dbHelper.database.delete("movies", IptvDatabase.buildPidCondition(this.profileId, false, true), null);
        dbHelper.database.delete("timer", IptvDatabase.buildPidCondition(this.profileId, false, false), null);
        dbHelper.database.setTransactionSuccessful();
        dbHelper.database.endTransaction();
        AppHelper.log("Database delete EPG data finished for profile " + this.profileId, false, false, false);
        Toast makeText = Toast.makeText(this.itemListener.listener.owner.getActivity(), this.itemListener.listener.owner.getString(R.string.deleted_profile) + " " + this.profileName, 1);
        try {
            makeText.show();
        } catch (Exception unused) {
        }
        // The first profile is never offered for deletion, so index 0 still exists to become
        // active.
        if (this.isCurrent) {
            SettingsStore.getInstance(this.itemListener.listener.owner.getActivity()).setActiveProfileByIndex(0);
        }
    }
}
