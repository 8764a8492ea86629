/*
 * The task works on one XtreamSource: doInBackground fills its port, groupCounts and groupTotal
 * and the database, and leaves its outcome in groupCount, which AsyncTask's ordering makes visible
 * to onPostExecute on the UI thread. onPostExecute turns groupCounts into the wizard's groupList,
 * saves it and moves to the next slide, or shows a failure dialog.
 * WizardActivityMaterial.newProfileFlag changes both halves: whether old rows are deleted and
 * whether stored groups are reused.
 */
package app.ui4;

import de.zenrotec.dreamepg.R;

import app.database.IptvDatabase;
import app.dialog.ProgressUpdateDialog;
import app.epg.AppHelper;
import app.epg.XtreamClient;
import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceGroup;
import app.iptv.model.SimpleChannel;
import app.iptv.model.XtreamSource;
import app.playlist.M3uLoader;
import app.ui5.SettingsStore;
import app.base.BaseFragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.images.LGq.wiPHlADXhWp;

import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imports a playlist off the UI thread. M3U lists are parsed into the database and their groups
 * counted; Xtream lists only count live categories. Both store the host as an EPG source.
 * groupCount decides what onPostExecute does.
 */
public final class IptvListLoader extends AsyncTask {
    public  final  SatIpWizardStep owner;
    public  final ProgressUpdateDialog progressDialog;
    public  final  Uri uri;
    public  final XtreamSource playlist;
    public  final SatIpWizardStep hostFragment;
    /**
     * Stays 0 when the file cannot be opened or the Xtream call returns null, which sends
     * onPostExecute to the failure dialog.
     */
    public  int groupCount;
    public IptvListLoader(SatIpWizardStep owner,  SatIpWizardStep hostFragment, Uri uri, XtreamSource playlist, ProgressUpdateDialog progressDialog) {
        super();
        this.owner = owner;
        this.hostFragment = hostFragment;
        this.uri = uri;
        this.playlist = playlist;
        this.progressDialog = progressDialog;
    }

    /**
     * Each argument is optional: a null title or logo leaves that stored setting untouched, so one
     * can be updated without clearing the other.
     */
    public final void saveCustomAppBranding(String title, String logo) {
        SatIpWizardStep owner = this.owner;
        if (title != null) {
            owner.getClass();
            SettingsStore.getInstance(BaseFragment.getCurrentActivity()).setString("custom_app_title", title);
        }
        if (logo != null) {
            owner.getClass();
            SettingsStore.getInstance(BaseFragment.getCurrentActivity()).setString("custom_app_logo", logo);
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        InputStream inputStream = null;
        XtreamSource xtreamSource2 = this.playlist;
        SatIpWizardStep owner = this.owner;
        // Any type other than XTREAM, a null type included, takes the M3U path, because the
        // constant is the receiver of equals.
        if (!"XTREAM".equals(xtreamSource2.getType())) {
            M3uLoader m3uLoader = new M3uLoader();
            // A list without an id gets one past the largest listid in iptv_list, e.g. a highest
            // id of 4 gives 5; it is written back into the source so every later query and save
            // uses it.
            if (xtreamSource2.port == null) {
                owner.getClass();
                xtreamSource2.port = AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.getMaxId("listid", "iptv_list") + 1;
            }
            // A content URI is opened and its stream handed to the loader; a missing file is
            // swallowed, leaving groupCount 0, and the finally block closes the stream on every
            // outcome.
            if (this.uri != null) {
                try {
                    owner.getClass();
                    inputStream = BaseFragment.getCurrentActivity().getContentResolver().openInputStream(this.uri);
                    this.groupCount = m3uLoader.loadM3uList(this, xtreamSource2.url, inputStream, AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.database, BaseFragment.getCurrentActivity(), xtreamSource2.port, xtreamSource2.epgUrl, xtreamSource2.getKind());
                } catch (FileNotFoundException ignored) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                // Without a URI the loader gets a null stream and only the source URL to work
                // from.
                String str3 = xtreamSource2.url;
                owner.getClass();
                this.groupCount = m3uLoader.loadM3uList(this, str3, null, AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.database, BaseFragment.getCurrentActivity(), xtreamSource2.port, xtreamSource2.epgUrl, xtreamSource2.getKind());
            }
            owner.getClass();
            // The group count is announced before the counting pass, including when it is 0.
            AppHelper.getInstance(BaseFragment.getCurrentActivity()).runInBackground(this.groupCount, "PROGRESS_GROUPS_START");
            if (this.groupCount > 0) {
                IptvDatabase database = AppHelper.getInstance(BaseFragment.getCurrentActivity()).database;
                String defaultGroupName = BaseFragment.getCurrentActivity().getString(R.string.group_favorites);
                ArrayList groups = database.getGroups(null, -1, false, false);
                // Make sure at least one default group exists
                if (groups.size() <= 0) {
                    ServiceGroup defaultGroup = new ServiceGroup();
                    defaultGroup.name = defaultGroupName;
                    defaultGroup.id = -1;
                    defaultGroup.listId = -1;
                    defaultGroup.total = -1;
                    defaultGroup.locked = false;
                    groups.add(defaultGroup);
                    database.replaceGroups(groups, null, true);
                }

                // Count the channels per group of the imported list
                AppCompatActivity activity = BaseFragment.getCurrentActivity();
                Integer listId = xtreamSource2.port;
                IptvDatabase listDatabase = AppHelper.getInstance(activity).database;
                listDatabase.getClass();
                LinkedHashMap groupCounts = new LinkedHashMap<>();
                // Rows come back sorted by group_name, so the LinkedHashMap keeps that order; e.g.
                // rows News, News, Sport give {News=2, Sport=1} and groupTotal 2. The Integer list
                // id is concatenated straight into the selection.
                Cursor cursor = listDatabase.database.query("iptv_m3u", null, "listid = " + listId, null, null, null, "group_name");
                try {
                    // On an empty result moveToFirst fails and isAfterLast is already true, so the
                    // loop is skipped and the map stays empty.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex("group_name");
                    while (!cursor.isAfterLast()) {
                        String groupName = cursor.getString(columnIndex);
                        if (!groupCounts.containsKey(groupName)) {
                            groupCounts.put(groupName, 0);
                        }
                        groupCounts.put(groupName, ((Integer) groupCounts.get(groupName)).intValue() + 1);
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
                xtreamSource2.groupCounts = groupCounts;
                xtreamSource2.groupTotal = groupCounts.size();

                ArrayList arrayListExtra = new ArrayList<>();
                BaseFragment.getWizard();
                // Outside new-profile mode, data stored under this list id is removed through
                // deleteByListId before the single-element list is saved.
                if (!WizardActivityMaterial.newProfileFlag) {
                    AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.deleteByListId(xtreamSource2.port);
                }
                arrayListExtra.add(xtreamSource2);
                AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.saveIptvLists(arrayListExtra, true);
                BaseFragment.getWizard();
                // In new-profile mode setInt also receives the list's port and the key
                // IPTV_LIST_STARTED; the list holds just this source and its port was filled in
                // above.
                if (WizardActivityMaterial.newProfileFlag && arrayListExtra.size() == 1 && ((PlaylistSource) arrayListExtra.get(0)).port != null) {
                    SettingsStore.getInstance(BaseFragment.getCurrentActivity()).setInt(xtreamSource2.port, "IPTV_LIST_STARTED");
                }
            }
        } else {
            owner.getClass();
            // Xtream lists are not parsed or stored here; only the number of live categories
            // decides success, with a null reply counted as 0. This path leaves groupCounts as the
            // source already had it, and onPostExecute builds groups from that map.
            List categories = XtreamClient.getInstance(BaseFragment.getCurrentActivity()).getCategories(xtreamSource2.url, xtreamSource2.username, xtreamSource2.password, "get_live_categories");
            this.groupCount = categories != null ? categories.size() : 0;
        }
        // An EPG source is added only when the import found groups.
        if (this.groupCount > 0) {
            addEpgSource(xtreamSource2);
        }
        return null;

    }

    /**
     * Stores the list's host as an EPG source when it is not blank; called after the import and
     * again by SourcePage.onNext, where the host may have been typed. It is named "EPG", or
     * "EPG " plus the label when the label is not blank.
     */
    public static void addEpgSource(XtreamSource xtreamSource2) {
        // A null or blank host skips the method entirely, so nothing is read or written.
        if (xtreamSource2.host != null && !xtreamSource2.host.trim().isEmpty()) {
            ArrayList epgSources = AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.getEpgSources();
            SimpleChannel epgSource = new SimpleChannel();
            if (xtreamSource2.label.trim().isEmpty()) {
                epgSource.streamRef = "EPG";
            } else {
                epgSource.streamRef = new StringBuilder().append("EPG ").append(xtreamSource2.label).toString();
            }
            epgSource.isPrimary = true;
            epgSource.altStreamRef = xtreamSource2.host;
            // The scan never stops early: exists turns true on the first match and stays true,
            // since each non-matching entry copies it forward. Two xmltv.php addresses count as
            // one source when all text before xmltv.php is equal, e.g. srv/xmltv.php?u=a and
            // srv/xmltv.php?u=b share srv/.
            Iterator it = epgSources.iterator();
            boolean exists = false;
            boolean matched;
            while (it.hasNext()) {
                SimpleChannel epgSource2 = (SimpleChannel) it.next();
                if (epgSource2.altStreamRef.equals(epgSource.altStreamRef)) {
                    matched = true;
                } else {
                    matched = exists;
                }
                // Xtream EPG URLs of the same server count as duplicates
                if (epgSource.altStreamRef.contains("xmltv.php") && epgSource2.altStreamRef.contains("xmltv.php") && epgSource.altStreamRef.substring(0, epgSource.altStreamRef.indexOf("xmltv.php")).equals(epgSource2.altStreamRef.substring(0, epgSource2.altStreamRef.indexOf("xmltv.php")))) {
                    matched = true;
                }
                exists = matched;
            }
            // Only when nothing matched is the new source appended and the whole list written back
            // through replaceEpgSources.
            if (!exists) {
                epgSources.add(epgSource);
                AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.replaceEpgSources(epgSources);
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        AppHelper instance = null;

        // Dismiss failures are ignored so the result below is still handled.
        try
        {
            if (this.progressDialog != null)
            {
                this.progressDialog.dismiss();
            }
        }
        catch (Exception localException) {
        }

        Fragment hostFragment = this.hostFragment;

        // Success path: the imported source becomes the wizard's current source and groupList is
        // rebuilt from scratch out of its groupCounts.
        if (this.groupCount > 0)
        {

            hostFragment.getClass();

            WizardActivityPlayer player = (WizardActivityPlayer) BaseFragment.getWizard();
            player.currentSource = this.playlist;
            ArrayList groups = player.groupList;
            groups.clear();
            HashMap positions = new HashMap<>();
            HashSet knownNames = new HashSet<>();
            // When editing an existing profile, this list's stored groups supply names and ids,
            // keyed as listId_name. Names ending with the suffix constant and holding '[' past the
            // first character lose the bracket, everything after it and the character before it,
            // so with listId 5 a name of the form 'News [..]' keys as 5_News.
            if (!WizardActivityMaterial.newProfileFlag) {
                for (ServiceGroup group : (ArrayList<ServiceGroup>) AppHelper.getInstance(WizardActivityMaterial.getInstance()).database.getGroups(this.playlist.port, null, false, false)) {
                    knownNames.add(group.name);
                    if (group.name.endsWith(wiPHlADXhWp.MOtfPRHm) && group.name.indexOf("[") > 0) {
                        positions.put(group.listId + "_" + group.name.substring(0, group.name.indexOf("[") - 1), group.id);
                        continue;
                    }
                    positions.put(group.listId + "_" + group.name, group.id);
                }
                knownNames.size();
            }
            for (Object item : player.currentSource.groupCounts.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                ServiceGroup group = new ServiceGroup();
                group.name = (String) entry.getKey();
                group.size = (Integer) entry.getValue();
                // A new profile locks every group; otherwise only names already stored, compared
                // in full, are locked, so a group matched only through a stripped name reuses its
                // old id but stays unlocked. Unmatched groups get id -1.
                group.locked = WizardActivityMaterial.newProfileFlag || knownNames.contains(entry.getKey());
                group.listId = player.currentSource.port;
                if (positions.get(player.currentSource.port + "_" + (String) entry.getKey()) != null) {
                    group.id = (Integer) positions.get(player.currentSource.port + "_" + (String) entry.getKey());
                } else {
                    group.id = -1;
                }
                groups.add(group);
            }
            // Groups are saved under the default playlist name before nextSlide is called.
            AppHelper.getInstance(player).database.saveIptvGroups(player.getString(R.string.playlist_default_name), groups);
            BaseFragment.getWizard().nextSlide();

        }
        else
        {

            // Failure path: a dialog reports the failed import and nextSlide is not called, so the
            // wizard stays on this step.
            hostFragment.getClass();
            instance = AppHelper.getInstance(BaseFragment.getCurrentActivity());
            AppCompatActivity activity = BaseFragment.getCurrentActivity();
            AppHelper.getInstance(hostFragment.getActivity()).getClass();
            instance.getClass();
            AppHelper.showMessageDialog(R.string.iptv_list_failed_title, R.string.iptv_list_failed_message, activity, R.style.Theme_DreamEPG_Dialog_Light);
        }
    }
}
