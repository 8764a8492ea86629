/*
 * Process-wide settings store over the default SharedPreferences with per-profile keys. Keys
 * listed in profileScopedKeys are stored per profile: when a non-zero profile id is in use, "_"
 * plus the id is appended to the key. Profile 0 and all other keys use the plain name. getInstance
 * creates the singleton and restores the active profile from "active_profile", while
 * requireInstance only returns it, so getInstance with a Context has to run first. Profiles are
 * held as two comma-separated strings matched by position, "profile_keys" with ids and
 * "profile_list" with names. Every setter commits synchronously.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.media3.extractor.wav.VTV.aAcQhyh;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.WizardActivityMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SettingsStore {
    /**
     * Shared singleton. Setters take their editor from it through requireInstance, while the key
     * suffix comes from the object they are called on.
     */
    public static SettingsStore instance;
    /**
     * The "nobackup" preferences file, opened in getInstance alongside prefs.
     */
    public static SharedPreferences noBackupPrefs;
    public static SharedPreferences prefs;
    public Context context;
    /**
     * Keys stored per profile; it is checked with contains, so a duplicate entry does no harm.
     */
    public final ArrayList profileScopedKeys = new ArrayList();
    /**
     * 0 is the default profile, whose keys carry no suffix.
     */
    public int activeProfileId = 0;
    /**
     * While true, getProfileNames(true) adds no active marker to any name; clearProfileDirty
     * resets it.
     */
    public boolean profileDirty = false;

    /**
     * Never creates an instance; when none exists it logs and returns null, and callers chaining
     * on the result then throw NullPointerException.
     */
    public static SettingsStore requireInstance() {
        if (instance == null) {
            AppHelper.log("ERROR: Accessing null instance of Preferences. Init first", false, false, false);
        }
        return instance;
    }

    public static SettingsStore getInstance(Context ctx) {
        // A new instance is made when either the instance or the static prefs is missing. An
        // existing instance keeps its context and activeProfileId.
        if (instance == null || prefs == null) {
            instance = new SettingsStore();
            if (ctx != null) {
                instance.context = ctx;
                prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                noBackupPrefs = ctx.getSharedPreferences("nobackup", 0);
            }
            // Fallback chain while prefs is still null: the given context, the instance's context,
            // DreamFragment.activity, then WizardActivityMaterial. If all of them are null, prefs
            // stays null.
            if (prefs == null) {
                AppHelper.log("ERROR: sharedPrefs ist null", false, false, false);
                if (ctx != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                } else if (instance.context != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(instance.context);
                } else if (DreamFragment.activity != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(DreamFragment.activity);
                } else if (WizardActivityMaterial.getInstance() != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(WizardActivityMaterial.getInstance());
                }
            } else {
                // The active profile is restored and written straight back through
                // setActiveProfileId. That call uses requireInstance, which works because instance
                // is already assigned above.
                AppHelper.log("setActiveProfileByID" + prefs.getInt("active_profile", 0), false, false, false);
                instance.setActiveProfileId(prefs.getInt("active_profile", 0));
            }
        }
        // An existing instance without a context takes the one passed here, which may itself be
        // null.
        if (instance.context == null) {
            instance.context = ctx;
        }
        return instance;
    }

    public SettingsStore() {
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_host_internal", "check_https_internal", "edittext_port_internal", "check_useauthentication_internal");
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_user_internal", "edittext_password_internal", aAcQhyh.YbfcJAw, "edittext_portftp");
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_user_ftp", "edittext_password_ftp", "edittext_host_streaming", "edittext_port_streaming_service");
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_port_streaming_movie", "profile_name", "streaming_disabled", "ftp_disabled");
        CommonUtils.addFourItems(this.profileScopedKeys, kYrFnqAw.vMC, "transcoding_enabled", "transcoding_params_enabled", "port_transcoding");
        CommonUtils.addFourItems(this.profileScopedKeys, "transcoding_behaviour", "transcoding_framerate", "transcoding_bitrate", "transcoding_resolution");
        CommonUtils.addFourItems(this.profileScopedKeys, "transcoding_codec", "webif", "autoswitch", "check_https_stream");
        CommonUtils.addFourItems(this.profileScopedKeys, "check_https_transcoding", "transcoding_type", "MAC", "MAC_MANUAL");
        CommonUtils.addFourItems(this.profileScopedKeys, "IP", "tuner_count", "check_useauthentication_stream", "edittext_user_stream");
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_password_stream", "check_useauthentication_transcode", "edittext_user_transcode", "edittext_password_transcode");
        CommonUtils.addFourItems(this.profileScopedKeys, "session_token", "excluded_bouquets", "devicemodel", "tvhprofile");
        CommonUtils.addFourItems(this.profileScopedKeys, "edittext_movie_dir", "edittext_trash_dir", "active_bq", "timezone");
        this.profileScopedKeys.add("check_always_zap_profile");
    }

    public final SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * Reloads prefs lazily from this.context when the static field is null, so a null context at
     * that point makes the call fail.
     */
    public final SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
        return prefs;
    }

    /**
     * Returns the active id only when "profile_type", itself read through getProfileKey, equals
     * "Other"; any other value gives 0.
     */
    public final int getActiveProfile() {
        if (!getString2("profile_type", "").equals("Other")) {
            return 0;
        }
        return this.activeProfileId;
    }

    /**
     * Finds activeProfileId in profile_keys and returns the name at the same position in
     * profile_list. An unknown id falls back to the first name. Example: keys "0,4", names
     * "Home,Office" and id 4 give "Office".
     */
    public final String getActiveProfileName() {
        StringBuilder key = new StringBuilder();
        key.append("");
        key.append(this.activeProfileId);
        int idx = getProfileKeys().indexOf(key.toString());
        if (idx < 0) {
            idx = 0;
        }
        return (String) getProfileNames(false).get(idx);
    }

    /**
     * Reads the copy for an explicit profile id rather than the active one. Example: id 2 with
     * "ftp_disabled" reads "ftp_disabled_2", and a missing key gives false.
     */
    public final boolean getProfileBoolean(int id, String key) {
        if (id != 0 && this.profileScopedKeys.contains(key)) {
            StringBuilder b = new StringBuilder();
            b.append("_");
            b.append(id);
            key = key + b.toString();
        }
        return getPreferences().getBoolean(key, false);
    }

    public final boolean getBoolean2(String key, boolean def) {
        String key2 = getProfileKey(key);
        return getPreferences().getBoolean(key2, def);
    }

    /**
     * Reads the value as a String and parses it first. If an int is stored, getString throws
     * ClassCastException and getInt is tried. Example: "30" or int 30 both give 30, while "abc"
     * fails both steps and returns def.
     */
    public final Integer getInteger(int def, String key) {
        String key2 = getProfileKey(key);
        try {
            return Integer.valueOf(getPreferences().getString(key2, "" + def));
        } catch (Exception e) {
            try {
                return Integer.valueOf(getPreferences().getInt(key2, def));
            } catch (Exception e2) {
                return Integer.valueOf(def);
            }
        }
    }

    /**
     * Same two-step read as getInteger, but returns a primitive int.
     */
    public final int getInt2(int def, String key) {
        String key2 = getProfileKey(key);
        try {
            return Integer.parseInt(getPreferences().getString(key2, "" + def));
        } catch (Exception e) {
            try {
                return getPreferences().getInt(key2, def);
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public final long getLong2(String key, long def) {
        String key2 = getProfileKey(key);
        return getPreferences().getLong(key2, def);
    }

    /**
     * Maps a list position to its numeric id; a position outside the list or a non-numeric entry
     * yields 0.
     */
    public final int getProfileIdAt(int position) {
        int result = 0;
        try {
            return Integer.parseInt((String) getProfileKeys().get(position));
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Splits "profile_keys", which defaults to "0". split returns an empty array only for a string
     * made of commas alone, such as ",", and then "0" is used.
     */
    public final ArrayList getProfileKeys() {
        ArrayList profileKeys = new ArrayList();
        String sIds = getPreferences().getString("profile_keys", "0");
        String[] ids = sIds.split(",");
        if (ids.length == 0) {
            ids = new String[]{"0"};
        }
        Collections.addAll(profileKeys, ids);
        return profileKeys;
    }

    /**
     * The argument is a profile id, not a position. An id absent from profile_keys gives index -1,
     * and get then throws IndexOutOfBoundsException.
     */
    public final String getProfileName(int pos) {
        int idx = getProfileKeys().indexOf("" + pos);
        return (String) getProfileNames(false).get(idx);
    }

    /**
     * Example: with activeProfileId 3, "IP" becomes "IP_3", while a key outside the list stays
     * unchanged. With id 0, every key stays unchanged.
     */
    public final String getProfileKey(String key) {
        if (this.activeProfileId != 0 && this.profileScopedKeys.contains(key)) {
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append("_");
            sb.append(this.activeProfileId);
            return sb.toString();
        }
        return key;
    }

    /**
     * Splits "profile_list", which defaults to the localized default profile name. With
     * setAppendix, every name equal to the active profile's name gets the localized active label
     * appended, unless profileDirty is set. getActiveProfileName is called again for each item and
     * passes false, so this does not recurse.
     */
    public final ArrayList getProfileNames(boolean setAppendix) {
        ArrayList profileNames = new ArrayList();
        if (getPreferences() == null) {
            AppHelper.log("SharedPrefs is null", false, false, false);
            return null;
        }
        String sProfiles = getPreferences().getString("profile_list", this.context.getString(R.string.default_profile_name));
        String[] items = sProfiles.split(",");
        if (items.length == 0) {
            items = new String[]{this.context.getString(R.string.default_profile_name)};
        }
        if (setAppendix) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(getActiveProfileName()) && !this.profileDirty) {
                    items[i] = items[i] + " " + this.context.getString(R.string.status_active);
                }
            }
        }
        Collections.addAll(profileNames, items);
        return profileNames;
    }

    /**
     * String counterpart of getProfileBoolean. An int stored under the key is returned as text,
     * with Integer.MAX_VALUE serving as the absent marker, so a stored MAX_VALUE also yields "".
     */
    public final String getProfileString(int id, String key) {
        if (id != 0 && this.profileScopedKeys.contains(key)) {
            StringBuilder sb = new StringBuilder();
            sb.append("_");
            sb.append(id);
            String key2 = key + sb.toString();
            key = key2;
        }
        try {
            return getPreferences().getString(key, "");
        } catch (ClassCastException e) {
            int iValue = getPreferences().getInt(key, Integer.MAX_VALUE);
            if (iValue != Integer.MAX_VALUE) {
                return String.valueOf(iValue);
            }
            return "";
        }
    }

    /**
     * Same int fallback as getProfileString, but for the active profile's key, and it returns def
     * where that method returns "".
     */
    public final String getString2(String key, String def) {
        String key2 = getProfileKey(key);
        try {
            return getPreferences().getString(key2, def);
        } catch (ClassCastException e) {
            int iValue = getPreferences().getInt(key2, Integer.MAX_VALUE);
            if (iValue != Integer.MAX_VALUE) {
                return String.valueOf(iValue);
            }
            return def;
        }
    }

    /**
     * Returns defS as given when the key is absent.
     */
    public final Set getStringSet2(String key, HashSet defS) {
        String key2 = getProfileKey(key);
        return getPreferences().getStringSet(key2, defS);
    }

    /**
     * Removes only the active profile's copy of a scoped key; other profiles' copies remain.
     */
    public final void remove(String key) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.remove(key2);
        editor.commit();
    }

    /**
     * index is a position in profile_keys. A non-numeric entry or an out-of-range index throws,
     * and the log shows the position, not the id.
     */
    public final void setActiveProfileByIndex(int index) {
        this.activeProfileId = Integer.parseInt((String) getProfileKeys().get(index));
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putInt("active_profile", this.activeProfileId);
        editor.commit();
        AppHelper.log("Profile active: " + index, false, false, false);
    }

    /**
     * Stores the id as given, without checking it against profile_keys.
     */
    public final void setActiveProfileId(int id) {
        this.activeProfileId = id;
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putInt("active_profile", this.activeProfileId);
        editor.commit();
        AppHelper.log("Profile active ID: " + id, false, false, false);
    }

    /**
     * Like the other setters, this writes the active profile's copy of scoped keys and commits
     * before returning.
     */
    public final void setBoolean(String key, boolean value) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putBoolean(key2, value);
        editor.commit();
    }

    public final void setInt(int value, String key) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putInt(key2, value);
        editor.commit();
    }

    public final void setLong(long value, String key) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putLong(key2, value);
        editor.commit();
    }

    public final void setString(String key, String value) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putString(key2, value);
        editor.commit();
    }

    public final void setStringSet(String key, Set sSet) {
        String key2 = getProfileKey(key);
        SharedPreferences.Editor editor = requireInstance().getEditor();
        editor.putStringSet(key2, sSet);
        editor.commit();
    }

    public final void clearProfileDirty() {
        this.profileDirty = false;
    }
}
