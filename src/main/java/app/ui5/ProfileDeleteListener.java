/*
 * Performs the profile deletion when the last dialog button is pressed. It reaches the settings
 * fragment through owner.host, removes the entry whose key equals profileId from the name and key
 * lists, and writes both back as comma-joined strings. It then logs, broadcasts
 * PROFILE_LIST_CHANGED, cancels queued tasks, clears that profile's EPG data and shows a toast.
 * When deleteEpg is true, the active profile is finally reset to index 0.
 */
package app.ui5;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.epg.AppHelper;
import app.tasks.TaskManager;
import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

/**
 * Final delete step in the profile-deletion flow.
 *
 * <p>Removes the profile from the settings store, clears the task queue,
 * purges the profile's EPG data from the local database, and optionally
 * resets the active profile to index 0.
 */
public final class ProfileDeleteListener implements DialogInterface.OnClickListener
{
  public final ProfileChoiceListener owner;
  public final int profileId;
  public final String profileName;
  public final boolean deleteEpg;

  public ProfileDeleteListener(
      final ProfileChoiceListener owner,
      final int profileId,
      final String profileName,
      final boolean deleteEpg)
  {
    this.owner = owner;
    this.profileId = profileId;
    this.profileName = profileName;
    this.deleteEpg = deleteEpg;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    final ProfileDeleteClickListener deletionListener = owner.host;
    SettingsStore set = SettingsStore.getInstance(deletionListener.fragment.getActivity());

    // Position of the current key; the same index is removed from the key list and the name list,
    // so keys 0,1,2 with profileId 1 drop entry 1 of each.
    int count = 0;
    for (String key : (ArrayList<String>) set.getProfileKeys())
    {
      // profileId is compared as a decimal string, so id 2 matches key "2".
      if (("" + profileId).equals(key))
      {
        ArrayList<String> list = set.getProfileNames(false);
        ArrayList<String> keys = set.getProfileKeys();

        keys.remove(count);
        list.remove(count);

        StringBuilder sb = new StringBuilder();
        StringBuilder sbKeys = new StringBuilder();
        // Joins with commas and no trailing separator: names A and C become "A,C", and an empty
        // list gives an empty string.
        for (String profile : list)
          if (sb.length() == 0)
            sb = new StringBuilder(profile);
          else
          {
            sb.append(",");
            sb.append(profile);
          }

        for (String key2 : keys)
          if (sbKeys.length() == 0)
            sbKeys = new StringBuilder(key2);
          else
          {
            sbKeys.append(",");
            sbKeys.append(key2);
          }

        SharedPreferences.Editor edit = SettingsStore.requireInstance().getEditor();
        edit.putString("profile_list", sb.toString());
        edit.putString("profile_keys", sbKeys.toString());
        // commit() writes synchronously, so both lists are stored before the broadcast and cleanup
        // below.
        edit.commit();
        break;
      }

      count++;
    }

    // These steps run even when no key matched profileId.
    AppHelper.log("Profile delete: " + profileId, false, false, false);
    AppHelper.getInstance(set.context).runInBackground(null, "PROFILE_LIST_CHANGED");
    TaskManager.getInstance(deletionListener.fragment.getActivity()).cancelQueuedTasks();
    AppHelper.getInstance(deletionListener.fragment.getActivity()).database.clearEpgDataForProfile(profileId);

    Toast toast = Toast.makeText(deletionListener.fragment.getActivity(),
        deletionListener.fragment.getString(R.string.deleted_profile) + " " + profileName, Toast.LENGTH_LONG);
    try
    {
      toast.show();
    }
    catch (Exception e)
    {
    }

    // This flag controls only the switch to the profile at index 0; EPG data for profileId is
    // cleared above in every case.
    if (deleteEpg)
      SettingsStore.getInstance(deletionListener.fragment.getActivity()).setActiveProfileByIndex(0);
  }
}
