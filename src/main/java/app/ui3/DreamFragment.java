/*
 * Abstract base for the EPG list screens. It keeps the chosen bouquet and service, persists both
 * in SettingsStore, and reloads them lazily. It ties the swipe-to-refresh control and floating
 * button to whether the current page's list is scrolled to the top. It also has the navigation
 * helpers that replace the fragment container with detail, single-channel, timer and autotimer
 * screens. Static state is shared by every instance: the host activity, saved scroll positions, a
 * fallback list adapter and a stale-bouquet flag. The static activity must be set before most
 * methods run. Each navigation pushes onto BaseNavigationActivity.fragmentStack before it sets
 * currentFragment and commits the transaction.
 */
package app.ui3;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.autotimer.AutoTimer;
import app.autotimer.ChannelList;
import app.autotimer2.ActionClickListener2;
import app.autotimer2.TimerEditFragment;
import app.autotimer2.TimerItem;
import app.autotimer2.TimerSettingsFragment;
import app.cache.DispatchRunnable;
import app.dialog.TranscodingDialog;
import app.detail.DetailFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.timeline.EpgTimelineFragment;
import app.epg2.EpgPagerAdapter;
import app.epg2.ListController;
import app.epg4.SearchResultsFragment;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.listeners.DismissListener;
import app.tasks.ControlStreamTask;
import app.tasks.StandbyCheckTask;
import app.tasks.TaskManager;
import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import epg.loader.EpgMagazineFragment;
import epg.single.EpgSinglePagerAdapter;
import epg.single.EpgSingleFragment;

import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.epg.EpgNowFragment;

/**
 * Subclasses supply the current event, event list, content view, title, delete action and
 * resetState. Many helpers here call resetState once their action has been started.
 */
public abstract class DreamFragment extends Fragment {

    /**
     * Saved first-visible positions, keyed by view id and tag joined with an underscore. For
     * example, id 42 and tag "now" give the key "42_now". The map is static, so positions outlive
     * a fragment's view and every instance shares them.
     */
    public static final HashMap scrollPositions = new HashMap();

    /**
     * Found under R.id.swiperefresh by setupRefresh. It stays null when the root view has none,
     * and each refresh helper checks for that.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Three states. It is null until setSwipeRefreshEnabled(true) first reads "check_swiperefresh"
     * (default true). After that the cached value is reused and the setting is not read again for
     * this instance.
     */
    public Boolean swipeRefreshEnabled = null;

    /**
     * Pager adapter for multi-page screens. When it is null, scroll handling, list-position saving
     * and getListAdapter's direct path do nothing.
     */
    public EpgPagerAdapter pageHolder;

    /**
     * One activity for all instances. Most methods dereference it without a null check.
     */
    public static BaseNavigationActivity activity;

    public Bouquet bouquet;

    /**
     * Static, but the first instance whose getCurrentBouquet sees it set clears it. Only that
     * instance reloads its bouquet.
     */
    public static boolean bouquetStale = false;

    /**
     * Cached service of the current bouquet. It is cleared whenever the bouquet is reloaded, so it
     * is resolved again against the new bouquet.
     */
    public ServiceItem service;

    /**
     * The last handler returned by getListAdapter from any instance. It is handed out when this
     * fragment has no current page handler, and it may be null.
     */
    public static ListController fallbackListAdapter = null;

    public CustomTitlePageIndicator titleIndicator;

    public FloatingActionButton fab;

    /**
     * In action mode it asks for confirmation about the current bouquet. The positive button gets
     * ActionClickListener2 with this fragment and the bouquet, and no dialog appears when there is
     * no bouquet. Outside action mode it calls performDelete at once, with no prompt.
     */
    public final void confirmDelete(boolean isActionMode) {
        if (isActionMode) {
            final Bouquet bq = this.getCurrentBouquet();
            if (bq != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(R.string.delete_bouquet);
                builder.setMessage(MessageFormat.format(this.getString(R.string.really_delete_bouquet), bq.bouquetTitle));
                builder.setPositiveButton(R.string.yes, new ActionClickListener2(3, this, bq));
                builder.setNegativeButton(R.string.no, new DialogClickListener(0, this));
                builder.setOnDismissListener(new DismissListener(this, 2));

                // If creating or showing the dialog throws, nothing is shown and the error is
                // dropped.
                try {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        } else {
            this.performDelete();
        }
    }

    public abstract ChannelItem getCurrentEvent();

    public abstract List getEvents();

    public abstract View getContentView();

    /**
     * Reloads when nothing is cached or the static stale flag is set. It looks up the bouquet
     * whose name is stored under "active_bq" and falls back to the default bouquet. The result can
     * still be null if there is no default.
     */
    public Bouquet getCurrentBouquet() {

        if (this.bouquet == null || bouquetStale) {
            // Dropping the service here makes getCurrentService look it up again inside the newly
            // loaded bouquet.
            this.service = null;
            bouquetStale = false;
            this.bouquet = AppHelper.getInstance(activity).findBouquetByName(SettingsStore.getInstance(activity).getString2("active_bq", ""));

            if (this.bouquet == null) {
                this.bouquet = AppHelper.getInstance(activity).getDefaultBouquet();
            }
        }

        return this.bouquet;
    }

    public final EpgPagerAdapter getPageHolder() {
        return this.pageHolder;
    }

    /**
     * Resolves the ref stored under "<bouquet ref>_active_svc". For a bouquet ref "abc" the key is
     * "abc_active_svc", and with no bouquet it is "X_active_svc". If the ref does not resolve, it
     * takes the bouquet's first service. It returns null when the bouquet is missing or has no
     * services.
     */
    public final ServiceItem getCurrentService() {
        if (this.service == null) {
            this.service = AppHelper.getInstance(activity).findService(this.getCurrentBouquet(), SettingsStore.getInstance(activity).getString2(this.getCurrentBouquet() != null ? this.getCurrentBouquet().ref + "_active_svc" : "X_active_svc", ""));
            // Fall back to the first service of the bouquet
            if (this.service == null) {
                if (this.getCurrentBouquet() != null && this.getCurrentBouquet().getServices() != null && this.getCurrentBouquet().getServices().size() > 0 && this.getCurrentBouquet().getServices().size() > 0) {
                    this.service = (ServiceItem) this.getCurrentBouquet().getServices().get(0);
                }
            }
        }

        return this.service;
    }

    public abstract String getTitle();

    /**
     * Clears only the in-memory cache. The persisted "active_bq" and service keys stay, so the
     * next getCurrentBouquet and getCurrentService load the same selection again.
     */
    public final void clearSelection() {
        this.bouquet = null;
        this.service = null;
    }

    public int getPageIndex() {
        return 0;
    }

    /**
     * Prefers the shared activity's resources. If that is null or throws, it falls back to this
     * fragment's own getResources, which needs the fragment to be attached.
     */
    public final Resources getResourcesSafe() {
        try {
            if (activity != null) {
                return activity.getResources();
            }
        } catch (Exception ignored) {

        }
        return this.getResources();
    }

    /**
     * Despite its name, it stores the current page's first visible position under that page's
     * filter text. It does not scroll anything.
     */
    public void restoreListPosition() {
        if (this.getPageHolder() != null && this.getPageHolder().getCurrentHandler() != null && this.getPageHolder().getCurrentHandler().getListView() != null) {
            saveListPosition(this.getPageHolder().getCurrentHandler().getListView(), this.getPageHolder().getCurrentHandler().getFilterText());
        }
    }

    /**
     * The bouquet must not be null. Its name is persisted under "active_bq", and the cached service
     * is left as it is.
     */
    public final void setBouquet(Bouquet bouquet) {
        this.bouquet = bouquet;

        String name = bouquet.bouquetTitle;

        // The title is stored, not a ref, because getCurrentBouquet finds the bouquet again by
        // name.
        SettingsStore.getInstance(activity).setString("active_bq", name);
    }

    /**
     * A null service removes the key, so the next lookup falls back to the bouquet's first
     * service. Both paths build the key from getCurrentBouquet().ref, so a current bouquet is
     * required.
     */
    public final void setService(ServiceItem serviceItem) {
        this.service = serviceItem;

        if (serviceItem == null)
            SettingsStore.getInstance(activity).remove(this.getCurrentBouquet().ref + "_active_svc");
        else {
            String ref = serviceItem.getRef();

            SettingsStore.getInstance(activity).setString(this.getCurrentBouquet().ref + "_active_svc", serviceItem.getRef());
        }
    }

    /**
     * Enabling follows the stored setting. For example, with "check_swiperefresh" false, passing
     * true still calls setEnabled(false). Disabling does so regardless of the setting.
     */
    public final void setSwipeRefreshEnabled(boolean b) {
        if (this.swipeRefresh != null) {
            if (b) {
                if (this.swipeRefreshEnabled == null) {
                    this.swipeRefreshEnabled = SettingsStore.getInstance(activity).getBoolean2("check_swiperefresh", true);
                }
                // When enabling is allowed, a running refresh animation is stopped first. The
                // disable path leaves a running animation as it is.
                if (this.swipeRefreshEnabled) {
                    if (this.swipeRefresh != null && this.swipeRefresh.isRefreshing()) {
                        if (this.swipeRefresh != null) {
                            this.swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }

            if (b) {
                if (this.swipeRefreshEnabled == null) {
                    this.swipeRefreshEnabled = SettingsStore.getInstance(activity).getBoolean2("check_swiperefresh", true);
                }
                this.swipeRefresh.setEnabled(this.swipeRefreshEnabled);
            } else
                this.swipeRefresh.setEnabled(false);
        }
    }

    /**
     * The indicator switches to tablet mode at a diagonal of 7.0 inches or more. For example, 6.5
     * gives phone mode and 8.0 gives tablet mode.
     */
    public final void setTitleIndicator(CustomTitlePageIndicator indicator) {
        this.titleIndicator = indicator;
        indicator.setTablet(AppHelper.getInstance(activity).getScreenSizeInch(activity) >= 7.0);
    }

    /**
     * Opens the autotimer editor in the main container. A null timer becomes a new AutoTimer. Any
     * exception is only logged, so a failure leaves the screen unchanged apart from steps already
     * done.
     */
    public final void showAutoTimerEditor(BaseNavigationActivity activity, AutoTimer timer, boolean isNew, boolean fromEpg) {
        try {
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

            if (timer == null) {
                timer = new AutoTimer();
            }

            ChannelList dialog = new ChannelList();
            // The editor works on static fields of ChannelList. autoTimer and originalAutoTimer
            // are two separate instances built from the same timer, so one can change while the
            // other stays as it was.
            ChannelList.autoTimer = new AutoTimer(timer);
            ChannelList.originalAutoTimer = new AutoTimer(timer);
            ChannelList.createMode = isNew;
            dialog.fromEpg = fromEpg;

            try {
                // resetState runs before the switch, and a failure in it does not stop the
                // navigation.
                this.resetState();
            } catch (Exception ignored) {
            }

            // Push, set currentFragment, then replace. Back navigation depends on the stack
            // receiving the previous screen before currentFragment is overwritten.
            pushBackStack(BaseNavigationActivity.currentFragment, this);
            BaseNavigationActivity.currentFragment = dialog;
            AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

            fragmentTransaction.replace(R.id.fragment_container, dialog, "FRAGMENT_AUTOTIMER_EDIT");
            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);

            // Both new timers and timers started from the EPG get the "create" title. Only an
            // existing timer opened outside the EPG gets "edit".
            if (isNew || fromEpg) {
                activity.getSupportActionBar().setTitle(R.string.create_autotimer);
            } else {
                activity.getSupportActionBar().setTitle(R.string.edit_autotimer);
            }

            activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            activity.invalidateOptionsMenu();

            // In the two-pane layout the detail pane is collapsed to zero size and hidden, and
            // playerShown is cleared so other code knows no detail pane is visible.
            if (activity.findViewById(R.id.fragment_detail_container) != null) {
                FrameLayout v = activity.findViewById(R.id.fragment_detail_container);
                if (v != null) {
                    v.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    if (activity.findViewById(R.id.fragment_detail) != null) {
                        activity.findViewById(R.id.fragment_detail).setVisibility(View.GONE);
                    }
                    BaseNavigationActivity.playerShown = false;
                }
            }
        } catch (
                Exception e) {
            AppHelper.log("ERROR: DreamFragment.showAutoTimerEditor", false, false, false);
        }
    }

    /**
     * Shows an event's details. In the two-pane layout the detail pane shows it: a DetailFragment
     * that is already current is updated in place, and otherwise one is added beside the list. In
     * the single-pane layout a new detail screen replaces the list. ignorePlayer selects a
     * SearchResultsFragment in place of a plain DetailFragment when a new one is created. Errors
     * are logged and the remaining steps are skipped.
     */
    public void showDetailEpgView(Activity activity, final ChannelItem item, final View listView, String prefix, boolean ignorePlayer) {
        try {
            EpgNowFragment.lastSelectedIndex = -1;
            ((BaseNavigationActivity) activity).drawerToggle.setDrawerIndicatorEnabled(false);

            // A negative id, such as View.NO_ID (-1), is skipped. A ListView reports its first
            // visible row. A RecyclerView reports its first completely visible row and must use a
            // LinearLayoutManager, or the cast fails.
            if (listView != null && listView.getId() >= 0 && listView instanceof ListView)
                savePosition(listView.getId(), ((ListView) listView).getFirstVisiblePosition(), prefix);
            else if (listView != null && listView.getId() >= 0 && listView instanceof RecyclerView) {
                savePosition(listView.getId(), ((LinearLayoutManager) ((RecyclerView) listView).getLayoutManager()).findFirstCompletelyVisibleItemPosition(), prefix);
            }

            // When search results fill the main container of a two-pane layout, a DetailFragment
            // replaces them there first. The code below then updates that fragment in place,
            // because it has become currentFragment.
            if (activity.findViewById(R.id.fragment_detail_container) != null && BaseNavigationActivity.currentFragment instanceof SearchResultsFragment) {

                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

                DetailFragment dialog = new DetailFragment();

                pushBackStack(BaseNavigationActivity.currentFragment, this);
                BaseNavigationActivity.currentFragment = dialog;
                AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

                fragmentTransaction.replace(R.id.fragment_container, dialog, "LIST_DETAIL");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) activity).getSupportActionBar().setTitle(dialog.getTitle());
                }

                activity.invalidateOptionsMenu();
            }

            if (activity.findViewById(R.id.fragment_detail_container) != null) {
                this.resetState();

                activity.findViewById(R.id.fragment_detail).setVisibility(View.VISIBLE);

                // AppHelper is told about the selected item under "EVENT_SELECTED" before the pane
                // is filled.
                AppHelper.getInstance(activity).runInBackground(item, "EVENT_SELECTED");

                // The detail screen is already current, so its content is swapped with no
                // transaction and the back stack does not grow.
                if (BaseNavigationActivity.currentFragment instanceof DetailFragment) {
                    ((DetailFragment) BaseNavigationActivity.currentFragment).updateLayout();

                    ((DetailFragment) BaseNavigationActivity.currentFragment).setShowCover(item != null && item.hasCatchup());
                    ((DetailFragment) BaseNavigationActivity.currentFragment).setEvent(item);
                    ((DetailFragment) BaseNavigationActivity.currentFragment).pendingRefresh = true;
                    ((DetailFragment) BaseNavigationActivity.currentFragment).setListAdapter(this.getListAdapter(item), this instanceof EpgTimelineFragment || this instanceof EpgMagazineFragment);
                    ((DetailFragment) BaseNavigationActivity.currentFragment).refreshView();
                } else {

                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    // A fragment still registered under "DETAIL" is reused. A new one is created
                    // only when none is found.
                    DetailFragment dialog = (DetailFragment) activity.getFragmentManager().findFragmentByTag("DETAIL");
                    if (dialog == null) {
                        if (ignorePlayer)
                            dialog = new SearchResultsFragment();
                        else
                            dialog = new DetailFragment();
                    }

                    dialog.updateLayout();

                    dialog.setShowCover(item != null && item.hasCatchup());

                    // Set before setEvent, so the fragment knows a refresh is pending when the
                    // event arrives. The single-pane path below sets it to false.
                    dialog.pendingRefresh = true;
                    dialog.setEvent(item);
                    // The second argument is true only for the timeline and magazine fragments.
                    dialog.setListAdapter(this.getListAdapter(item), this instanceof EpgTimelineFragment || this instanceof EpgMagazineFragment);

                    pushBackStack(BaseNavigationActivity.currentFragment, this);
                    BaseNavigationActivity.currentFragment = dialog;
                    AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

                    fragmentTransaction.replace(R.id.fragment_detail_container, dialog, "LIST_DETAIL");

                    AppHelper.getInstance(activity);
                    // The detail pane gets half the screen width and the full height. For example,
                    // a 1920×1080 display gives a 960×1080 pane.
                    Point size = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(size);

                    FrameLayout v = activity.findViewById(R.id.fragment_detail_container);
                    v.setLayoutParams(new LinearLayout.LayoutParams(size.x / 2, size.y));

                    BaseNavigationActivity.playerShown = true;

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                    if (activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        ((AppCompatActivity) activity).getSupportActionBar().setTitle(dialog.getTitle());
                    }
                }

                activity.invalidateOptionsMenu();
            } else {
                // Single-pane layout: the detail screen replaces the list in the main container,
                // and the back stack returns to the list.
                this.resetState();

                activity.toString();

                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                DetailFragment dialog;

                if (ignorePlayer)
                    dialog = new SearchResultsFragment();
                else
                    dialog = new DetailFragment();

                dialog.updateLayout();

                dialog.pendingRefresh = false;
                dialog.setEvent(item);
                dialog.setListAdapter(this.getListAdapter(item), this instanceof EpgTimelineFragment || this instanceof EpgMagazineFragment);

                dialog.setShowCover(item != null && item.hasCatchup());

                pushBackStack(BaseNavigationActivity.currentFragment, this);
                BaseNavigationActivity.currentFragment = dialog;
                AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

                fragmentTransaction.replace(R.id.fragment_container, dialog, "LIST_DETAIL");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) activity).getSupportActionBar().setTitle(dialog.getTitle());
                }

                activity.invalidateOptionsMenu();
            }

            // Show information about layout
            if (listView != null && !AppHelper.getInstance(DreamFragment.activity).helpShown) {
                AppHelper.getInstance(DreamFragment.activity).showHelpOnce(4, DreamFragment.activity, R.string.layout_changed);
            }
        } catch (Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR: DreamFragment.showDetailEPGView "), false, false, false);
        }
    }

    /**
     * False when there is no pager, otherwise the pager's own answer about its current page.
     */
    public final boolean isPageLoaded() {
        if (this.pageHolder != null)
            return this.pageHolder.isCurrentActive();

        return false;
    }

    public void onPageSelected(int position) {

    }

    /**
     * Empty lists are ignored. Only the list that is the pager's current view may change the
     * shared refresh control and button, so pages scrolled off screen do not affect them. At the
     * top, refresh is enabled and the button follows "show_fab" (default true). Anywhere else both
     * are turned off.
     */
    public final void onListScrolled(View listView, View fab, int firstVisibleItem, int totalItemCount) {
        if (totalItemCount != 0) {
            if (this.getPageHolder() != null) {
                View cur = this.getPageHolder().getCurrentView();

                if (cur != null && listView.getId() == cur.getId()) {
                    if (firstVisibleItem == 0 && !listView.canScrollVertically(-1)) {
                        this.setSwipeRefreshEnabled(true);
                        if (fab != null)
                            fab.setVisibility(SettingsStore.getInstance(activity).getBoolean2("show_fab", true) ? View.VISIBLE : View.GONE);
                    } else {
                        this.setSwipeRefreshEnabled(false);
                        if (fab != null)
                            fab.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void onSelectionChanged(ArrayList selectedItemsContent, ArrayList selectedItemsContent2, int position) {

    }

    /**
     * "imdb_app" selects the target: "0" the app, "1" the www site, any other value the mobile
     * site. Legacy devices are forced to "1". The search text is the cleaned name, or the cleaned
     * title when the name is blank. resetState runs at the end whether or not there was an event.
     */
    public final void openImdb() {
        String setting;

        if (this.getCurrentEvent() != null) {
            setting = SettingsStore.requireInstance().getString2("imdb_app", "0");

            if (AppHelper.getInstance(activity).isLegacyDevice())
                setting = "1";

            String encoded = AppHelper.cleanTitle(this.getCurrentEvent().getName());

            if (encoded == null || encoded.trim().length() == 0)
                encoded = AppHelper.cleanTitle(this.getCurrentEvent().getTitle());

            // With neither app package installed, an information dialog is shown and nothing is
            // opened.
            if ("0".equals(setting)) {
                if (AppHelper.getInstance(activity).isPackageInstalled("com.imdb.mobile")) {
                    Uri uri;
                    Intent intent;
                    try {
                        // The app's query is built from the raw name through cleanTitleForSearch,
                        // not from encoded. If startActivity throws, the mobile website search
                        // with encoded is used instead.
                        uri = Uri.parse("imdb:///find?s=tt&q=" + cleanTitleForSearch(this.getCurrentEvent().getName()));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AppHelper.logException("IMDb", e);
                        openImdbSearch(encoded, false);
                    }
                } else if (AppHelper.getInstance(activity).isPackageInstalled("com.imdb.mobile.kindle")) {
                    Uri uri;
                    Intent intent;
                    try {
                        uri = Uri.parse("imdb:///find?s=tt&q=" + cleanTitleForSearch(this.getCurrentEvent().getName()));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        openImdbSearch(encoded, false);
                    }
                } else {
                    AlertDialog.Builder newMessage = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                    newMessage.setTitle(R.string.information);
                    newMessage.setMessage(R.string.no_imdb);
                    newMessage.setPositiveButton(R.string.ok, null);
                    AlertDialog a = newMessage.create();
                    try {
                        a.show();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                openImdbSearch(encoded, "1".equals(setting));
            }
        }

        this.resetState();
    }

    /**
     * Uses the mobile host unless www is true, URL-encodes the query with
     * DreamEPGConnection.urlEncode, and drops any failure to start the browser. It uses the static
     * activity.
     */
    public static void openImdbSearch(String encoded, boolean www) {
        // Open underlying real website
        String baseUrl = "http://m.imdb.com/find?q=";
        if (www)
            baseUrl = "http://www.imdb.com/find?q=";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + DreamEPGConnection.urlEncode(encoded)));
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Searches for a trailer. The query is cleanTitleForSearch of the cleaned name or title, plus
     * " Trailer". For example, a name of "Heat (1995)" reaches the query as "Heat 1995 Trailer".
     * "youtube_app" "0" uses the app, "1" the www site, and other values the mobile site. Legacy
     * devices are forced to "1".
     */
    public final void openYoutubeTrailer() {
        String setting;

        if (this.getCurrentEvent() != null) {
            setting = SettingsStore.requireInstance().getString2("youtube_app", "0");

            if (AppHelper.getInstance(activity).isLegacyDevice())
                setting = "1";

            String name = AppHelper.cleanTitle(this.getCurrentEvent().getName());

            if (name == null || name.trim().length() == 0)
                name = AppHelper.cleanTitle(this.getCurrentEvent().getTitle());

            // When both the name and the title clean to null, nothing is opened, but resetState
            // still runs.
            if (name != null) {
                name = cleanTitleForSearch(name) + " Trailer";

                String baseUrl = "http://m.youtube.com/results?q=";

                if ("0".equals(setting)) {
                    // Open YouTube App
                    try {
                        // Either of the two checked packages allows the attempt, but the intent is
                        // aimed only at the package set below. If startActivity throws, the catch
                        // opens the mobile website.
                        if (AppHelper.getInstance(activity).isPackageInstalled("com.google.android.youtube") || AppHelper.getInstance(activity).isPackageInstalled("com.amazon.youtube_apk")) {
                            Intent intent;

                            intent = new Intent("android.intent.action.SEARCH");
                            intent.setPackage("com.google.android.youtube");
                            intent.putExtra("query", name);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            AlertDialog.Builder newMessage = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                            newMessage.setTitle(R.string.information);
                            newMessage.setMessage(R.string.no_youtube);
                            newMessage.setPositiveButton(R.string.ok, null);
                            AlertDialog a = newMessage.create();
                            try {
                                a.show();
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception e) {
                        try {
                            // Fall back to the mobile website
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + DreamEPGConnection.urlEncode(name)));
                            activity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Open YouTube Website
                    if ("1".equals(setting))
                        baseUrl = "http://www.youtube.com/results?q=";

                    try {
                        // Open underlying real website
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + DreamEPGConnection.urlEncode(name)));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        }

        this.resetState();
    }

    /**
     * confirmDelete calls this directly when it is not in action mode.
     */
    public abstract void performDelete();

    /**
     * The refresh work is posted to the UI thread through the shared activity, so it may be called
     * from any thread.
     */
    public void refreshOnUiThread() {
        activity.runOnUiThread(new DispatchRunnable(this, 16));
    }

    /**
     * The parameter names do not match their use. The first argument is pushed when it is
     * non-null, and the second only when the first is null. For example, (null, this) pushes this.
     */
    public static void pushBackStack(DreamFragment defaultFragmentId, DreamFragment currentFragment) {
        if (defaultFragmentId == null) {
            BaseNavigationActivity.fragmentStack.add(currentFragment);
        } else {
            BaseNavigationActivity.fragmentStack.add(defaultFragmentId);
        }
    }

    /**
     * Steps for "The_Movie.(Extended Cut).mkv": dropping "Extended Cut" gives "The_Movie.().mkv",
     * removing the parentheses gives "The_Movie..mkv", underscores become spaces for "The
     * Movie..mkv", "mkv" goes for "The Movie..", and the dots go for "The Movie". The extension
     * patterns match anywhere in the text, ignoring case. Spaces are not trimmed. Null returns
     * null.
     */
    public static String cleanTitleForSearch(String name) {
        if (name != null) {
            name = name.replaceAll("(?i)Extended Cut", "");
            name = name.replace("(", "");
            name = name.replace(")", "");
            name = name.replace("_", " ");
            name = name.replaceAll("(?i)mp4", "");
            name = name.replaceAll("(?i)mkv", "");
            name = name.replaceAll("(?i)mov", "");
            name = name.replaceAll("(?i)avi", "");
            name = name.replace(".", "");
            return name;
        }

        return null;
    }

    /**
     * Returns -1 when nothing was saved for that id and tag. A null tag becomes the text "null" in
     * the key, just as in savePosition.
     */
    public static int getSavedPosition(int id, String tag) {
        if (scrollPositions.containsKey(id + "_" + tag))
            return (int) scrollPositions.get(id + "_" + tag);
        else
            return -1;
    }

    public static void savePosition(int id, int position, String tag) {
        scrollPositions.put(id + "_" + tag, position);
    }

    /**
     * Same rules as the position save in showDetailEpgView: non-negative id, ListView or
     * RecyclerView, and a LinearLayoutManager for the latter.
     */
    public static void saveListPosition(View listView, String tag) {
        if (listView != null && listView.getId() >= 0 && listView instanceof ListView)
            savePosition(listView.getId(), ((ListView) listView).getFirstVisiblePosition(), tag);
        else if (listView != null && listView.getId() >= 0 && listView instanceof RecyclerView) {
            savePosition(listView.getId(), ((LinearLayoutManager) ((RecyclerView) listView).getLayoutManager()).findFirstCompletelyVisibleItemPosition(), tag);
        }
    }

    /**
     * Wires refresh and scroll handling after the view is built. Without a swiperefresh view in
     * rootView, no listener of any kind is added. The scroll listener is picked by list type, and
     * the pager listener is given the same list view.
     */
    public final void setupRefresh(View rootView, View listView, ViewPager pager, View fab) {

        if (rootView != null) {
            this.swipeRefresh = rootView.findViewById(R.id.swiperefresh);

            if (this.swipeRefresh != null) {
                this.swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
            }

            if (this.swipeRefresh != null && listView instanceof RecyclerView) {
                ((RecyclerView) listView).addOnScrollListener(new RecyclerScrollListener(this, listView, fab));
            }

            if (this.swipeRefresh != null && listView instanceof ListView) {
                ((ListView) listView).setOnScrollListener(new AbsListScrollListener(this, listView, fab));
            }

            if (pager != null && this.swipeRefresh != null) {
                ViewPagerListener listener = new ViewPagerListener(this, listView);

                pager.addOnPageChangeListener(listener);
            }
        }
    }

    /**
     * Called after most user actions here, and before each navigation, to end any temporary UI
     * state of the subclass.
     */
    public abstract void resetState();

    /**
     * Looks up the swiperefresh view inside the subclass's content view, not the swipeRefresh
     * field, so it works even if setupRefresh was not called.
     */
    public final void showRefreshing() {
        if (this.getContentView() != null) {
            SwipeRefreshLayout refresh = this.getContentView().findViewById(R.id.swiperefresh);
            if (refresh != null) {
                refresh.setRefreshing(true);
            }
        }
    }

    /**
     * With "transcoding_enabled" off, a stream task is queued with its flag false. With it on and
     * "transcoding_behaviour" equal to 1, a transcoding dialog asks first. With it on and any
     * other behaviour, the task is queued with its flag true.
     */
    public final void startStream() {
        if (this.getCurrentEvent() != null) {
            String id = this.getCurrentEvent().streamId;
            String name = this.getCurrentEvent().getName();
            boolean enabled = SettingsStore.getInstance(activity).getBoolean2("transcoding_enabled", false);

            if (enabled && 1 == SettingsStore.getInstance(activity).getInt2(0, "transcoding_behaviour")) {
                TranscodingDialog dialog = new TranscodingDialog();
                dialog.activity = activity;
                // The dialog's outputPath receives the event's streamId and sourcePath receives
                // its name.
                dialog.outputPath = id;
                dialog.sourcePath = name;
                dialog.recording = this.getCurrentEvent();

                try {
                    dialog.show(activity.getFragmentManager(), "fragment_transcoding_dialog");
                } catch (Exception ignored) {
                }

            } else if (enabled) {
                TaskManager.getInstance(activity).addTask(new ControlStreamTask("Stream file", id, true, name, this.getCurrentEvent()));
            } else {
                TaskManager.getInstance(activity).addTask(new ControlStreamTask("Stream file", id, false, name, this.getCurrentEvent()));
            }
        }

        this.resetState();
    }

    /**
     * Passes no list view and a null prefix, so no scroll position is saved.
     */
    public void showSingleEpgDefault() {

        if (this.getCurrentEvent() != null) {
            ServiceItem service = this.getCurrentEvent().toServiceItem();
            Bouquet bouquet = this.getCurrentBouquet();
            // The event's channel opens in a bouquet that holds it: the current one, else the one it is found in.
            if (bouquet == null || !bouquet.containsService(service)) {
                bouquet = AppHelper.getInstance(activity).findBouquetForService(service);
            }
            this.showSingleEpgView(activity, bouquet, service, null, null);
        }
    }

    /**
     * Opens the single-channel EPG for a bouquet and service. this is added to fragmentStack
     * directly, and then pushBackStack adds currentFragment (or this again), so each call adds two
     * entries. navigateToFragment runs before the transaction. Errors are logged and the remaining
     * steps are skipped.
     */
    public final void showSingleEpgView(Activity activity, Bouquet currentBouquet, ServiceItem currentService, View listView, String prefix) {

        try {
            if (AppHelper.getInstance(activity).isAnyBuild()) {
                EpgSinglePagerAdapter.adapterCache.clear();
            }

            BaseNavigationActivity.fragmentStack.add(this);

            BaseNavigationActivity b = (BaseNavigationActivity) activity;
            b.navigateToFragment(AppHelper.getInstance(DreamFragment.activity).alarmsPending ? 2 : 1, false, false);

            EpgSingleFragment.displayMode = 0;

            if (listView != null && listView.getId() >= 0)
                savePosition(listView.getId(), AppHelper.getInstance(activity).getFirstVisiblePosition2(listView), prefix);

            this.resetState();

            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            EpgSingleFragment dialog = new EpgSingleFragment();

            dialog.setBouquet(currentBouquet);
            dialog.setService(currentService);

            pushBackStack(BaseNavigationActivity.currentFragment, this);
            BaseNavigationActivity.currentFragment = dialog;
            AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

            fragmentTransaction.replace(R.id.fragment_container, dialog, "EPG_SINGLE");

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            DreamFragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            DreamFragment.activity.getSupportActionBar().setTitle(dialog.getTitle());
        } catch (
                Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR: DreamFragment.showSingleEPGView: "), false, false, false);
        }
    }

    /**
     * Prefers the content view of the fragment the activity reports as current, so the visible
     * spinner stops even when another instance calls this.
     */
    public final void stopRefreshing() {
        View contentView = this.getContentView();
        if (DreamFragment.activity != null && DreamFragment.activity.getCurrentFragment(false) != null)
            contentView = DreamFragment.activity.getCurrentFragment(false).getContentView();

        if (contentView != null) {
            SwipeRefreshLayout refresh = contentView.findViewById(R.id.swiperefresh);
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        }
    }

    /**
     * Opens the timer editor, or does nothing for a null event. TimerSettingsFragment is used when
     * alarms are pending. The event is first replaced by a matching timer, if there is one.
     * currentTimer and editedTimer are separate instances built from it, and exceptions are
     * logged.
     */
    public final void showTimerEditor(Activity activity, boolean isNewTimer, ChannelItem baseTimer) {

        if (baseTimer != null) {
            try {
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

                TimerEditFragment dialog;
                if (AppHelper.getInstance(DreamFragment.activity).alarmsPending) {
                    dialog = new TimerSettingsFragment();
                } else {
                    dialog = new TimerEditFragment();
                }

                baseTimer = this.resolveTimerEvent(baseTimer);

                TimerEditFragment.currentTimer = new ChannelItem(baseTimer);
                TimerEditFragment.editedTimer = new ChannelItem(baseTimer);
                TimerEditFragment.isNewTimer = isNewTimer;

                try {
                    this.resetState();
                } catch (Exception ignored) {
                }

                pushBackStack(BaseNavigationActivity.currentFragment, this);
                BaseNavigationActivity.currentFragment = dialog;
                AppHelper.log("Fragment replace with: " + dialog.toString(), false, false, false);

                fragmentTransaction.replace(R.id.fragment_container, dialog, "FRAGMENT_TIMER_EDIT");

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);

                    if (isNewTimer) {
                        ((AppCompatActivity) activity).getSupportActionBar().setTitle(R.string.create_movie);

                        // For a new timer, a configured default movie location is set on
                        // currentTimer only. editedTimer keeps the value copied from the event.
                        String dir = SettingsStore.requireInstance().getString2("default_movie_location", "");

                        if (dir != null && dir.length() > 0)
                            TimerEditFragment.currentTimer.setBaseUrl(dir);

                    } else {
                        ((AppCompatActivity) activity).getSupportActionBar().setTitle(R.string.edit_timer);
                    }

                    activity.invalidateOptionsMenu();

                    // The action bar and detail-pane steps run only for an AppCompatActivity.
                    if (activity.findViewById(R.id.fragment_detail_container) != null) {
                        FrameLayout v = activity.findViewById(R.id.fragment_detail_container);
                        if (v != null) {
                            v.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                            if (activity.findViewById(R.id.fragment_detail) != null) {
                                activity.findViewById(R.id.fragment_detail).setVisibility(View.GONE);
                            }
                            BaseNavigationActivity.playerShown = false;
                        }
                    }
                }

            } catch (Exception e) {
                AppHelper.logException("ERROR: DreamFragment.showTimerEditor", e);
            }
        }
    }

    /**
     * Returns the event form of the matching timer, or the input unchanged when none matches. The
     * fallback log reads getCurrentBouquet().bouquetTitle, so it expects a current bouquet.
     */
    public final ChannelItem resolveTimerEvent(ChannelItem event) {
        ChannelItem baseTimer = event;
        TimerItem timerMatch = AppHelper.getInstance(activity).findCurrentTimer(event);
        if (timerMatch != null)
            baseTimer = timerMatch.toEvent();
        else
            CommonUtils.logMessage(new StringBuilder("Fallback because no timer event was found for: "), getCurrentBouquet().bouquetTitle, false, false, false);

        return baseTimer;
    }

    /**
     * One result per input, in the same order. An empty list gives an empty list. Each element
     * must be a ChannelItem, or the loop throws ClassCastException.
     */
    public final ArrayList resolveTimerEvents(List events) {
        ArrayList resolved = new ArrayList<>();
        for (ChannelItem event : (List<ChannelItem>) events) {
            resolved.add(this.resolveTimerEvent(event));
        }
        return resolved;
    }

    // Enables swipe refresh only while the current page's list is scrolled to the top
    public final void updateSwipeRefresh(View listView) {
        if (this.swipeRefresh != null && listView != null) {
            if (this.getPageHolder() != null) {
                View cur = this.getPageHolder().getCurrentView();

                if (cur != null && listView.getId() == cur.getId()) {
                    boolean enable;
                    if (!listView.canScrollVertically(-1)) {
                        AppHelper.getTypeOrDefault();
                        // Counts as the top when the helper reports a first position of 0 or
                        // below.
                        enable = AppHelper.getFirstVisiblePosition2(listView) <= 0;
                    } else {
                        enable = false;
                    }
                    this.setSwipeRefreshEnabled(enable);
                }
            }
        }
    }

    /**
     * On the single-channel screen it uses the current service. Elsewhere it uses the current
     * event's channel, and it does nothing when there is no event. Both paths call
     * startStreamCheck, and resetState runs afterwards.
     */
    public final void addToFavorites() {
        if (this instanceof EpgSingleFragment) {
            AppHelper.getInstance(activity).startStreamCheck(this.getCurrentService(), activity);
        } else if (this.getCurrentEvent() != null) {
            AppHelper.getInstance(activity).startStreamCheck(this.getCurrentEvent().toServiceItem(), activity);
        }

        this.resetState();
    }

    /**
     * Queues a StandbyCheckTask labelled "Zap to" plus the current service's title. In the event
     * path the label still uses getCurrentService while the task gets the event's own service, so
     * the two may differ.
     */
    public final void zapToChannel() {
        if (this instanceof EpgSingleFragment) {
            TaskManager.getInstance(activity).addTask(new StandbyCheckTask("Zap to " + (this.getCurrentService() != null ? this.getCurrentService().serviceTitle : ""), 2, this.getCurrentService()));
        } else if (this.getCurrentEvent() != null) {
            TaskManager.getInstance(activity).addTask(new StandbyCheckTask("Zap to " + (this.getCurrentService() != null ? this.getCurrentService().serviceTitle : ""), 2, this.getCurrentEvent().toServiceItem()));
        }

        this.resetState();
    }

    @Override
    public void onDestroyView() {
        // Save list positions
        if (this.getPageHolder() != null && this.getPageHolder().getCurrentView() != null && this.getPageHolder().getCurrentHandler() != null) {
            // The position is saved before releasePages is called, so the current view and handler
            // are read from the holder first.
            saveListPosition(this.getPageHolder().getCurrentView(), this.getPageHolder().getCurrentHandler().getFilterText());
        }

        if (this.getPageHolder() != null) {
            this.getPageHolder().releasePages();
            // A pager adapter listens to AppHelper from its constructor on, and the next view
            // makes a new one.
            if (this.getPageHolder() instanceof PropertyChangeListener) {
                AppHelper.getInstance(activity).removeChangeListener((PropertyChangeListener) this.getPageHolder());
            }
        }

        // The superclass call comes after this fragment's own cleanup.
        super.onDestroyView();
    }

    /**
     * Returns the current page's handler and remembers it in the static fallback. Without a pager
     * or handler, it returns the handler last remembered by any instance, which may be null.
     */
    public ListController getListAdapter(final ChannelItem currentEvent) {
        if (this.getPageHolder() != null && this.getPageHolder().getCurrentHandler() != null) {
            AppHelper.log("getUsedListAdapter for pageIndex " + this.getPageHolder().getCurrentPosition(), false, false, false);
            fallbackListAdapter = this.getPageHolder().getCurrentHandler();
            return this.getPageHolder().getCurrentHandler();
        } else {
            AppHelper.log("!!! getUsedListAdapter fallbackListAdapter " + (fallbackListAdapter != null && fallbackListAdapter.getListView() != null ? fallbackListAdapter.getListView().getId() : "null") + " " + (this.getPageHolder() != null ? this.getPageHolder().getCurrentPosition() : ""), false, false, false);
            return fallbackListAdapter;
        }
    }

    /**
     * True unless the activity's current fragment has a different class name and this is not a
     * DetailFragment. It is also true when the activity or its current fragment is null.
     */
    public final boolean isSameFragmentClass() {
        boolean isShowingDetail = true;

        if (activity != null) {
            DreamFragment current = activity.getCurrentFragment(false);
            if (current != null && !current.getClass().getName().equals(this.getClass().getName()) && !(this instanceof DetailFragment))
                isShowingDetail = false;
        }

        return isShowingDetail;
    }

}
