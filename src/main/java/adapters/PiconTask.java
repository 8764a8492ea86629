/*
 * Runs one of several background loads selected by taskType. doInBackground does the work off the
 * UI thread, and onPostExecute applies the outcome to the target object on the UI thread. Most
 * list types ask their adapter for a cursor, keep it in result, then swap it into the adapter,
 * restore the saved scroll position and show or hide an empty view. Other types fetch a receiver
 * screenshot, scan the local subnet for devices, run a SAT>IP discovery or build a receiver status
 * report. The result field carries data between the two phases, and for types 7 and 9 it holds the
 * fragment or wizard step itself.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseFragment;
import app.bouquet.ServiceCursorAdapter;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg3.EpgListAdapter;
import app.epg4.AutoTimerAdapter;
import app.flags.BasePlayerActivity;
import playback.StreamInfo;
import config.KeyValue;
import app.screenshot.ScreenshotFragment;
import app.tasks.DataUpdateEvent;
import app.tasks.TaskManager;
import app.ui.BouquetListAdapter;
import app.ui3.DreamFragment;
import app.ui4.SatIpWizardStep;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;
import app.wizard.NetworkFragment;
import epg.single.EpgSingleListAdapter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class PiconTask extends AsyncTask {
    /**
     * Chooses the branch in each phase. Type 11, and any value without its own case in
     * doInBackground and onPostExecute, reaches the default branches, which treat target as a
     * VideoActivity.
     */
    public final int taskType;
    public Object result;
    public final Object target;

    /**
     * Status-report task. result starts as an empty string, so onPostExecute still receives a
     * String if gathering fails.
     */
    public PiconTask(VideoActivity activity) {
        super();
        taskType = 11;
        result = "";
        target = activity;
    }

    /**
     * Picon task. The list travels through result and is handed back to the adapter when the task
     * completes.
     */
    public PiconTask(PiconAdapter adapter, CopyOnWriteArrayList items) {
        super();
        taskType = 0;
        target = adapter;
        result = items;
    }

    /**
     * Used for the cursor-loading types. result starts null here and is only filled if the query
     * in doInBackground succeeds.
     */
    public PiconTask(BaseAdapter adapter, int type) {
        super();
        taskType = type;
        target = adapter;
    }

    /**
     * General form. Types 7 and 9 read their fragment or wizard step from result in doInBackground
     * but from target in onPostExecute, so both arguments must refer to the same object.
     */
    public PiconTask(int type, Object result, Object target) {
        super();
        taskType = type;
        this.result = result;
        this.target = target;
    }

    @Override
    public void onPreExecute() {
        // The prepare methods shown have empty bodies, and types 7, 9 and 10 fall to the base
        // implementation.
        switch (taskType) {
            case 0 -> preparePicons();
            case 1 -> prepareStreamingProfiles();
            case 2 -> prepareServices();
            case 3 -> prepareBouquets();
            case 4 -> prepareEpgList();
            case 5 -> prepareSingleEpg();
            case 6 -> prepareChannelBouquets();
            case 8 -> prepareAutoTimers();
            case 11 -> prepareErrorDetails();
            default -> super.onPreExecute();
        }
    }

    private final void preparePicons() {
    }

    private final void prepareStreamingProfiles() {
    }

    private final void prepareServices() {
    }

    private final void prepareBouquets() {
    }

    private final void prepareEpgList() {
    }

    private final void prepareSingleEpg() {
    }

    private final void prepareChannelBouquets() {
    }

    private final void prepareAutoTimers() {
    }

    private final void prepareErrorDetails() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Object targetObject = target;
        switch (taskType) {
            // The service list was already copied in the adapter's constructor, so the background
            // step has nothing to load.
            case 0: {
                return null;
            }
            // Type 1 leaves result as an empty list, so onPostExecute clears the saved profiles
            // and adds none.
            case 1: {
                DreamEPGConnection.getInstance();
                result = new ArrayList();
                return null;
            }
            case 2: {
                // Unlike types 3, 4, 6 and 8, an exception from this query is not caught here.
                Cursor serviceCursor = ((ServiceCursorAdapter) targetObject).queryCursor();
                result = serviceCursor;

                return null;
            }
            case 3: {
                // A failed query is swallowed and leaves result at its previous value (null from
                // the BaseAdapter constructor). onPostExecute then sets a null cursor and shows
                // the empty view.
                try {
                    result = ((BouquetListAdapter) targetObject).queryCursor();
                } catch (Exception e) {
                }
                return null;
            }
            case 4: {
                try {
                    result = ((EpgListAdapter) targetObject).queryCursor();
                } catch (Exception e) {
                }
                return null;
            }
            case 5: {
                Cursor allCursor = ((EpgSingleListAdapter) targetObject).queryCursor();
                result = allCursor;

                return null;
            }
            case 6: {
                try {
                    result = ((app.channels.BouquetListAdapter) targetObject).queryCursor();
                } catch (Exception e) {
                }

                return null;
            }
            case 7: {
                // The screenshot width follows the device's screen width. The two settings are
                // passed as flags, and both default to true when unset.
                ScreenshotFragment screenshotFragment = (ScreenshotFragment) result;
                AppHelper.getInstance(DreamFragment.activity);
                Activity windowActivity = DreamFragment.activity;
                Point size = new Point();
                windowActivity.getWindowManager().getDefaultDisplay().getSize(size);
                int width = size.x;
                SettingsStore settingsStore = SettingsStore.requireInstance();
                String key = "check_screen_video_screenshot";
                boolean videoOnly = settingsStore.getBoolean2(key, true);

                settingsStore = SettingsStore.requireInstance();
                key = "check_screen_osd_screenshot";
                boolean osdOnly = settingsStore.getBoolean2(key, true);

                // The second argument is 1 on the first request and 0 on the retry. If both return
                // null, screenshot stays null and onPostExecute leaves the image view untouched.
                screenshotFragment.screenshot = DreamEPGConnection.getInstance().fetchScreenshot(width, 1, videoOnly, osdOnly);
                if (screenshotFragment.screenshot == null) {
                    AppHelper.log("Received empty screenshot", false, false, false);
                    // retry with the second capture mode
                    screenshotFragment.screenshot = DreamEPGConnection.getInstance().fetchScreenshot(width, 0, videoOnly, osdOnly);
                } else {
                    AppHelper.log("Received screenshot", false, false, false);
                }

                return null;
            }
            case 8: {
                try {
                    result = ((AutoTimerAdapter) targetObject).queryCursor();
                } catch (Exception e) {
                }

                return null;
            }
            case 9: {
                SatIpWizardStep satIpWizardStep = (SatIpWizardStep) result;
                Activity activity = satIpWizardStep.getActivity();
                // Discovery runs synchronously on this background thread with the argument 10.
                // Afterwards onPostExecute resets the wizard's scan fields.
                satIpWizardStep.discoverDevices(activity, 10);
                return null;
            }
            case 10: {
                AppCompatActivity activityReference = BaseFragment.currentActivity();
                // Only non-loopback IPv4 addresses are collected. With exactly one, it is used as
                // is. With several, the first that matches neither fixed address below is chosen,
                // and if all match, hostAddress stays null and no scan runs.
                ArrayList foundDevices = new ArrayList();
                ArrayList localAddressList = new ArrayList();
                String hostAddress = null;

                try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                    while (interfaces.hasMoreElements()) {
                        Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();

                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                localAddressList.add(address);
                            }
                        }
                    }

                    if (localAddressList.size() == 1) {
                        hostAddress = ((InetAddress) localAddressList.get(0)).getHostAddress();
                    } else if (localAddressList.size() > 0) {
                        Iterator addressIterator = localAddressList.iterator();

                        // take the first address that is not one of these two fixed ones
                        while (addressIterator.hasNext()) {
                            InetAddress address = (InetAddress) addressIterator.next();
                            if (address.getHostAddress().equals("192.168.1.49")
                                    || address.getHostAddress().equals("192.168.49.1")) {
                                continue;
                            }

                            hostAddress = address.getHostAddress();
                            break;
                        }
                    }
                } catch (Exception e) {
                }

                if (hostAddress != null && hostAddress.lastIndexOf(".") > 0) {
                    // The prefix keeps everything up to and including the last dot, so a.b.c.d
                    // gives a.b.c. Then hosts 1 to 255 of that range are each submitted to a pool
                    // of 10 threads.
                    String prefix = hostAddress.substring(0, hostAddress.lastIndexOf(".") + 1);
                    ExecutorService pool = Executors.newFixedThreadPool(10);
                    ArrayList tasks = new ArrayList();

                    // probe every host of the local subnet
                    for (int hostIndex = 1; hostIndex < 256; ++hostIndex) {
                        // Cancellation is checked only while jobs are being submitted. shutdown
                        // lets jobs already queued run to completion.
                        if (NetworkFragment.taskCancelled) {
                            pool.shutdown();
                            return null;
                        }
                        String base = prefix + hostIndex;
                        // Each job gets the candidate address, the shared foundDevices list, the
                        // current activity and 10.
                        Future future = pool.submit(new androidx.media3.common.util.e(base, foundDevices, activityReference, 10));
                        tasks.add(future);
                    }

                    // After shutdown no new jobs are accepted, and the loop below waits until all
                    // have finished. get() on each future then rethrows any job failure, and that
                    // failure is ignored.
                    pool.shutdown();

                    while (!pool.isTerminated()) {
                    }

                    try {
                        Iterator iterator = tasks.iterator();

                        while (iterator.hasNext()) {
                            Future future = (Future) iterator.next();
                            future.get();
                        }
                    } catch (Exception e) {
                    }
                }

                return null;
            }
            default: {
                // Builds a readable receiver report into result. Any exception from
                // buildStreamInfo or the URL masking is logged and leaves result at its previous
                // value.
                VideoActivity videoActivity = (VideoActivity) targetObject;
                StringBuilder description = new StringBuilder();
                try {
                    StreamInfo status = videoActivity.buildStreamInfo();

                    try {
                        // A valid status yields only the success line, with the receiver name and
                        // the app address ("None" when absent). Otherwise a reason line is
                        // followed by the full field dump.
                        if (status.valid) {
                            String ip = status.appInfo;
                            description.append(String.format(videoActivity.getString(R.string.receiver_status_ok), status.receiverName,
                                    ip == null ? "None" : ip));
                        } else {
                            // A known but unreachable port is reported before tuner counts are
                            // considered.
                            if (!status.reachable && status.port != null && status.port.length() > 0) {
                                description.append(String.format(videoActivity.getString(R.string.receiver_status_port_closed), status.port));
                            } else if (status.tunerCount - (!status.offline ? 1 : 0) - status.timerCount <= 0) {
                                description.append(videoActivity.getString(R.string.receiver_status_no_tuner));
                            } else {
                                description.append(videoActivity.getString(R.string.receiver_status_busy));
                            }

                            // The dump prints raw fields; a null field appears as the text null
                            // through string concatenation.
                            description.append("\n\nTUNER: " + status.tunerCount + "\n");
                            description.append("TIMER: " + status.timerCount + "\n");
                            description.append("PLAYING: " + !status.offline + "\n");
                            description.append("HOST: " + status.host + "\n");
                            description.append("RECEIVER: " + status.receiverName + "\n");
                            description.append("PORT: " + status.port + "\n");
                            description.append("PORT OK: " + status.reachable + "\n");
                            description.append("WEBIF: " + status.webif + "\n");
                            description.append("IMAGE: " + status.receiverInfo + "\n");
                            description.append("IP: " + status.appInfo + "\n");
                            description.append("DECODER: " + status.playerType + "\n");
                            description.append("DEVICE: " + status.device + "\n");
                            description.append("GL: " + status.openGl + "\n");
                            description.append("HW: " + status.hardwareDecoding + "\n");
                            description.append("BUFFER: " + status.buffer + "\n");
                            description.append("EVENT: " + status.title + "\n\n");
                        }
                    } catch (Exception e) {
                    }

                    // mask the credentials inside the stream URL
                    String url = status.url;
                    // Each replace matches only the exact ':password@' form. This runs outside the
                    // inner try, so the masked URL line is appended even when building the report
                    // text failed.
                    url = url.replace(":" + status.streamPassword + "@", ":***@");
                    url = url.replace(":" + status.internalPassword + "@", ":***@");
                    url = url.replace(":" + status.transcodePassword + "@", ":***@");
                    result = description.append("URL: " + url + "\n").toString();
                } catch (Exception e) {
                    AppHelper.logException("Exception GatherErrorDetailsAsyncTask", e);
                }

                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object string) {
        // Runs on the UI thread. Each branch casts target to the type its task was built with, so
        // a mismatched type and target fails here with a ClassCastException.
        switch (taskType) {
            case 0: {
                Object targetObject = result;
                PiconAdapter adapter = (PiconAdapter) target;
                // Hands back the list the constructor filled. setAdapter is called only now, so
                // the grid has no adapter from this code until the task completes.
                adapter.items = (CopyOnWriteArrayList) targetObject;
                GridView gridView = adapter.gridView;
                gridView.setAdapter(adapter);
                gridView.invalidateViews();
                AppHelper.getInstance(adapter.context).runInBackground(null, "PICON_ADAPTER_LOADED");
                return;
            }
            case 1: {
                Object targetObject = result;

                SpinnerSourceAdapter adapter = (SpinnerSourceAdapter) target;

                // The adapter's context field holds the saved profile list, and it is emptied
                // before the new profiles are copied in.
                ArrayList saved = (ArrayList) adapter.context;

                saved.clear();
                if (targetObject != null) {
                    Iterator iterator = ((ArrayList) targetObject).iterator();

                    while (iterator.hasNext()) {
                        KeyValue profile = (KeyValue) iterator.next();
                        // Each profile adds its value as a visible entry, and the full KeyValue
                        // objects are kept in the saved list in the same order.
                        adapter.add(profile.value);
                    }

                    saved.addAll((ArrayList) targetObject);
                }

                AppHelper.getInstance((AppCompatActivity) adapter.spinner).runInBackground("", "SPINNER_STREAMINGPROFILES_AVAILABLE");
                return;
            }
            case 2: {
                Cursor cursor = (Cursor) result;

                ServiceCursorAdapter adapter = (ServiceCursorAdapter) target;
                // Clearing loadTask marks the load as finished. With a null cursor, nothing else
                // changes.
                adapter.loadTask = null;
                if (cursor != null) {

                    adapter.changeCursor(cursor);

                    ListView listView = (ListView) adapter.listView;
                    int listviewId = listView.getId();
                    String swipeRefreshKey = adapter.searchText;

                    DreamFragment fragment = adapter.listController;

                    // A saved position below 0 means none is stored. Otherwise the list scrolls
                    // there and the fragment's swipe-refresh state is updated.
                    int x = DreamFragment.getSavedPosition(listviewId, swipeRefreshKey);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }

                    TextView onXmlView = adapter.emptyView;

                    // An empty result replaces the list with a message chosen by TV host mode; a
                    // non-empty one hides the message and shows the list.
                    if (onXmlView != null && cursor.getCount() == 0) {
                        Context context = adapter.context;
                        if (AppHelper.getInstance(context).isTvHostMode()) {
                            onXmlView.setText(context.getString(R.string.premium_feature_title));
                        } else {
                            onXmlView.setText(context.getString(R.string.picon_xml_off));
                        }
                        onXmlView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        if (onXmlView != null) {
                            onXmlView.setVisibility(View.GONE);
                        }
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 3: {
                Cursor cursor = (Cursor) result;

                BouquetListAdapter adapter = (BouquetListAdapter) target;
                adapter.loadTask = null;
                adapter.changeCursor(cursor);
                DreamFragment fragment = adapter.listController;
                if (fragment != null) {
                    // Scroll restore here needs the list controller and is skipped when it is
                    // null.
                    ListView listView = (ListView) adapter.listView;
                    int x = DreamFragment.getSavedPosition(listView.getId(), adapter.searchText);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }
                }
                View emptyView = adapter.emptyView;
                if (emptyView != null) {
                    // 8 and 0 are View.GONE and View.VISIBLE, so the empty view is hidden only for
                    // a non-null, non-empty cursor.
                    emptyView.setVisibility(cursor != null && cursor.getCount() != 0 ? 8 : 0);
                }
                return;
            }
            case 4: {
                Cursor cursor = (Cursor) result;

                EpgListAdapter adapter = (EpgListAdapter) target;
                adapter.loadTask = null;
                adapter.changeCursor(cursor);
                DreamFragment fragment = adapter.listController;
                if (fragment != null) {
                    ListView listView = (ListView) adapter.listView;
                    int x = DreamFragment.getSavedPosition(listView.getId(), adapter.searchText);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }
                }
                View emptyView = adapter.emptyText;
                if (emptyView != null) {
                    emptyView.setVisibility(cursor != null && cursor.getCount() != 0 ? 8 : 0);
                }
                return;
            }
            case 5: {
                Cursor cursor = (Cursor) result;

                EpgSingleListAdapter adapter = (EpgSingleListAdapter) target;
                adapter.loadTask = null;
                if (cursor != null) {
                    adapter.changeCursor(cursor);

                    ListView listView = (ListView) adapter.listView;
                    int listviewId = listView.getId();
                    String swipeRefreshKey = adapter.searchText;

                    DreamFragment fragment = adapter.listController;

                    int x = DreamFragment.getSavedPosition(listviewId, swipeRefreshKey);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }
                    Activity serviceEpgActivity = adapter.activity;
                    AppHelper.getInstance(serviceEpgActivity);
                    boolean alarmsPending = AppHelper.alarmsPending;
                    // nothing cached for this service yet: queue an EPG update
                    if (alarmsPending && cursor.getCount() == 0) {
                        TaskManager taskManager = TaskManager.getInstance(serviceEpgActivity);
                        String label = "EPG Update " + adapter.service.serviceTitle;

                        // The update event carries type 5 and the adapter's service, and it is
                        // queued on the TaskManager rather than run here.
                        DataUpdateEvent event = new DataUpdateEvent(label, 5, adapter.service, false, false, false, true, false);
                        taskManager.addTask(event);
                    }
                }
                return;
            }
            case 6: {
                Cursor cursor = (Cursor) result;

                app.channels.BouquetListAdapter slidingMenu = (app.channels.BouquetListAdapter) target;
                slidingMenu.loadTask = null;
                slidingMenu.changeCursor(cursor);
                DreamFragment fragment = slidingMenu.listController;
                if (fragment != null) {
                    ListView listView = (ListView) slidingMenu.listView;
                    int x = DreamFragment.getSavedPosition(listView.getId(), slidingMenu.searchText);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }
                }
                View emptyView = slidingMenu.emptyView;
                if (emptyView != null) {
                    emptyView.setVisibility(cursor != null && cursor.getCount() != 0 ? 8 : 0);
                }
                return;
            }
            case 7: {
                ScreenshotFragment fragment = (ScreenshotFragment) target;

                // The title is hidden whether or not a screenshot arrived. The image is shown only
                // when one did, and REFRESH_FINISHED is posted either way.
                TextView title = (TextView) fragment.rootView.findViewById(R.id.screenshot_title);
                if (title != null) {
                    title.setVisibility(View.GONE);
                }
                ImageView imageViewScreenshot = (ImageView) fragment.rootView.findViewById(R.id.screenshot_image);
                if (imageViewScreenshot != null && fragment.screenshot != null) {
                    imageViewScreenshot.setVisibility(View.VISIBLE);
                    imageViewScreenshot.setImageBitmap(fragment.screenshot);
                }
                AppHelper.getInstance(DreamFragment.activity).runInBackground(ScreenshotFragment.class.toString(), "REFRESH_FINISHED");
                return;
            }
            case 8: {
                Cursor cursor = (Cursor) result;

                AutoTimerAdapter adapter = (AutoTimerAdapter) target;

                adapter.loadTask = null;
                adapter.changeCursor(cursor);
                DreamFragment fragment = adapter.listController;
                if (fragment != null) {
                    ListView listView = (ListView) adapter.listView;
                    int x = DreamFragment.getSavedPosition(listView.getId(), adapter.searchText);
                    if (x >= 0) {
                        listView.setSelectionFromTop(x, 0);
                        fragment.updateSwipeRefresh(listView);
                    }
                }

                // The title view doubles as the empty message and shows the no-requests text when
                // the cursor is null or empty.
                if (adapter.getTitleView() != null) {
                    if (cursor != null && cursor.getCount() != 0) {
                        adapter.getTitleView().setVisibility(View.GONE);
                    } else {
                        adapter.getTitleView().setText(adapter.context.getString(R.string.search_requests_none));
                        adapter.getTitleView().setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 9: {
                SatIpWizardStep wizardStep = (SatIpWizardStep) target;
                // All three scan fields return to their idle values once discovery has returned.
                wizardStep.scanTask = null;
                wizardStep.scanStarted = false;
                wizardStep.scanCancelled = false;
                return;
            }
            case 10: {
                // Re-enables the wizard button and restores its connect title, then clears the
                // static discovery state, including the cancel flag that the scan loop polls.
                AppHelper.getInstance(BaseFragment.currentActivity()).runInBackground(Boolean.TRUE, "WIZARD_CHANGE_BUTTON_STATE");
                String buttonTitle = BaseFragment.currentActivity().getString(R.string.wizard_button_connect);
                AppHelper.getInstance(BaseFragment.currentActivity()).runInBackground(buttonTitle, "WIZARD_CHANGE_BUTTON_TITLE");
                NetworkFragment.discoveryTask = null;
                NetworkFragment.discoveryStarted = false;
                NetworkFragment.taskCancelled = false;
                return;
            }
            default: {
                // On success result holds the report. If gathering failed, it still holds the
                // empty string set by the type-11 constructor.
                String details = (String) result;

                BasePlayerActivity player = (VideoActivity) target;

                try {
                    player.description = details;
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
