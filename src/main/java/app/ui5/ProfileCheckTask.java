package app.ui5;

import android.content.Context;
import android.os.AsyncTask;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.tasks.SettingsTask;
import app.tasks.TaskManager;

import java.util.ArrayList;

/**
 * The profile check of the ProfileSwitcher. An explicit check switches to the requested profile.
 * Otherwise it asks whether the receiver of the active profile answers and, with autoSwitch,
 * switches to the first other profile whose receiver answers. The outcome goes to the switcher:
 * profileIndex -1 (no receiver answered), 0 (the active profile answered) or 1 (switched to
 * profileName); a switch reloads the data of the new profile.
 */
public final class ProfileCheckTask extends AsyncTask<Void, Void, Integer>
{
    public final ProfileSwitcher owner;
    public final Context context;
    public final ProfileSwitcher listener;
    public final boolean explicit;
    public final boolean autoSwitch;
    public final String requestedProfile;
    public String profileName;

    public ProfileCheckTask(ProfileSwitcher owner, Context context, ProfileSwitcher listener, boolean explicit, boolean autoSwitch, String requestedProfile)
    {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
        this.explicit = explicit;
        this.autoSwitch = autoSwitch;
        this.requestedProfile = requestedProfile;
    }

    @Override
    public final void onPreExecute()
    {
        if (context instanceof BaseNavigationActivity)
            ((BaseNavigationActivity) context).runOnUiThread(new ActivityTask((BaseNavigationActivity) context, 1));
    }

    @Override
    public final Integer doInBackground(Void... params)
    {
        SettingsStore store = SettingsStore.getInstance(context);
        ArrayList names = store.getProfileNames(false);

        if (explicit)
        {
            int index = names.indexOf(requestedProfile);
            if (index < 0)
                return -1;
            store.setActiveProfileByIndex(index);
            profileName = requestedProfile;
            return 1;
        }

        if (DreamEPGConnection.getInstance().connect() != null)
            return 0;
        if (!autoSwitch)
            return -1;

        int activeProfile = store.activeProfileId;
        ArrayList keys = store.getProfileKeys();
        for (int i = 0; i < keys.size() && i < names.size() && !isCancelled(); i++)
        {
            if (String.valueOf(activeProfile).equals(keys.get(i)))
                continue;
            store.setActiveProfileByIndex(i);
            if (DreamEPGConnection.getInstance().connect() != null)
            {
                profileName = (String) names.get(i);
                return 1;
            }
        }
        // No other receiver answered: the profile stays as it was.
        store.setActiveProfileId(activeProfile);
        return -1;
    }

    @Override
    public final void onPostExecute(Integer result)
    {
        ProfileSwitcher.checkRunning = false;
        owner.profileIndex = result;
        owner.profileName = profileName != null ? profileName : "";
        AppHelper.log("Profile check result " + result + " " + owner.profileName, false, false, false);

        if (result == 1)
        {
            SettingsStore.getInstance(context).profileDirty = false;
            TaskManager.getInstance(context).addTask(new SettingsTask(BaseNavigationActivity.currentFragment));
        }
    }

    @Override
    public final void onCancelled(Integer result)
    {
        ProfileSwitcher.checkRunning = false;
    }
}
