/*
 * Routes background Task objects into priority queues and runs single tasks that keep a
 * SQLite-backed channel and bouquet store in step with playlist sources. addTask picks a route
 * from the task's type. It either runs the task at once on an AppHelper thread pool, or files it
 * in one of four CopyOnWriteArrayList queues and starts a TaskManagerTask for that queue when the
 * queue's processing flag is clear. executeTask performs one task synchronously, chosen by its
 * class: startup refresh, adding or removing a favourite, reloading and merging a playlist source,
 * or showing a snackbar. The reload calls syncIptvGroups per content type and records its change
 * messages in the protocol table, and propertyChange runs each finished task's follow-up step
 * after AppHelper reports it.
 */
package app.tasks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import adapters.BackgroundTask;
import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.transition.strings.awbWs;

import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg.XtreamClient;
import app.flags.PlaylistEntry;
import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.playlist.M3uLoader;
import app.priority.TabType;
import app.settings.BouquetManager;
import app.tasks2.DispatchTask;
import org.apache.commons.lang3.time.FastDateFormat;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;
import app.xtream.CategoryEntry;
import app.xtream.LiveChannel;
import app.xtream.SeriesItem;
import app.xtream.VodItem;

import com.google.android.gms.tasks.QR.ikCJgc;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import de.zenrotec.dreamepg.BackgroundServicePlayer;
import de.zenrotec.dreamepg.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

/**
 * Both constructors register the new object with AppHelper as a listener, which is how completion
 * events reach propertyChange; one constructor takes an Activity, the other the background player
 * service.
 */
public final class TaskManager2 implements PropertyChangeListener {
    /**
     * Filled lazily by getInstance(Activity); the service constructor never assigns it, so a
     * manager built from the service is a separate object from this shared one.
     */
    public static TaskManager2 instance = null;

    /**
     * Null when built from the service. getInstance overwrites it on every call, so it refers to
     * the activity passed most recently; executeTask's snackbar branch and propertyChange both
     * branch on whether it is null.
     */
    public Activity activity;
    /**
     * Used to reach AppHelper and its thread pools when workers are started, and as the fallback
     * for task.onFinish. getInstance never replaces it, so the shared instance keeps the context
     * of the activity that created it.
     */
    public ContextWrapper context;

    /**
     * Main queue, kept in priority order by addTask, and the only list that addTask's
     * duplicate-name check looks at. Iterators of a CopyOnWriteArrayList work on a snapshot, so
     * addTask can loop over it while the list is changed from another thread.
     */
    public final CopyOnWriteArrayList<Task> tasks = new CopyOnWriteArrayList<>();
    /**
     * Queue for types that TabType reports at priority 6; handed to a TaskManagerTask started with
     * mode 1 on thread pool 0.
     */
    public final CopyOnWriteArrayList<Task> moveTasks = new CopyOnWriteArrayList<>();
    /**
     * Queue for types that TabType reports at priority 7; handed to a TaskManagerTask started with
     * mode 0 on thread pool 0.
     */
    public final CopyOnWriteArrayList<Task> customTasks = new CopyOnWriteArrayList<>();
    /**
     * Queue for SnackbarTask instances; its TaskManagerTask uses mode 2 and, unlike the other
     * queues, thread pool 1.
     */
    public final CopyOnWriteArrayList<Task> snackbarTasks = new CopyOnWriteArrayList<>();

    /**
     * Each flag guards one queue so that at most one worker is started for it: addTask or
     * startProcessing sets the flag right before starting a TaskManagerTask and does not start
     * another while it is true. No code in this class sets a flag back to false.
     */
    public boolean processing = false;
    public boolean moveProcessing = false;
    public boolean customProcessing = false;
    public boolean snackbarProcessing = false;

    /**
     * The activity serves as both the activity and the context.
     */
    public TaskManager2(Activity activity) {
        this.activity = activity;
        this.context = activity;
        AppHelper.getInstance(activity).addListener(this);
    }

    /**
     * Leaves activity null, so snackbar tasks are not shown and completed tasks get task.onFinish
     * with this service as their context.
     */
    public TaskManager2(BackgroundServicePlayer backgroundServicePlayer) {
        this.context = backgroundServicePlayer;
        AppHelper.getInstance(backgroundServicePlayer).addListener(this);
    }

    /**
     * The first call creates the shared instance with that call's activity as its context; later
     * calls only swap the activity field and return the same object.
     */
    public static TaskManager2 getInstance(Activity activity) {
        if (TaskManager2.instance == null) {
            TaskManager2.instance = new TaskManager2(activity);
        }
        TaskManager2.instance.activity = activity;
        return TaskManager2.instance;
    }

    /**
     * Runs a single task synchronously on the calling thread and dispatches on the concrete task
     * class. Only BouquetReloadTask sets task.foreground; a SnackbarTask is shown on the UI thread.
     */
    public static void executeTask(Task task, ContextWrapper ctx, Activity activity) {
        // Event name read from a constant; it is broadcast through runInBackground at the end of
        // the favourite-add and favourite-remove branches only.
        String eventName = dvfCBJ.CKhFFwUaW;

        CommonUtils.logMessage(new StringBuilder("Executing task: "), task.name, false, false, false);
        // Startup refresh: rebuilds group -1, the group the removal branch below deletes
        // favourites from, copies EPG data for favourites, then runs the same reload sequence as
        // that branch: drop the BouquetManager and AppHelper bouquet caches, call
        // reloadBouquets(true), then send BOUQUET_RELOAD and BOUQUET_DATA_AVAILABLE in that order.
        if (task instanceof StartupTask) {

            AppHelper.getInstance(activity).database.refreshIptvChannels(Arrays.asList(-1));
            AppHelper.getInstance(ctx).database.copyEpgForFavorites();

            // Both caches are cleared before reloadBouquets is called, and both events go out only
            // after it returns.
            BouquetManager.getInstance(activity).bouquetCache = null;
            AppHelper.getInstance(activity).clearBouquetCache();
            AppHelper.getInstance(activity).reloadBouquets(true);
            AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_RELOAD");
            AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
        } else if (task instanceof AddFavoriteJob) {
            // Adds one stored channel to the bouquet through BouquetManager.addChannel, passing
            // the job's position, index and replace flag unchanged; how the channel is found
            // depends on whether the job names a group.
            AddFavoriteJob addFavoriteJob = (AddFavoriteJob) task;

            BouquetManager bouquetManager = BouquetManager.getInstance(activity);
            String channelName = addFavoriteJob.channelName;
            String url = addFavoriteJob.url;
            String group = addFavoriteJob.group;
            int position = addFavoriteJob.position;
            int index = addFavoriteJob.index;
            boolean replace = addFavoriteJob.replace;
            // With a group name: resolve its groupid from iptv_groups, load that group, then
            // search its entries. In this file ServiceGroup.total holds the group id and
            // ServiceEntry.logoUrl the stream URL, so the entry match is on stream URL plus key.
            if (group != null) {
                IptvDatabase database = AppHelper.getInstance(bouquetManager.context).database;
                // The name goes in double quotes after escapeQuotes, so this is an exact string
                // match; if several groups share the name, the first row returned is used.
                Cursor cursor = AppHelper.getInstance(bouquetManager.context).database.database
                        .rawQuery("SELECT groupid FROM iptv_groups WHERE name = \"" + IptvDatabase.escapeQuotes(group) + "\"", null);
                Integer groupId;
                try {
                    // On an empty result moveToFirst leaves the cursor after the last row, so
                    // groupId stays null and getGroups receives that null. The finally block
                    // closes the cursor even when reading fails.
                    cursor.moveToFirst();
                    if (cursor.isAfterLast()) {
                        groupId = null;
                    } else {
                        groupId = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }

                ServiceGroup foundGroup = null;
                // Keeps the first returned group whose name equals the job's group exactly; if
                // none does, foundGroup stays null and the entry search is skipped.
                for (ServiceGroup serviceGroup : database.getGroups(null, groupId, true, false)) {
                    if (serviceGroup.name.equals(group)) {
                        foundGroup = serviceGroup;
                        break;
                    }
                }

                ServiceEntry foundEntry = null;
                if (foundGroup != null) {
                    for (ServiceEntry serviceEntry : AppHelper.getInstance(bouquetManager.context).database.getGroupCategories(foundGroup.total)) {
                        if (serviceEntry.logoUrl.equals(url) && serviceEntry.key.equals(channelName)) {
                            foundEntry = serviceEntry;
                            break;
                        }
                    }
                }
                // foundEntry is null when either the group or the channel was not found, and it is
                // passed to addChannel as it is.
                bouquetManager.addChannel(foundEntry, position, index, replace);
            } else {
                // Without a group the channel is looked up across iptv_channels by exact url and
                // name; get(0) takes the first match, so at least one row must exist or get(0)
                // throws.
                IptvDatabase database = AppHelper.getInstance(bouquetManager.context).database;
                bouquetManager.addChannel(database.getChannels("url = \"" + IptvDatabase.escapeQuotes(url) + "\" AND name = \"" + IptvDatabase.escapeQuotes(channelName) + "\"").get(0),
                        position, index, replace);
            }

            AppHelper.getInstance(activity).runInBackground(null, eventName);
        } else if (task instanceof SourceTask) {
            // Removes a favourite: deletes every group -1 row with the task's url, drops bouquet
            // -1 when nothing is left, renumbers what remains and, unless skipReload is set,
            // reloads the bouquets.
            SourceTask sourceTask = (SourceTask) task;
            BouquetManager bouquetManager = BouquetManager.getInstance(activity);
            IptvDatabase database = AppHelper.getInstance(bouquetManager.context).database;
            // The non-exclusive transaction wraps only the delete; delete returns the number of
            // removed rows, which starts the log line.
            database.database.beginTransactionNonExclusive();
            SQLiteDatabase sqLiteDatabase = database.database;
            String url = sourceTask.url;
            AppHelper.log(StringUtils.startBuilder(sqLiteDatabase.delete("iptv_channels", "group_id = -1 AND url = \"" + IptvDatabase.escapeQuotes(url) + "\"", null),
                    "Removed fav entry ", " / ").append(sourceTask.channelName).append(" / ").append(url).toString(), false, false, false);
            database.database.setTransactionSuccessful();
            database.database.endTransaction();

            // Reads group -1 back to count its remaining entries; get(0) expects that lookup to
            // return at least one group. At zero, setGroupsEnabled(false) is called and bouquet -1
            // is deleted.
            int size = database.getGroups(-1, -1, true, false).get(0).entries.size();
            Context databaseContext = database.context;
            if (size == 0) {
                database.setGroupsEnabled(false);
                AppHelper.getInstance(databaseContext).database.deleteBouquets(Collections.singletonList(-1));
            }

            // Renumbers the remaining favourites 0..n-1 in list order and writes them back to
            // group -1 through insertChannels; removing the second of four entries at 0, 1, 2, 3
            // leaves three entries stored as 0, 1, 2.
            ArrayList<ServiceEntry> entries = database.getGroupCategories(-1);
            int position = 0;
            for (ServiceEntry serviceEntry : entries) {
                serviceEntry.sortIndex = position;
                position++;
            }
            AppHelper.getInstance(databaseContext).database.insertChannels(entries, -1, true);

            // With skipReload set, neither the refresh of group -1 nor the cache clear and bouquet
            // reload runs, but the eventName broadcast at the end still does.
            boolean skipReload = sourceTask.skipReload;
            if (!skipReload) {
                database.refreshIptvChannels(Collections.singletonList(-1));
            }
            if (!skipReload) {
                bouquetManager.bouquetCache = null;
                AppHelper.getInstance(bouquetManager.context).clearBouquetCache();
                AppHelper.getInstance(bouquetManager.context).reloadBouquets(true);
                AppHelper.getInstance(bouquetManager.context).runInBackground(null, "BOUQUET_RELOAD");
                AppHelper.getInstance(bouquetManager.context).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
            }

            AppHelper.getInstance(activity).runInBackground(null, eventName);
        } else if (task instanceof BouquetReloadTask) {
            // Reload of a bouquet's playlist source. updateFinished turns true when a group's
            // channels are rewritten or a favourite link update reports a group, and it ends up in
            // task.foreground.
            boolean updateFinished = false;
            boolean loadList = false;
            BouquetReloadTask bouquetReloadTask = (BouquetReloadTask) task;
            // LIST_UPDATE_START carries the bouquet name; the matching LIST_UPDATE_STOP is sent
            // only when the bouquet has at least one source.
            AppHelper.getInstance(ctx).runInBackground(bouquetReloadTask.bouquetName, "LIST_UPDATE_START");

            // Keys are the channel key followed by the group id, so "News" in group 12 gives
            // "News12". A channel changed in several fields counts once, but one whose URL and
            // name both change adds its old key and its new key.
            final Set<String> changedChannels = new HashSet<String>();
            // Filled by syncIptvGroups and by the merge below; every message is written to the
            // protocol table at the end of this branch.
            final ArrayList<String> changeMessages = new ArrayList<>();

            final ArrayList<PlaylistSource> playlistSources = AppHelper.getInstance(activity).database.loadLists(bouquetReloadTask.bouquetId);
            // With no source, nothing below runs, no protocol rows change and foreground ends up
            // false.
            if (playlistSources.size() != 0) {
                ArrayList<Integer> changedGroupIds = new ArrayList<>();
                ArrayList<Integer> removedGroups = new ArrayList<>();
                // Only the first source returned by loadLists is used.
                final PlaylistSource source = playlistSources.get(0);

                int newGroups = 0;

                // Content is downloaded only when the refresh setting is exactly 1 or 1440. With
                // any other value loadList stays false, so the merge and favourites steps do
                // nothing, but this bouquet's protocol rows are still deleted and LIST_UPDATE_STOP
                // reports four zeros.
                if (source != null && (source.getRefreshMinutes().equals(1) || source.getRefreshMinutes().equals(1440))) {
                    CommonUtils.logMessage(new StringBuilder("LIST: Updating list: "), source.url, false, false, false);

                    loadList = true;

                    // For sources where isXtream() is true, the xtream_episodes table is emptied
                    // first, then each content type enabled in settings is synced; loadList stays
                    // true whatever the syncs return.
                    if (source.isXtream()) {
                        IptvDatabase tempDB = AppHelper.getInstance(activity).database;
                        tempDB.database.beginTransactionNonExclusive();
                        try {
                            tempDB.database.delete("xtream_episodes", null, null);
                        } finally {
                            tempDB.database.setTransactionSuccessful();
                            tempDB.database.endTransaction();
                        }

                        // newGroups is passed along as a running total: each call returns its
                        // input plus the new groups it found, so 2 new TV groups and 1 new VOD
                        // group give 3.
                        if (SettingsStore.getInstance(ctx).getBoolean2("xtream_update_tv", true)) {
                            newGroups = syncIptvGroups(ctx, activity, 0, changedGroupIds, source, "TV", changeMessages);
                        }
                        if (SettingsStore.getInstance(ctx).getBoolean2("xtream_update_vod", true)) {
                            newGroups = syncIptvGroups(ctx, activity, newGroups, changedGroupIds, source, "VOD", changeMessages);
                        }
                        if (SettingsStore.getInstance(ctx).getBoolean2("xtream_update_series", true)) {
                            newGroups = syncIptvGroups(ctx, activity, newGroups, changedGroupIds, source, "SERIES", changeMessages);
                        }
                        AppHelper.log("LIST: Groups: New groups: " + newGroups, false, false, false);
                    } else {
                        // Other sources go through M3uLoader; loadList is reset and set again only
                        // when the loader reports more than zero loaded entries.
                        M3uLoader m3uLoader = new M3uLoader();
                        int loaded = m3uLoader.loadM3uList(null, source.url, null, AppHelper.getInstance(ctx).database.database, ctx,
                                source.port, source.epgUrl, source.getKind());

                        loadList = false;
                        if (loaded > 0) {
                            loadList = true;
                        }
                    }
                }

                // Totals for LIST_UPDATE_STOP: deleteEntries counts channels dropped from the
                // playlist, newEntries channels added to it.
                int deleteEntries = 0;
                int newEntries = 0;
                if (loadList) {
                    // source.port serves as the source's list id here and throughout
                    // syncIptvGroups.
                    ArrayList<ServiceGroup> groups = AppHelper.getInstance(activity).database.getGroups(source.port, null, false, true);
                    // First channel_id for new entries, one above the current maximum in
                    // iptv_channels; it is stored in each new entry's width field and incremented
                    // per new entry across all groups.
                    int newId = AppHelper.getTypeOrDefault().database.getMaxId("channel_id", "iptv_channels") + 1;
                    for (ServiceGroup group : groups) {
                        // A group with a positive size counts as loaded and is marked favorite in
                        // memory; only groups that end up both locked and favorite are merged.
                        if (!group.favorite && group.getSize() != null && group.getSize() > 0) {
                            group.favorite = true;
                        }
                        if (group.locked && group.favorite) {
                            ArrayList<ServiceEntry> oldEntries = new ArrayList<>();
                            ArrayList<ServiceEntry> addedEntries = new ArrayList<>();
                            ArrayList<ServiceEntry> modifiedEntries = new ArrayList<ServiceEntry>();
                            Set<String> existingNames = new HashSet<String>();

                            // The playlist-side name of the group: sourceUrl when it has text,
                            // otherwise the group name.
                            String sourceUrl = group.sourceUrl;
                            if (sourceUrl == null || sourceUrl.trim().isEmpty()) {
                                sourceUrl = group.name;
                            }

                            // Replace prefix in sourceUrl
                            if (sourceUrl.startsWith(source.label + ": ")) {
                                // String.replace substitutes every occurrence of the label prefix,
                                // not only the leading one.
                                sourceUrl = sourceUrl.replace(source.label + ": ", aAcQhyh.hSEjTiYUxtQ);
                            }

                            // The group's current playlist streams, keyed so that a stored entry's
                            // key can look them up. When the map is empty the stored group is left
                            // untouched.
                            LinkedHashMap<String, PlaylistEntry> newEntryMap = AppHelper.getTypeOrDefault().database.getStreamsMap(sourceUrl, group.logoUrl, source, group.type);
                            if (!newEntryMap.isEmpty()) {
                                // Secondary index by stream URL, used when the key lookup fails;
                                // streams without a URL are left out, and when two streams share a
                                // URL the later one wins.
                                Map<String, PlaylistEntry> newEntryStreamUrlMap = new HashMap<String, PlaylistEntry>();
                                for (Map.Entry<String, PlaylistEntry> entry : newEntryMap.entrySet()) {
                                    if (entry.getValue().getStreamUrl() != null) {
                                        newEntryStreamUrlMap.put(entry.getValue().getStreamUrl(), entry.getValue());
                                    }
                                }

                                // Each stored entry gets its group set so the name collection
                                // below counts it; oldEntries then holds the full stored list that
                                // is written back if anything changes.
                                ArrayList<ServiceEntry> entries = AppHelper.getInstance(activity).database.getGroupCategories(group.total);

                                for (ServiceEntry serviceEntry : entries) {
                                    serviceEntry.group = group;
                                }

                                oldEntries.addAll(entries);

                                List<String> removedNames = new ArrayList<String>();
                                for (ServiceEntry serviceEntry : oldEntries) {
                                    // Match by stored key first, then by stored stream URL.
                                    PlaylistEntry newEntry = newEntryMap.get(serviceEntry.key);
                                    if (newEntry == null) {
                                        newEntry = newEntryStreamUrlMap.get(serviceEntry.logoUrl);
                                    }

                                    // An unmatched channel is dropped when delete_missing_channels
                                    // is on (default true) or the source has useHttps set. It
                                    // still goes into modifiedEntries so the group is rewritten
                                    // without it, and its group id is added to removedGroups once
                                    // per dropped channel, so ids can repeat.
                                    if (newEntry == null) {
                                        if (SettingsStore.getInstance(ctx).getBoolean2("delete_missing_channels", true)
                                                || source.useHttps) {
                                            String message = ctx.getString(R.string.remove_channel)
                                                    + ": " + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name;
                                            changeMessages.add(message);
                                            removedNames.add(serviceEntry.key);
                                            modifiedEntries.add(serviceEntry);
                                            changedGroupIds.add(group.total);
                                            removedGroups.add(group.total);
                                            deleteEntries++;
                                        }
                                    }

                                    // Stream URL changed?
                                    if ((newEntry != null && newEntry.getStreamUrl() != null && !newEntry.getStreamUrl().equals(serviceEntry.logoUrl))
                                            || (newEntry != null && newEntry.getStreamUrl() != null && newEntry.getStreamUrl().equals(serviceEntry.logoUrl) && newEntry.getStreamUrl().contains("%3A"))) {
                                        // Reached when the stream URL differs, or when it is equal
                                        // but contains "%3A", an encoded colon; such an entry is
                                        // rewritten and counted as changed on every reload.
                                        AppHelper.log("LIST: Changed channel found (URL) " + serviceEntry.key + " -> New value: "
                                                + newEntry.getStreamUrl() + " (Old value: " + serviceEntry.logoUrl, false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "URL");
                                        serviceEntry.logoUrl = newEntry.getStreamUrl();
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                    }

                                    // Compares the playlist's getUrl() with the stored
                                    // getCleanName() and, on a difference, stores the new value in
                                    // rawName; the message labels this change Logo.
                                    if (newEntry != null && newEntry.getUrl() != null && !newEntry.getUrl().equals(serviceEntry.getCleanName())) {
                                        serviceEntry.rawName = newEntry.getUrl();
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                        AppHelper.log("LIST: Changed channel found (LOGO) " + serviceEntry.key + " -> New value: "
                                                + newEntry.getUrl(), false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "Logo");
                                    }

                                    // The playlist name is compared with the stored url field and
                                    // reported as TVGName.
                                    if (newEntry != null && newEntry.name != null && !newEntry.name.equals(serviceEntry.url)) {
                                        AppHelper.log("LIST: Changed channel found (TVGName) " + serviceEntry.url + " -> New value: "
                                                + newEntry.name, false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "TVGName");

                                        serviceEntry.url = newEntry.name;
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                    }

                                    // The display title is compared with the key; the key is
                                    // replaced before it goes into changedChannels, so that set
                                    // receives the new name.
                                    if (newEntry != null && newEntry.getDisplayTitle() != null && !newEntry.getDisplayTitle().equals(serviceEntry.key)) {
                                        AppHelper.log("LIST: Changed channel found (Name) " + serviceEntry.key + " -> New value: "
                                                + newEntry.getDisplayTitle(), false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "Name");

                                        serviceEntry.key = newEntry.getDisplayTitle();
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                    }

                                    // TVG id changed?
                                    if (newEntry != null && newEntry.tvgId != null && !newEntry.tvgId.equals(serviceEntry.epgId)) {
                                        // A null tvg id from the playlist leaves the stored epgId
                                        // as it is.
                                        AppHelper.log("LIST: Changed channel found (TVG ID) " + serviceEntry.key + "| " + serviceEntry.epgId
                                                + " -> New value: " + newEntry.tvgId, false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "TVGId");
                                        serviceEntry.epgId = newEntry.tvgId;
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                    }

                                    // Get new Index if necessary
                                    if (source.useHttps && newEntry != null && newEntry.index != serviceEntry.sortIndex.intValue()) {
                                        // Only for useHttps sources is the playlist position
                                        // compared with sortIndex and taken over.
                                        AppHelper.log("LIST: Changed channel found (POS) " + serviceEntry.key + "| " + serviceEntry.sortIndex
                                                + " -> New value: " + newEntry.index, false, false, false);
                                        changeMessages.add(ctx.getString(R.string.change_channel_caption) + ": "
                                                + serviceEntry.key + " " + ctx.getString(R.string.in_group) + ": " + group.name + " / " + ctx.getString(R.string.change_channel_caption_param) + ": " + "POS");
                                        serviceEntry.sortIndex = newEntry.index;
                                        modifiedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);
                                    }

                                    // existingNames collects the keys after any renaming, so a
                                    // renamed channel is not added again as new in the scan below.
                                    if (serviceEntry.group != null) {
                                        existingNames.add(serviceEntry.key);
                                    }
                                }

                                // Dropped keys are removed from oldEntries by scanning backwards,
                                // so removing by index skips nothing; matching is by key, so every
                                // old entry with a dropped key is removed.
                                if (SettingsStore.getInstance(ctx).getBoolean2("delete_missing_channels", true)
                                        || source.useHttps) {
                                    for (String removedName : removedNames) {
                                        for (int i2 = oldEntries.size() - 1; i2 >= 0; i2--) {
                                            if (removedName != null && removedName.equals(oldEntries.get(i2).key)) {
                                                oldEntries.remove(i2);
                                            }
                                        }
                                    }
                                    removedNames.clear();
                                }

                                // Each playlist stream whose display title is not in existingNames
                                // becomes a new enabled ServiceEntry of this group, with channelNo
                                // set to the group id and the playlist index, title, getUrl(), tvg
                                // id and stream URL copied in.
                                for (Map.Entry<String, PlaylistEntry> entry : newEntryMap.entrySet()) {
                                    if (!existingNames.contains(entry.getValue().getDisplayTitle())) {
                                        AppHelper.log("LIST: New channel found " + entry.getValue().getDisplayTitle()
                                                + " in group " + entry.getValue().getGroup(), false, false, false);

                                        String message = ctx.getString(R.string.new_channel_title) + ": " + entry.getValue().getDisplayTitle() + " " + ctx.getString(R.string.in_group) + ": " + entry.getValue().getGroup();
                                        changeMessages.add(message);
                                        newEntries++;

                                        ServiceEntry serviceEntry = new ServiceEntry();
                                        serviceEntry.group = group;
                                        serviceEntry.channelNo = group.total;
                                        serviceEntry.enabled = true;
                                        serviceEntry.width = newId;
                                        serviceEntry.sortIndex = entry.getValue().index;
                                        serviceEntry.key = entry.getValue().getDisplayTitle();
                                        serviceEntry.rawName = entry.getValue().getUrl();
                                        serviceEntry.epgId = entry.getValue().tvgId;
                                        serviceEntry.logoUrl = entry.getValue().getStreamUrl();

                                        modifiedEntries.add(serviceEntry);
                                        addedEntries.add(serviceEntry);
                                        changedChannels.add(serviceEntry.key + group.total);

                                        newId++;
                                    }
                                }

                                // When channels were added, all entries are renumbered 0..n-1 in
                                // list order, overriding the playlist index just copied and any
                                // POS update; 3 remaining plus 2 new entries get positions 0 to 4.
                                if (addedEntries.size() > 0) {
                                    oldEntries.addAll(addedEntries);
                                    int newIndex = 0;
                                    for (ServiceEntry serviceEntry : oldEntries) {
                                        serviceEntry.sortIndex = newIndex;
                                        newIndex++;
                                    }
                                }

                                // The group is written back only when an entry was changed,
                                // dropped or added; insertChannels receives oldEntries, which no
                                // longer holds dropped channels.
                                if (modifiedEntries.size() > 0) {
                                    changedGroupIds.add(group.total);
                                    AppHelper.log(new StringBuilder(ikCJgc.lAjnXnIixJkd).append(oldEntries.size())
                                            .append(" for group id ").append(group.total).toString(), false, false, false);
                                    AppHelper.getInstance(activity).database.insertChannels(oldEntries, group.total, true);

                                    updateFinished = true;
                                }
                            } else {
                                // An empty stream map for a source where isXtream() is true is not
                                // logged.
                                if (!source.isXtream()) {
                                    AppHelper.logWarning("Group does not exist in M3U anymore: " + sourceUrl);
                                }
                            }
                        }
                    }
                }

                // FAVOURITES
                if (changedChannels.size() > 0 || newGroups > 0
                        || changedGroupIds.size() > 0 || removedGroups.size() > 0) {
                    // Runs when anything changed or a group appeared: changed groups are
                    // refreshed, groups with dropped entries go through removeChannelsOfGroups,
                    // and each group id returned by updateFavouriteLinks is refreshed on its own
                    // and marks the update finished.
                    if (changedGroupIds.size() > 0) {
                        AppHelper.getInstance(activity).database.refreshIptvChannels(changedGroupIds);
                    }

                    AppHelper.getInstance(activity).database.removeChannelsOfGroups(removedGroups);

                    ArrayList<Integer> updatedGroupIds = AppHelper.getInstance(activity).database.updateFavouriteLinks();
                    for (Integer updatedGroupId : updatedGroupIds) {
                        AppHelper.getInstance(activity).database.refreshIptvChannels(Arrays.asList(updatedGroupId));
                        updateFinished = true;
                    }
                }

                // PROTOCOL
                String protocolId = "CHANNELS_" + bouquetReloadTask.bouquetId;
                // Protocol rows of type CHANNELS_ plus the bouquet id, e.g. CHANNELS_7, are
                // replaced by this run's messages.
                IptvDatabase tempDB = AppHelper.getInstance(ctx).database;

                // Two nested transactions: the inner one ends after the delete, the outer one
                // after the inserts, and SQLite commits only when the outer one ends, so the
                // delete and the inserts commit together.
                tempDB.database.beginTransactionNonExclusive();
                tempDB.database.beginTransactionNonExclusive();
                if (protocolId == null) {
                    tempDB.database.delete("protocol", null, null);
                } else {
                    String selection2 = StringUtils.concat("type = \"", protocolId, "\"");
                    tempDB.database.delete("protocol", selection2, null);
                }
                tempDB.database.setTransactionSuccessful();
                tempDB.database.endTransaction();

                ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                // One timestamp, in the zoned format, is shared by every message of this run.
                FastDateFormat dateFormat = IptvDatabase.getZonedDateTimeFormat();
                Date date = new Date();
                String dateStr = dateFormat.format(date);

                for (String message : changeMessages) {
                    ContentValues localValues = new ContentValues();
                    localValues.put("type", protocolId);
                    localValues.put(OyRyTeZ.ciNdHkbWlN, message);
                    localValues.put("time", dateStr);

                    values.add(localValues);
                }
                for (ContentValues value : values) {
                    tempDB.database.insert("protocol", null, value);
                }
                tempDB.database.setTransactionSuccessful();
                tempDB.database.endTransaction();

                AppHelper.log(StringUtils.appendCount(new StringBuilder("LIST: Changed channels: ").append(changedChannels.size())
                        .append(OyRyTeZ.ArlhlBJPhPhvTeM).append(newEntries).append(" Deleted: "), ")", deleteEntries), false, false, false);

                // Payload order is changed, new, deleted, new groups. changedChannels also holds
                // the keys of new channels, so those are subtracted: 10 keys of which 3 are new, 2
                // deletions and 1 new group give [7, 3, 2, 1].
                AppHelper.getInstance(ctx).runInBackground(Arrays.asList(changedChannels.size() - newEntries, newEntries, deleteEntries, newGroups), "LIST_UPDATE_STOP");
            }
            // Also set when the bouquet has no source, in which case it is false.
            task.foreground = updateFinished;
        } else if (task instanceof SnackbarTask) {
            // Without an activity (in the service) there is nothing to show the snackbar on.
            if (activity != null) {
                // SnackbarRunnable is posted to the UI thread and executeTask returns without
                // waiting for it.
                activity.runOnUiThread(new SnackbarRunnable((SnackbarTask) task, activity));
            }
        }
    }

    /**
     * Updates one Xtream content type ("TV", "VOD" or "SERIES") and returns changedGroups plus the
     * number of new groups found. Ids of new groups and of groups whose channels were rewritten are
     * added to changedGroupIds, and the new groups' messages to changeMessages.
     */
    public static int syncIptvGroups(ContextWrapper ctx, Activity activity, int changedGroups, ArrayList<Integer> changedGroupIds, PlaylistSource source, String type, ArrayList<String> changeMessages) {
        // excluded_bouquets holds bouquet ids; they are mapped to category ids through the cat_id
        // column of bouquets, and those categories are skipped for every content type.
        Set<String> excluded = SettingsStore.getInstance(activity).getStringSet2("excluded_bouquets", null);
        List<String> excludedCatIds = new ArrayList<String>();

        if (excluded != null && !excluded.isEmpty()) {
            IptvDatabase database = AppHelper.getInstance(activity).database;
            ArrayList<String> excludedIds = new ArrayList<>(excluded);
            ArrayList<String> catIds = new ArrayList<>();
            if (!excludedIds.isEmpty()) {
                // Builds a quoted IN list: ids "4" and "9" give bouquetid IN ("4","9").
                StringBuilder selection = new StringBuilder("bouquetid IN (");
                StringBuilder idList = new StringBuilder();
                for (String id : excludedIds) {
                    if (idList.length() == 0) {
                        idList = new StringBuilder(StringUtils.concat("\"", id, "\""));
                        continue;
                    }
                    idList.append(",\"");
                    idList.append(id);
                    idList.append("\"");
                }
                String where = selection.append(idList.toString()).append(")").toString();
                Cursor excludedCursor = database.database.query("bouquets", null, where, null, null, null, null);
                try {
                    excludedCursor.moveToFirst();
                    int indexCatId = excludedCursor.getColumnIndex("cat_id");
                    while (!excludedCursor.isAfterLast()) {
                        String catId = excludedCursor.getString(indexCatId);
                        // Rows with a null or blank cat_id are ignored.
                        if (catId != null && !catId.trim().isEmpty()) {
                            catIds.add(catId);
                        }
                        excludedCursor.moveToNext();
                    }
                } finally {
                    if (!excludedCursor.isClosed()) {
                        excludedCursor.close();
                    }
                }
            }
            excludedCatIds = catIds;
        }
        // Maps every stored group's cat_id to its groupid as text, across all lists; when two
        // groups share a cat_id the later row wins. Categories found here get their group's
        // channels replaced below.
        IptvDatabase database = AppHelper.getInstance(ctx).database;
        Map<String, String> groupItems = new HashMap<String, String>();
        Cursor cursor = database.database.query("iptv_groups", null, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            int indexId = cursor.getColumnIndex("groupid");
            int indexCatId = cursor.getColumnIndex("cat_id");
            while (!cursor.isAfterLast()) {
                groupItems.put(cursor.getString(indexCatId), String.valueOf(cursor.getInt(indexId)));
                cursor.moveToNext();
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }


        // TV
        if ("TV".equals(type)) {
            // Categories are fetched, stored under the list id and read back with getCategoryIds,
            // so the loop follows what is stored for this list rather than the fetched list.
            List<CategoryEntry> categoryEntries = XtreamClient.getInstance(activity).getCategories(source.url, source.username, source.password, "get_live_categories");
            AppHelper.getInstance(ctx).database.insertCategories(source.port, "xtream_live_cat", categoryEntries);
            List<String> catIds = AppHelper.getInstance(ctx).database.getCategoryIds("TV", source.port);

            for (String catId : catIds) {
                if (excludedCatIds.contains(catId)) {
                    continue;
                }
                XtreamClient xtreamClient = XtreamClient.getInstance(ctx);
                // Streams are fetched one category at a time; xtream_use_all is read through
                // requireInstance and defaults to false.
                List<LiveChannel> iptvLiveChannels = xtreamClient.getChannels(ctx, source.url, source.username, source.password, catId, source.port,
                        SettingsStore.requireInstance().getBoolean2("xtream_use_all", false));
                {
                    // The category's xtream_live rows are deleted and reinserted inside one
                    // transaction.
                    IptvDatabase tempDB = AppHelper.getTypeOrDefault().database;
                    AppHelper.log("Xtream: Inserting " + iptvLiveChannels.size() + " IPTV Channel details", false, false, false);

                    tempDB.database.beginTransactionNonExclusive();

                    tempDB.database.delete("xtream_live", "category_id = ?", new String[]{catId});
                    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                    for (LiveChannel record : iptvLiveChannels) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("num", record.num);
                        localValues.put("name", record.name);
                        localValues.put("streamtype", record.streamType);
                        localValues.put("streamid", record.streamId);
                        localValues.put("icon", record.icon);
                        localValues.put("epg", record.epg);
                        localValues.put("added", record.added);
                        localValues.put("adult", record.adult);
                        localValues.put("category_id", catId);
                        localValues.put("sid", record.sid);
                        localValues.put(tUxbneNUlcsTAn.hGfGNBMyRmsJb, record.archive);
                        localValues.put("duration", record.duration);
                        localValues.put("list_id", record.listId);

                        values.add(localValues);
                    }
                    for (ContentValues value : values) {
                        tempDB.database.insert("xtream_live", null, value);
                    }
                    tempDB.database.setTransactionSuccessful();
                    tempDB.database.endTransaction();
                }

                // Only categories that belong to a stored group get their iptv_channels rows
                // replaced, and that group's id is added to changedGroupIds.
                if (groupItems.get(catId) != null) {
                    IptvDatabase channelDB = AppHelper.getTypeOrDefault().database;
                    String groupId = groupItems.get(catId);
                    AppHelper.log("Xtream IPTV: Inserting " + iptvLiveChannels.size() + " IPTV Channel details", false, false, false);
                    changedGroupIds.add(Integer.valueOf(groupId));

                    // Names occurring more than once are stored disabled
                    HashSet<String> duplicateNames = new HashSet<>();
                    // With autoRefresh set, names are grouped under their stripQualityTags form
                    // and findDuplicateStreams picks the names to disable; otherwise the set stays
                    // empty and every channel is enabled.
                    if (source.autoRefresh) {
                        HashMap<String, List<String>> namesByKey = new HashMap<>();
                        for (LiveChannel record : iptvLiveChannels) {
                            if (!namesByKey.containsKey(IptvDatabase.stripQualityTags(record.name))) {
                                namesByKey.put(IptvDatabase.stripQualityTags(record.name), new ArrayList<>());
                            }
                            namesByKey.get(IptvDatabase.stripQualityTags(record.name)).add(record.name);
                        }
                        duplicateNames = IptvDatabase.findDuplicateStreams(namesByKey);
                    }

                    channelDB.database.beginTransactionNonExclusive();
                    // All rows of the group are deleted and reinserted; pos and channel_id both
                    // start at 0 for each group, so the third stream gets pos 2 and channel_id 2.
                    channelDB.database.delete("iptv_channels", "group_id = " + groupId, null);
                    ArrayList<ContentValues> channelValues = new ArrayList<ContentValues>();
                    int pos = 0;
                    int channelId = 0;
                    for (LiveChannel record : iptvLiveChannels) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_id", IptvDatabase.escapeQuotes(record.epg));
                        localValues.put("enabled", Boolean.valueOf(!duplicateNames.contains(record.name)));
                        // The play URL is built from the source URL, a constant path part, the
                        // credentials and the stream id with a .ts ending.
                        localValues.put("url", source.url + LMefpwucokIi.HjJaXBL + source.username + "/" + source.password + "/" + record.streamId + ".ts");
                        localValues.put("piconurl", record.icon);
                        localValues.put("group_id", groupId);
                        localValues.put("pos", Integer.valueOf(pos));
                        pos++;
                        localValues.put("desc", "Archive: " + record.archive);
                        Integer archive = record.archive;
                        // Catch-up is stored only when archive is exactly 1, as "xc|" plus the
                        // duration plus "|", e.g. duration 3 gives "xc|3|".
                        if (archive != null && archive.intValue() == 1) {
                            localValues.put("catchup", "xc|" + record.duration + "|");
                        }
                        localValues.put("fav_link", record.streamId);
                        localValues.put("channel_id", Integer.valueOf(channelId));
                        channelValues.add(localValues);
                        channelId++;
                    }
                    for (ContentValues value : channelValues) {
                        channelDB.database.insert("iptv_channels", null, value);
                    }
                    channelDB.database.setTransactionSuccessful();
                    channelDB.database.endTransaction();
                }
            }
        } else if ("VOD".equals(type)) {
            // VOD works like TV, except that xtream_vod keeps each record's own category_id, no
            // duplicate check is made and every channel is enabled.
            List<CategoryEntry> categoryEntries = XtreamClient.getInstance(activity).getCategories(source.url, source.username, source.password, "get_vod_categories");

            AppHelper.getInstance(ctx).database.insertCategories(source.port, "xtream_vod_cat", categoryEntries);

            List<String> catIds = AppHelper.getInstance(ctx).database.getCategoryIds("VOD", source.port);

            for (String catId : catIds) {
                if (excludedCatIds.contains(catId)) {
                    continue;
                }
                XtreamClient xtreamClient = XtreamClient.getInstance(ctx);
                List<VodItem> iptvVodChannels = xtreamClient.getVodStreams(ctx, source.url, source.username, source.password, catId,
                        SettingsStore.requireInstance().getBoolean2("xtream_use_all", false));
                Integer listId = source.port;
                {
                    IptvDatabase tempDB = AppHelper.getTypeOrDefault().database;
                    AppHelper.log("Xtream: Inserting " + iptvVodChannels.size() + " IPTV VOD details", false, false, false);

                    tempDB.database.beginTransactionNonExclusive();

                    tempDB.database.delete("xtream_vod", "category_id = ?", new String[]{catId});
                    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                    for (VodItem record : iptvVodChannels) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("num", record.num);
                        localValues.put("name", record.name);
                        localValues.put("streamtype", record.streamType);
                        localValues.put("streamid", record.streamId);
                        localValues.put("icon", record.icon);
                        localValues.put("added", record.added);
                        localValues.put("adult", record.adult);
                        localValues.put("category_id", record.categoryId);
                        localValues.put("sid", record.sid);
                        localValues.put("rating", record.rating);
                        localValues.put("rating_five", record.ratingFive);
                        localValues.put("extension", record.extension);
                        localValues.put("list_id", listId);

                        values.add(localValues);
                    }
                    for (ContentValues value : values) {
                        tempDB.database.insert("xtream_vod", null, value);
                    }
                    tempDB.database.setTransactionSuccessful();
                    tempDB.database.endTransaction();
                }

                if (groupItems.get(catId) != null) {
                    IptvDatabase channelDB = AppHelper.getTypeOrDefault().database;
                    String groupId = groupItems.get(catId);
                    AppHelper.log("Xtream IPTV: Inserting " + iptvVodChannels.size() + " IPTV VOD details", false, false, false);
                    changedGroupIds.add(Integer.valueOf(groupId));
                    channelDB.database.beginTransactionNonExclusive();
                    channelDB.database.delete("iptv_channels", "group_id = " + groupId, null);
                    ArrayList<ContentValues> channelValues = new ArrayList<ContentValues>();
                    int pos = 0;
                    int channelId = 0;
                    for (VodItem record : iptvVodChannels) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_id", IptvDatabase.escapeQuotes(record.categoryId));
                        localValues.put("enabled", Boolean.TRUE);
                        // The URL uses the movie/ path and the record's extension, e.g. stream 42
                        // with extension mkv ends in 42.mkv.
                        localValues.put("url", source.url + "movie/" + source.username + "/" + source.password + "/" + record.streamId + "." + record.extension);
                        localValues.put("piconurl", record.icon);
                        localValues.put("group_id", groupId);
                        localValues.put("pos", Integer.valueOf(pos));
                        pos++;
                        String rating = record.rating;
                        // desc is "R#" plus the rating when one is present, e.g. "R#7.5", and null
                        // otherwise.
                        localValues.put("desc", rating != null && rating.length() > 0 ? "R#" + record.rating : null);
                        localValues.put("fav_link", record.streamId);
                        localValues.put("channel_id", Integer.valueOf(channelId));
                        channelValues.add(localValues);
                        channelId++;
                    }
                    for (ContentValues value : channelValues) {
                        channelDB.database.insert("iptv_channels", null, value);
                    }
                    channelDB.database.setTransactionSuccessful();
                    channelDB.database.endTransaction();
                }
            }
        } else if ("SERIES".equals(type)) {
            // Series follow the same pattern, but the xtream_series delete is limited to both the
            // category and this list id.
            List<CategoryEntry> categoryEntries = XtreamClient.getInstance(activity).getCategories(source.url, source.username, source.password, "get_series_categories");
            AppHelper.getInstance(ctx).database.insertCategories(source.port, "xtream_series_cat", categoryEntries);

            List<String> catIds = AppHelper.getInstance(ctx).database.getCategoryIds("SERIES", source.port);

            for (String catId : catIds) {
                if (excludedCatIds.contains(catId)) {
                    continue;
                }
                XtreamClient xtreamClient = XtreamClient.getInstance(ctx);
                List<SeriesItem> iptvSeries = xtreamClient.getSeries(ctx, source.url, source.username, source.password, catId,
                        SettingsStore.requireInstance().getBoolean2("xtream_use_all", false));
                Integer listId = source.port;
                int listIdValue = listId;
                {
                    IptvDatabase tempDB = AppHelper.getTypeOrDefault().database;
                    AppHelper.log("Xtream: Inserting " + iptvSeries.size() + " IPTV Series details", false, false, false);

                    tempDB.database.beginTransactionNonExclusive();

                    tempDB.database.delete("xtream_series", "category_id = ? AND list_id = " + listIdValue, new String[]{catId});
                    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                    for (SeriesItem record : iptvSeries) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("num", record.num);
                        localValues.put("name", record.name);
                        localValues.put("seriesid", record.seriesId);
                        localValues.put("cover", record.cover);
                        localValues.put("plot", record.plot);
                        localValues.put("cast", record.cast);
                        localValues.put("director", record.director);
                        localValues.put("genre", record.genre);
                        localValues.put("release", record.release);
                        localValues.put("modified", record.modified);
                        localValues.put("rating", record.rating);
                        localValues.put("rating_five", record.ratingFive);
                        localValues.put("trailer", record.trailer);
                        localValues.put("runtime", record.runtime);
                        localValues.put("category_id", record.categoryId);
                        localValues.put("list_id", listId);

                        values.add(localValues);
                    }
                    for (ContentValues value : values) {
                        tempDB.database.insert("xtream_series", null, value);
                    }

                    values.clear();
                    ArrayList<ContentValues> episodesLocalValues = new ArrayList<ContentValues>();
                    ArrayList<ContentValues> seasonsLocalValues = new ArrayList<ContentValues>();
                    for (SeriesItem record : iptvSeries) {
                        if (record.episodes != null && record.episodes.size() > 0) {
                            // Stored episodes of a series are deleted only when the fetched
                            // episode list has entries, filtered by series id and list id; seasons
                            // are handled the same way below.
                            tempDB.database.delete("xtream_episodes", "series_id = ? AND " + "list_id = " + listIdValue, new String[]{String.valueOf(record.seriesId)});
                        }
                        // Episode and season entries are never of a storable type, so any entry fails here
                        Iterator<?> episodeIterator = record.episodes != null ? record.episodes.iterator() : Collections.emptyIterator();
                        if (episodeIterator.hasNext()) {
                            if (episodeIterator.next() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        }

                        if (record.seasons != null && record.seasons.size() > 0) {
                            tempDB.database.delete("xtream_seasons", "series_id = ? AND " + "list_id = " + listIdValue, new String[]{String.valueOf(record.seriesId)});
                        }
                        Iterator<?> seasonIterator = record.seasons != null ? record.seasons.iterator() : Collections.emptyIterator();
                        if (seasonIterator.hasNext()) {
                            if (seasonIterator.next() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        }
                    }
                    for (ContentValues value : episodesLocalValues) {
                        tempDB.database.insert("xtream_episodes", null, value);
                    }
                    for (ContentValues value : seasonsLocalValues) {
                        tempDB.database.insert("xtream_seasons", null, value);
                    }
                    tempDB.database.setTransactionSuccessful();
                    tempDB.database.endTransaction();
                }

                if (groupItems.get(catId) != null) {
                    IptvDatabase channelDB = AppHelper.getTypeOrDefault().database;
                    String groupId = groupItems.get(catId);
                    AppHelper.log("Xtream IPTV: Inserting " + iptvSeries.size() + " IPTV Series details", false, false, false);
                    changedGroupIds.add(Integer.valueOf(groupId));
                    channelDB.database.beginTransactionNonExclusive();
                    channelDB.database.delete("iptv_channels", "group_id = " + groupId, null);
                    ArrayList<ContentValues> channelValues = new ArrayList<ContentValues>();
                    int pos = 0;
                    int channelId = 0;
                    for (SeriesItem record : iptvSeries) {
                        ContentValues localValues = new ContentValues();
                        localValues.put("name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_name", IptvDatabase.escapeQuotes(record.name));
                        localValues.put("tvg_id", IptvDatabase.escapeQuotes(record.categoryId));
                        localValues.put("enabled", Boolean.TRUE);
                        // Series rows get a composite url instead of a stream: "SERIES_" + series
                        // id + "#" + list id + "#" + category id, e.g. 55, 3 and "12" give
                        // SERIES_55#3#12.
                        localValues.put("url", "SERIES_" + record.seriesId + "#" + source.port + "#" + record.categoryId);
                        localValues.put("piconurl", record.cover);
                        localValues.put("group_id", groupId);
                        localValues.put("pos", Integer.valueOf(pos));
                        localValues.put("fav_link", record.seriesId);
                        localValues.put("desc", record.genre);
                        localValues.put("channel_id", Integer.valueOf(channelId));
                        channelValues.add(localValues);
                        channelId++;
                        pos++;
                    }
                    for (ContentValues value : channelValues) {
                        channelDB.database.insert("iptv_channels", null, value);
                    }
                    channelDB.database.setTransactionSuccessful();
                    channelDB.database.endTransaction();
                }
            }
        }


        // FIND NEW GROUPS
        final Map<String, String> groups = new HashMap<String, String>();
        // Known groups of this list, keyed by category id, which ServiceGroup keeps in logoUrl.
        List<ServiceGroup> groupList = AppHelper.getTypeOrDefault().database.getGroups(source.port, null, false, false);
        for (ServiceGroup group : groupList) {
            groups.put(group.logoUrl, group.name);
        }

        IptvDatabase categoryDB = AppHelper.getTypeOrDefault().database;
        Integer listId = source.port;
        List<ServiceGroup> newIptvGroups = new ArrayList<ServiceGroup>();
        String selection = StringUtils.prefix(listId, "list_id = ");
        ArrayList<CategoryEntry> categories = new ArrayList<>();
        // Reads the stored categories of this list from the table for the type, VOD or SERIES,
        // with a constant table name as the fallback for TV.
        Cursor categoryCursor = categoryDB.database.query("VOD".equals(type) ? "xtream_vod_cat" : "SERIES".equals(type) ? "xtream_series_cat" : awbWs.LAK, null, selection, null, null, null, null);
        try {
            categoryCursor.moveToFirst();
            int indexCatId = categoryCursor.getColumnIndex("category_id");
            int indexCatName = categoryCursor.getColumnIndex("category_name");
            int indexListId = categoryCursor.getColumnIndex("list_id");
            while (!categoryCursor.isAfterLast()) {
                CategoryEntry category = new CategoryEntry();
                category.categoryId = categoryCursor.getString(indexCatId);
                category.categoryName = categoryCursor.getString(indexCatName);
                category.listId = categoryCursor.getInt(indexListId);
                categories.add(category);
                categoryCursor.moveToNext();
            }
        } finally {
            if (!categoryCursor.isClosed()) {
                categoryCursor.close();
            }
        }

        ArrayList<Integer> groupIds = new ArrayList<>();
        int progress = 0;
        int position = 0;
        for (CategoryEntry category : categories) {
            AppHelper progressHelper = AppHelper.getInstance(categoryDB.context);
            // Provisional ids and progress: three categories give ids 1, 3, 5 and
            // IPTV_GROUP_PROGRESS events 0, 2, 4. For categories that are already known these ids
            // are never stored; the candidates only serve the name comparison.
            int groupId = progress + 1;
            progressHelper.runInBackground(progress, "IPTV_GROUP_PROGRESS");
            ServiceGroup newGroup = new ServiceGroup();
            progress += 2;
            newGroup.total = Integer.valueOf(groupId);
            groupIds.add(newGroup.total);
            newGroup.name = category.categoryName;
            newGroup.logoUrl = category.categoryId;
            newGroup.listId = category.listId;
            newGroup.id = position;
            newGroup.type = type;
            newGroup.locked = true;
            newIptvGroups.add(newGroup);
            position++;
        }

        for (ServiceGroup newGroup : newIptvGroups) {
            // A candidate is new when no known group of this list has its category id.
            if (!groups.containsKey(newGroup.logoUrl)) {
                AppHelper.log("LIST: Groups: New group found: " + newGroup.logoUrl + "/" + newGroup.name, false, false, false);
                changeMessages.add(ctx.getString(R.string.new_group_title) + ": " + newGroup.name + " (" + type + ")");
                // The real group id and position are one above the current maxima; each group is
                // stored before the next candidate is checked, so two new groups in a row get
                // consecutive ids.
                newGroup.total = AppHelper.getInstance(activity).database.getMaxId("groupid", "iptv_groups") + 1;
                newGroup.id = AppHelper.getInstance(activity).database.getMaxId("pos", "iptv_groups") + 1;

                // With add_new_groups off, the new group's id is added to the excluded_bouquets
                // set and written back.
                if (!SettingsStore.getInstance(ctx).getBoolean2("add_new_groups", true)) {
                    Set<String> exBouquets = SettingsStore.requireInstance().getStringSet2("excluded_bouquets", new HashSet<String>());
                    exBouquets.add(String.valueOf(newGroup.total));
                    SettingsStore.requireInstance().setStringSet("excluded_bouquets", exBouquets);
                }

                // The new group is stored as loaded, so the list update's merge fills its channels
                // from the category's stored streams in the same run.
                newGroup.favorite = true;
                AppHelper.getTypeOrDefault().database.replaceGroups(Collections.singletonList(newGroup), null, true);

                // changedGroups counts only new groups; groups whose channels were replaced are
                // reported through changedGroupIds alone.
                changedGroups++;
                changedGroupIds.add(newGroup.total);
            } else {
                // A renamed category is only logged; the stored group keeps its old name.
                if (!newGroup.name.equals(groups.get(newGroup.logoUrl))) {
                    CommonUtils.logMessage(new StringBuilder("LIST: Groups: Group name changed: ").append(groups.get(newGroup.logoUrl))
                            .append(" -> "), newGroup.name, false, false, false);
                }
            }
        }
        // Returns the count passed in plus the new groups found in this call.
        return changedGroups;
    }

    public final void addTask(Task task) {
        try {
            // Check if task already exists
            for (Task currentTask : tasks) {
                // A task whose name matches one in the main queue is dropped; the other queues are
                // not checked.
                String newTaskName = task.name;
                if (currentTask.name.equals(newTaskName)) {
                    AppHelper.log("TaskManagerPlayer: Ignoring task because it already exists " + newTaskName, false, false, false);
                    return;
                }
            }

            // The priority checks run in the order below, so the first level that
            // TabType.hasPriority reports for the type decides the route.
            String newTaskName = task.name;

            // Snackbar tasks are queued and get their own worker; startProcessing is called as
            // well, which starts the main worker only when the main queue has tasks and none is
            // marked running.
            if (task instanceof SnackbarTask) {
                AppHelper.log("TaskManagerPlayer: Executing snackbar task " + task.name, false, false, false);
                snackbarTasks.add(task);

                // Start Task Processing
                if (!snackbarProcessing && snackbarTasks.size() > 0) {
                    snackbarProcessing = true;
                    AppHelper.log("TaskManagerPlayer: Start processing snackbar tasks", false, false, false);

                    new TaskManagerTask(this, 2).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(1));
                }
                startProcessing();
            } else if (TabType.hasPriority(1, task.type)) {
                // Types at priority 1 are not queued here; the call only logs and nudges the main
                // queue.
                AppHelper.log("ERROR: TaskManagerPlayer: Use executeRealTimeTask", false, false, false);
                startProcessing();
            } else if (TabType.hasPriority(2, task.type)) {
                // Priority 2 bypasses every queue and runs at once as a BackgroundTask on pool 0.
                AppHelper.log("TaskManagerPlayer: Executing high prio task " + newTaskName, false, false, false);

                new BackgroundTask(this, task).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
            } else if (TabType.hasPriority(6, task.type)) {
                AppHelper.log("TaskManagerPlayer: Executing background move task " + newTaskName, false, false, false);
                moveTasks.add(task);

                // Start Task Processing
                if (!moveProcessing && moveTasks.size() > 0) {
                    moveProcessing = true;
                    AppHelper.log("TaskManagerPlayer: Start processing background move tasks", false, false, false);

                    new TaskManagerTask(this, 1).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0));
                }
            } else if (TabType.hasPriority(7, task.type)) {
                AppHelper.log("TaskManagerPlayer: Executing background custom task " + newTaskName, false, false, false);
                customTasks.add(task);

                // Start Task Processing
                if (!customProcessing && customTasks.size() > 0) {
                    customProcessing = true;
                    AppHelper.log("TaskManagerPlayer: Start processing background custom tasks", false, false, false);

                    new TaskManagerTask(this, 0).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0));
                }
            } else if (TabType.hasPriority(5, task.type)) {
                // Priority 5 is appended to the end; the logged position is 1-based.
                AppHelper.log("TaskManagerPlayer: Adding task " + newTaskName + " at position " + (tasks.size() + 1) + " (LAST) with prio " + androidx.exifinterface.media.a.y(task.type), false, false, false);

                tasks.add(task);
                // Start Task Processing
                startProcessing();
            } else if (TabType.hasPriority(3, task.type)) {
                // Priority 3 goes to the front of the main queue.
                AppHelper.log("TaskManagerPlayer: Adding task " + newTaskName + " at FIRST position with prio " + androidx.exifinterface.media.a.y(task.type), false, false, false);

                tasks.add(0, task);
                // Start Task Processing
                startProcessing();
            } else {
                // Any other type goes before the first queued task whose type is not at priority
                // 4, i.e. behind the leading run of priority-4 tasks: with [A(4), B(4), C(5)] it
                // lands at index 2; if every queued task is at priority 4, or the queue is empty,
                // it is appended.
                boolean added = false;
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.size() > i && !TabType.hasPriority(4, tasks.get(i).type)) {
                        AppHelper.log("TaskManagerPlayer: Adding task " + newTaskName + " at position " + i + " with prio " + androidx.exifinterface.media.a.y(task.type), false, false, false);
                        tasks.add(i, task);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    AppHelper.log("TaskManagerPlayer: Adding task " + newTaskName + " at position " + (tasks.size() + 1) + " (LAST2) with prio " + androidx.exifinterface.media.a.y(task.type), false, false, false);
                    tasks.add(task);
                }

                // Start Task Processing
                startProcessing();
            }
        } catch (Exception e) {
            // Any exception while routing is logged without its details, and the task is not
            // queued.
            AppHelper.log("Exception adding tasks", false, false, false);
        }
    }

    /**
     * Starts the main worker in mode 3 on pool 0 only when none is marked running and the queue is
     * not empty.
     */
    public final void startProcessing() {
        if (!processing && tasks.size() > 0) {
            processing = true;
            AppHelper.log("TaskManagerPlayer: Start processing tasks", false, false, false);

            new TaskManagerTask(this, 3).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0));
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Only TASK_COMPLETED_DO_AFTER is handled, and the event's new value must be the finished
        // Task.
        if ("TASK_COMPLETED_DO_AFTER".equals(evt.getPropertyName())) {
            Task task = (Task) evt.getNewValue();

            if (activity != null) {
                // With an activity, the finish step runs on the UI thread through DispatchTask
                // with code 9; without one, onFinish runs on the calling thread with the stored
                // context, and with neither nothing happens.
                activity.runOnUiThread(new DispatchTask(this, task, 9, false));
            } else if (context != null) {
                task.onFinish(context);
            }
        }
    }
}
