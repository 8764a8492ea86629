/*
 * One AsyncTask class handles five jobs, selected by the mode each constructor sets. Mode 0 loads
 * a bouquet's services into a ChecklistAdapter. Mode 1 builds a channel list cursor and fills it
 * from now/next EPG data when it is empty. Mode 2 deletes an IPTV list and rebuilds channels,
 * bouquets and EPG tasks. Mode 3 downloads a picon bitmap. Mode 4 zaps to a service and starts
 * playback. The shared fields input, target, context and result hold different objects per mode,
 * and both doInBackground and onPostExecute cast them back using the same switch.
 */
package adapters;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.ui.BouquetFragment;
import app.epg.ui.ChannelListAdapter;
import app.database.IptvDatabase;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;
import app.iptv.model.SimpleChannel;
import app.tasks.NumericTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.CommonUtils;
import app.ui5.VideoActivity;

import de.zenrotec.dreamepg.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class UpdateAsyncTask extends AsyncTask {
    /**
     * Selects the job. Any value other than 0 to 3 falls into the zap branch in both switches.
     */
    public final int mode;
    public final Object input;
    public final Object target;
    /**
     * Carries data from doInBackground to onPostExecute in modes 0, 1 and 3. In modes 2 and 4 the
     * constructor presets it with a host object instead.
     */
    public Object result;
    public final Object context;
    @Override
    public void onPreExecute() {
        // Modes 0, 1, 3 and 4 return before calling super, so only mode 2 reaches the base
        // implementation.
        if (this.mode == 0 || this.mode == 1 || this.mode == 4 || this.mode == 3)
            return;
        super.onPreExecute();
    }

    /**
     * Mode 0: the given bouquet's services are fetched in the background and then shown by the
     * given ChecklistAdapter.
     */
    public UpdateAsyncTask(ChecklistAdapter fragment, Context context2, Bouquet bouquet) {
        super();
        this.mode = 0;
        this.context = context2;
        this.target = fragment;
        this.input = bouquet;
    }

    /**
     * Mode 1: the adapter supplies the cursor query and receives the result, and the bouquet
     * drives the EPG fallback.
     */
    public UpdateAsyncTask(ChannelListAdapter channelListAdapter, Context context2, Bouquet bq) {
        super();
        this.mode = 1;
        AppHelper.log("UpdateAsyncTask Create", false, false, false);
        this.context = context2;
        this.target = channelListAdapter;
        this.input = bq;
    }

    /**
     * Mode 2: the first fragment is kept in result for its activity, the dialog in context for
     * dismissal, and listId in target. A null listId selects the groups of all lists.
     */
    public UpdateAsyncTask(BouquetFragment bouquetFragment, BouquetFragment bouquetFragment2, ProgressDialog progressDialog, Integer listId) {
        super();
        this.mode = 2;
        this.result = bouquetFragment;
        this.input = bouquetFragment2;
        this.context = progressDialog;
        this.target = listId;
    }

    /**
     * Mode 3: downloadUrl is fetched as an image, and eventTitle later decides whether it still
     * belongs to the event on screen.
     */
    public UpdateAsyncTask(VideoActivity videoActivity, String downloadUrl, String eventTitle) {
        super();
        this.mode = 3;
        this.context = videoActivity;
        this.target = downloadUrl;
        this.input = eventTitle;
    }

    /**
     * Mode 4: the first activity goes into result for playback after the zap, serviceItem is
     * zapped to, and channelItem is shown as event info.
     */
    public UpdateAsyncTask(VideoActivity videoActivity, VideoActivity videoActivity2, ServiceItem serviceItem, ChannelItem channelItem) {
        super();
        this.mode = 4;
        this.result = videoActivity;
        this.context = videoActivity2;
        this.target = serviceItem;
        this.input = channelItem;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                Bouquet bouquet = (Bouquet)input;
                // The list, which may be null, reaches onPostExecute through result.
                result = (AppHelper.getInstance((Context)context)).getBouquetServices(bouquet);

                return null;
            case 1:
                final Bouquet bq = (Bouquet)input;
                // With a null bouquet no cursor is built, result stays null and onPostExecute
                // skips changeCursor.
                if (bq != null) {
                    CommonUtils.logMessage(new StringBuilder("Start Cursor BQ "), bq.bouquetTitle, false, false, false);
                    final Cursor c = ((ChannelListAdapter)this.target).queryCursor();
                    // The first query is stored right away, so onPostExecute has a cursor even
                    // when the EPG fallback yields nothing.
                    this.result = c;
                    AppHelper.log("End Cursor", false, false, false);
                    // Only an empty cursor triggers fetching now/next events. A null list leaves
                    // the empty cursor in result.
                    if (c.getCount() == 0 ) {
                        final List l = DreamEPGConnection.getInstance().getNowNextEvents(bq);
                        if (l != null) {
                            CommonUtils.logMessage(new StringBuilder("EPGNowNext size ").append(l.size()).append(" for "), bq.bouquetTitle, false, false, false);
                            final Iterator i = l.iterator();
                            while(i.hasNext()) {
                                final ChannelItem item = (ChannelItem) i.next();
                                final String ref = item.getRef();
                                // A reference containing "alternatives" is replaced by the
                                // reference of the service AppHelper finds for it. If no service
                                // matches, the reference is left unchanged.
                                if (ref != null && ref.contains("alternatives")) {
                                    final ServiceItem alt = AppHelper.getInstance((Context)context).findService(null, ref);
                                    if (alt != null) {
                                        item.setRef(alt.getRef());
                                    }
                                }
                            }
                            final String eventType = ((Context)context).getString(R.string.channel_now_playing);
                            CommonUtils.logMessage(new StringBuilder("EPGNowNext save for "), bq.bouquetTitle, false, false, false);
                            IptvDatabase db = (AppHelper.getInstance((Context)context)).database;
                            // The flag passed to saveEventsNow is true when isExcludeMode is set,
                            // and otherwise takes the value of alarmsPending.
                            boolean saveFlag = (AppHelper.getInstance((Context)context)).isExcludeMode;
                            if (saveFlag) {
                                saveFlag = true;
                            } else {
                                saveFlag = (AppHelper.getInstance((Context)context)).alarmsPending;
                            }

                            db.saveEventsNow(l, bq, eventType, saveFlag);
                            // The query is repeated after saving so it includes the new rows. The
                            // old cursor is closed only once the replacement exists, so result
                            // never points at a closed cursor.
                            final Cursor result = ((ChannelListAdapter)this.target).queryCursor();
                            c.close();
                            this.result = result;
                        }
                    }
                }

                return null;
            case 2:
                IptvDatabase iptvDatabase = AppHelper.getInstance(((BouquetFragment)result).getActivity()).database;
                ArrayList<Integer> groups = new ArrayList<>();
                Integer listId = (Integer)target;
                // group ids of the given list, or of all lists when no list id is given
                String selection = listId != null ? "listid = " + listId : null;
                // Groups are read ordered by pos. For example, listId 5 gives the selection
                // "listid = 5".
                Cursor cursor = iptvDatabase.database.query("iptv_groups", null, selection, null, null, null, "pos");
                try {
                    // On an empty cursor, isAfterLast is already true after moveToFirst, so the
                    // loop adds nothing and groups stays empty.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex("groupid");
                    while (!cursor.isAfterLast()) {
                        groups.add(Integer.valueOf(cursor.getInt(columnIndex)));
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
                // Channels of the collected groups are removed before the list itself. Then
                // refreshIptvChannels runs with the same group ids, the bouquet cache is cleared
                // and the bouquets are reloaded.
                AppHelper.getInstance(DreamFragment.activity).database.removeChannelsOfGroups(groups);
                AppHelper.getInstance(DreamFragment.activity).database.removeList(listId);
                AppHelper.getInstance(DreamFragment.activity).database.refreshIptvChannels(groups);
                AppHelper.getInstance(DreamFragment.activity).clearBouquetCache();
                AppHelper.getInstance(DreamFragment.activity).reloadBouquets(true);
                ArrayList<ServiceGroup> sgl = AppHelper.getInstance(DreamFragment.activity).database.getGroups(-1, -1, true, false);
                // If the first group returned has no entries, groups are disabled and bouquet -1
                // is deleted.
                if (sgl.size() > 0) {
                    if (sgl.get(0).entries.size() == 0) {
                        AppHelper.getInstance(DreamFragment.activity).database.setGroupsEnabled(false);
                        AppHelper.getInstance(DreamFragment.activity).database.deleteBouquets(Arrays.asList(new Integer[]{-1}));
                    }
                }
                // All EPG data is deleted before new EPG tasks are queued, so every source starts
                // empty.
                AppHelper.getInstance(DreamFragment.activity).database.deleteEpgData();
                Iterable iterable = AppHelper.getInstance(DreamFragment.activity).database.getEpgSources();
                Iterator sourceIterator = iterable.iterator();

                // The outer loop runs once: when the sources are exhausted it broadcasts and
                // returns.
                while(true) {
                    while(sourceIterator.hasNext()) {
                        SimpleChannel simpleChannel = (SimpleChannel)sourceIterator.next();
                        // Only sources with isPrimary set get a NumericTask. The others are just
                        // logged.
                        if (simpleChannel.isPrimary) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("EPG: Updating epg ");
                            sb.append(simpleChannel.altStreamRef);
                            sb.append(" Enabled: ");
                            sb.append(simpleChannel.isPrimary);
                            AppHelper.log(sb.toString(), false, false, false);
                            TaskManager taskManager = TaskManager.getInstance(DreamFragment.activity);
                            sb = new StringBuilder();
                            sb.append(simpleChannel.streamRef);
                            sb.append(simpleChannel.altStreamRef);
                            // The second argument joins streamRef and altStreamRef with no
                            // separator, so "a" and "b" give "ab".
                            taskManager.addTask(new NumericTask(simpleChannel.sortKey, sb.toString(), simpleChannel.altStreamRef, simpleChannel.note));
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("EPG: Ignoring epg ");
                            sb.append(simpleChannel.altStreamRef);
                            sb.append(" Enabled: ");
                            sb.append(simpleChannel.isPrimary);
                            AppHelper.log(sb.toString(), false, false, false);
                        }
                    }

                    // BOUQUET_RELOAD is broadcast here from the background thread and again in
                    // onPostExecute.
                    AppHelper.getInstance(DreamFragment.activity).runInBackground((Object)null, "BOUQUET_RELOAD");
                    return null;
                }
            case 3:
                // Any failure to open or decode the URL is logged and leaves result null, so
                // onPostExecute makes no change.
                try {
                    String url = (String)target;
                    URL newUrl = new URL(url);
                    InputStream in = newUrl.openStream();

                    try {
                        result = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing in finally releases the connection stream even when decoding
                        // throws.
                        in.close();
                    }
                } catch (Exception e) {
                    AppHelper.logException("Exception in DownloadM3UPiconTask", e);
                }

                return null;
            // After the zap the task waits up to two 100 ms steps, about 200 ms, and stops early
            // if cancelled. An interrupt ends the wait silently.
            default:
                ServiceItem service = (ServiceItem)target;
                // A null service skips the zap, but onPostExecute still starts playback.
                if (service != null) {
                    AppHelper.getInstance((VideoActivity) context);
                    final DreamEPGConnection c = DreamEPGConnection.getInstance();
                    c.zapToService(service);
                    int i;
                    i = 2;
                    try {
                        while (!isCancelled() && i > 0) {
                            Thread.sleep(100);
                            --i;
                        }
                    } catch (InterruptedException e) {
                    }
                }

                return null;
        }
    }

    private final void setupRefresh() {
    }

    private final void setupUpdate() {
    }

    private final void setupPicon() {
    }

    private final void setupZap() {
    }

    @Override
    public final void onPostExecute(Object o) {
        Cursor c;
        switch (mode) {
            case 0 : {
                ArrayList services = (ArrayList)result;
                ((ChecklistAdapter)target).clear();
                if (services != null) {
                    ChecklistAdapter owner = (ChecklistAdapter)target;
                    owner.addAll(services);
                }

                ((ChecklistAdapter)target).notifyDataSetChanged();
                break;

            }
            case 1 : {
                c = (Cursor)this.result;
                ChannelListAdapter cLA = ((ChannelListAdapter)target);
                final View listView = cLA.listView;

                // Any exception in this block is swallowed, so a failure partway through leaves
                // the list in whatever state it reached.
                try {
                    AppHelper.log("Finished ChannelListView Refresh " + ((ListView) listView).getId(), false, false, false);
                    ((ListView)listView).setVisibility(View.VISIBLE);
                    // The adapter's reference to this task is dropped once the refresh completes.
                    cLA.loadTask = null;
                    if (c != null) {
                        cLA.changeCursor(c);
                    }
                    final DreamFragment host = cLA.listController;
                    // Without a host fragment the new cursor is shown, but no scroll position is
                    // restored.
                    if (host == null) {
                        return;
                    }
                    final int savedPosition = DreamFragment.getSavedPosition(((ListView) listView).getId(), cLA.searchText);
                    // Only a saved position of 0 or more is restored, scrolled to the top edge,
                    // and the host's swipe refresh is then updated for this list. Negative values
                    // skip both.
                    if (savedPosition >= 0) {
                        ((ListView) listView).setSelectionFromTop(savedPosition, 0);
                        host.updateSwipeRefresh((ListView) listView);
                    }
                } catch (final Exception e) {
                }
                break;
            }
            case 2 : {
                ProgressDialog dialog = (ProgressDialog)context;
                int page = BouquetFragment.selectedPage;

                // The reload is broadcast before the dialog is dismissed.
                AppHelper.getInstance(DreamFragment.activity).runInBackground((Object)null, "BOUQUET_RELOAD");

                try {
                    // Errors from dismiss are ignored so that onPostExecute finishes normally.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                break;

            }
            case 3 : {
                Bitmap bitmap = (Bitmap)result;
                VideoActivity activity = (VideoActivity)context;

                if (bitmap != null) {
                    ChannelItem current = VideoActivity.currentEvent;
                    // The logo is applied only if the event on screen still has the title the
                    // download was started for. A bitmap for an event that has since changed is
                    // dropped.
                    if (current != null && current.getTitle().equals((String)input)) {
                        ChannelItem event = VideoActivity.currentEvent;
                        event.logo = bitmap;
                        activity.showEventInfo(event);
                    }
                }
                break;
            }
            default: {
                // Uses the activity that the mode 4 constructor stored in result, not the one in
                // context.
                VideoActivity activity = (VideoActivity)this.result;
                ChannelItem event = (ChannelItem)this.input;
                AppHelper.log("Zap: Start stream after zap: " + event.getTitle(), false, false, false);
                String streamUrl = activity.getStreamUrl();
                boolean hidden = VideoActivity.currentEvent.hidden;
                // The current stream URL is passed through playUrl before playback starts, and the
                // event info is shown afterwards.
                activity.startPlayback(activity.playUrl(streamUrl));
                activity.showEventInfo(event);
                break;
            }
        }
    }
}
