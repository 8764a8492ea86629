/*
 * Runs one of two background loads, chosen by the constructor and stored in type. Type 0 serves
 * SearchServiceAdapter. When a provider is given and the filter is empty, it first refetches that
 * provider's services from DreamEPGConnection and rewrites their provider_services rows. It then
 * queries the search cursor, which onPostExecute swaps into the adapter, starting a new load if
 * the filter changed in the meantime. Type 1 serves a status EventListAdapter: it gathers the
 * now-playing item, the active timers, up to three upcoming timers and the receiver's power state,
 * and onPostExecute refills the adapter in that order. The fields carry results from the worker
 * thread to onPostExecute, and what each one holds depends on type.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.autotimer2.TimerItem;
import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui2.EventListAdapter;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import com.google.android.gms.common.data.doX.EZoKhyr;
import org.videolan.libvlc.media.FiR.OyRyTeZ;

public final class LoadItemsTask extends AsyncTask {
    /**
     * Type 0: the provider ServiceItem. Type 1: the list of active timers.
     */
    public Object loadedExtra;
    /**
     * Type 0: the filter text the query ran with. Type 1: the now-playing item or movie, possibly
     * null.
     */
    public Object loadedItem;
    public final int type;
    public final BaseAdapter adapter;
    public final Context context;
    /**
     * Type 0: the Cursor from queryCursor. Type 1: a list of at most three events built from
     * future timers.
     */
    public Object result;
    /**
     * Type 0: the value written to the radio column of inserted rows. Type 1: whether the receiver
     * counts as on, which onPostExecute turns into placeholderShown.
     */
    public boolean useWideIcons;

    public LoadItemsTask(SearchServiceAdapter searchServiceAdapter, BaseNavigationActivity baseNavigationActivity, ServiceItem serviceItem, boolean z, String str) {
        super();
        this.type = 0;
        this.context = baseNavigationActivity;
        this.adapter = searchServiceAdapter;
        this.loadedExtra = serviceItem;
        this.useWideIcons = z;
        this.loadedItem = str;
    }

    public LoadItemsTask(EventListAdapter statusAdapter, Context context) {
        super();
        this.type = 1;
        this.useWideIcons = false;
        this.context = context;
        this.adapter = statusAdapter;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        int i = this.type;
        int i2 = 0;
        BaseAdapter baseAdapter = this.adapter;
        Context context = this.context;
        switch (i) {
            case 0:
                SearchServiceAdapter searchServiceAdapter = (SearchServiceAdapter) baseAdapter;
                ServiceItem serviceItem = (ServiceItem) this.loadedExtra;
                // The provider refresh runs only on an unfiltered load; a load with filter text
                // only queries the stored rows.
                if (serviceItem != null && ((String) this.loadedItem).length() == 0) {
                    BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) context;
                    IptvDatabase iptvDatabase = AppHelper.getInstance(baseNavigationActivity).database;
                    List services = DreamEPGConnection.getInstance().getServices(serviceItem.getRef());
                    // The provider uid must be a decimal number; a non-numeric uid throws here,
                    // outside any catch.
                    int parseInt = Integer.parseInt(serviceItem.uid);
                    int activeProfile = SettingsStore.getInstance(baseNavigationActivity).getActiveProfile();
                    iptvDatabase.getClass();
                    if (services != null) {
                        // A null or empty service list leaves the stored rows as they are, so an
                        // empty fetch does not wipe the provider.
                        if (services.size() > 0) {
                            iptvDatabase.database.beginTransactionNonExclusive();
                            if (activeProfile != 0) {
                                i2 = activeProfile;
                            }
                            // Deletes this provider's rows for the active profile before
                            // inserting, so a refresh replaces rows instead of adding duplicates.
                            // The profile condition is a pid match for the active profile, or pid
                            // IS NULL when the profile is 0.
                            iptvDatabase.database.delete("provider_services", androidx.exifinterface.media.a.d(parseInt, i2 != 0 ? StringUtils.withPrefix(i2, "pid = ") : "pid IS NULL", OyRyTeZ.jzv), null);
                            ArrayList arrayList = new ArrayList();
                            for (ServiceItem serviceItem2 : (List<ServiceItem>) services) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("title", serviceItem2.serviceTitle);
                                contentValues.put("ref", serviceItem2.getRef());
                                // 1 when useWideIcons is set, which for this type is the radioOnly
                                // flag the search adapter passed in.
                                contentValues.put("radio", Integer.valueOf(this.useWideIcons ? 1 : 0));
                                // With profile 0 the profile column is left unset, which matches
                                // the IS NULL condition used by the delete.
                                if (activeProfile != 0) {
                                    contentValues.put(EZoKhyr.MnuhnWHDzGaVdZW, Integer.valueOf(activeProfile));
                                }
                                contentValues.put("prov_id", Integer.valueOf(parseInt));
                                arrayList.add(contentValues);
                            }
                            // Every row is built first and inserted afterwards, all inside the
                            // transaction opened above, which is committed only through
                            // setTransactionSuccessful.
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                iptvDatabase.database.insert("provider_services", null, (ContentValues) it.next());
                            }
                            iptvDatabase.database.setTransactionSuccessful();
                            iptvDatabase.database.endTransaction();
                        }
                    }
                }
                // The cursor is queried whether or not a refresh ran, and it reaches the UI thread
                // through result.
                this.result = searchServiceAdapter.queryCursor();
                return null;
            default:
                try {
                    // The returned text is used as the name of what is currently running, and it
                    // is looked up as a service first.
                    String checkReachability = DreamEPGConnection.getInstance().checkReachability();
                    ServiceItem findServiceByName = AppHelper.getInstance(context).findService(checkReachability);
                    String ref = findServiceByName != null ? findServiceByName.getRef() : null;
                    // When no service has that name, a movie with that name is loaded instead;
                    // otherwise the current event of the found service ref is loaded.
                    if (ref == null) {
                        this.loadedItem = AppHelper.getInstance(context).database.findMovie(checkReachability, null);
                    } else {
                        this.loadedItem = AppHelper.getInstance(context).database.getNowPlayingEvent(ref, checkReachability, context.getString(R.string.now_playing));
                    }
                    this.loadedExtra = AppHelper.getInstance(context).database.getActiveTimers();
                    this.result = new ArrayList();
                    ArrayList readTimers = (ArrayList) IptvDatabase.readTimers(AppHelper.getInstance(context).database.getTimersCursor(0));
                    Iterator it2 = readTimers.iterator();
                    while (it2.hasNext()) {
                        TimerItem timerItem = (TimerItem) it2.next();
                        // Only timers that begin after the current time count, and the loop stops
                        // at the third one. For example, timers at -1h, +1h, +2h, +3h and +4h
                        // yield the ones at +1h to +3h, in cursor order.
                        if (timerItem.beginDate.getTime() > new Date().getTime()) {
                            ((ArrayList) this.result).add(timerItem.toEvent());
                            if (((ArrayList) this.result).size() >= 3) {
                                break;
                            }
                        }
                    }
                    // A null or empty name leaves the receiver treated as on; otherwise its power
                    // state decides.
                    if (checkReachability != null && checkReachability.length() != 0) {
                        this.useWideIcons = DreamEPGConnection.getInstance().isPowerOn();
                        return null;
                    }
                    this.useWideIcons = true;
                    return null;
                } catch (Exception e) {
                    return e;
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.type) {
            case 0:
                Cursor cursor = (Cursor) this.result;
                SearchServiceAdapter searchServiceAdapter = (SearchServiceAdapter) this.adapter;
                searchServiceAdapter.getClass();
                // A null cursor keeps the adapter's current cursor, and an exception during the
                // swap is ignored; notifyDataSetChanged runs in both cases.
                if (cursor != null) {
                    try {
                        searchServiceAdapter.changeCursor(cursor);
                    } catch (Exception e) {
                    }
                }
                searchServiceAdapter.notifyDataSetChanged();
                String filterText = searchServiceAdapter.filterText;
                String str = (String) this.loadedItem;
                // Each task carries the filter it ran with, so results for an outdated filter are
                // shown only until the follow-up load finishes. Rapid typing therefore ends on the
                // latest text.
                if (!filterText.equals(str)) {
                    // the filter changed while loading: reload for the current filter
                    ServiceItem provider = searchServiceAdapter.provider;
                    boolean radioOnly = searchServiceAdapter.radioOnly;
                    new LoadItemsTask(searchServiceAdapter, searchServiceAdapter.context2, provider, radioOnly, filterText).executeOnExecutor(AppHelper.getInstance(searchServiceAdapter.context).getThreadPool(0), new Void[0]);
                }
                // Signals PROVIDER_SERVICES_AVAILABLE through AppHelper after every search load,
                // whether or not a follow-up load was started.
                AppHelper.getInstance(searchServiceAdapter.context2).runInBackground(null, "PROVIDER_SERVICES_AVAILABLE");
                return;
            default:
                ChannelItem channelItem = (ChannelItem) this.loadedItem;
                ArrayList arrayList = (ArrayList) this.loadedExtra;
                ArrayList arrayList2 = (ArrayList) this.result;
                boolean z = this.useWideIcons;
                EventListAdapter statusAdapter = (EventListAdapter) this.adapter;
                // Clearing loadTask lets EventListAdapter start another load.
                statusAdapter.loadTask = null;
                // On failure the list keeps its old rows; only loadTask is cleared and the
                // exception is logged.
                if (obj instanceof Exception) {
                    AppHelper.logException("Status load failed", (Exception) obj);
                    return;
                }
                TextView textView = statusAdapter.statusView;
                // The "nothing running" text is set only when there is no current item and the
                // active timer list exists but is empty. Nothing here ever resets that text.
                if (textView != null && channelItem == null && arrayList != null && arrayList.size() == 0) {
                    textView.setText(statusAdapter.getContext().getString(R.string.status_nothing_running));
                }
                // Rows are rebuilt from scratch in a fixed order: the current item, then the
                // active timers, then the upcoming timers.
                statusAdapter.clear();
                // A receiver in standby gets the placeholder row instead of its service.
                statusAdapter.placeholderShown = !z;
                if (channelItem != null) {
                    statusAdapter.add(channelItem);
                }
                if (arrayList != null) {
                    for (ChannelItem item : (ArrayList<ChannelItem>) arrayList) {
                        statusAdapter.add(item);
                    }
                }
                if (arrayList2 != null) {
                    for (ChannelItem item2 : (ArrayList<ChannelItem>) arrayList2) {
                        statusAdapter.add(item2);
                    }
                }
                statusAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        int i = this.type;
    }
}
