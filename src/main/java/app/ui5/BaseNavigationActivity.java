package app.ui5;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import app.autotimer2.TimerItem;
import app.dialog.ActionClickListener;
import app.epg.AppHelper;
import app.epg.ui.BouquetsPagerAdapter;
import app.epg.ui.DialogChoiceListener;
import app.epg4.SearchFragment;
import app.epg4.SearchPagerAdapter;
import app.epg4.SettingsTabFragment;
import app.flags.WindowHelpers;
import app.settings.BouquetManager;
import app.iptv.model.SnackbarAction;
import app.tasks.ChangePowerTask;
import app.tasks.SnackbarTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.AlarmManagerReceiver;
import de.zenrotec.dreamepg.PINActivity;
import de.zenrotec.dreamepg.R;
import epg.single.EpgSinglePagerAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base of the main screen: a navigation drawer whose entries are tabs, the container in which
 * tabs and detail screens are shown, the stack of screens for back navigation, the profile
 * spinner in the drawer header, the search and the dialogs shared by all tabs. The subclass says
 * which fragment belongs to which tab and adds its own menu entries through the hooks.
 *
 * Screens opened on top of a tab push the screen they cover on fragmentStack and become
 * currentFragment; a null currentFragment means the tab's own fragment is shown.
 */
public abstract class BaseNavigationActivity extends AppCompatActivity implements PropertyChangeListener
{
    public static DreamFragment currentFragment;
    public static ArrayList<DreamFragment> fragmentStack = new ArrayList<>();

    /**
     * currentTab is the tab shown. startTab is the tab last chosen in the drawer and
     * lastMenuIndex the one chosen before it.
     */
    public static int currentTab = 0;
    public static int startTab = 0;
    public static int lastMenuIndex = 0;

    public static int selectedDeviceIndex = 0;
    public static int selectedProfileIndex = -1;

    public static boolean playerShown = false;
    public static boolean autostartInProgress = false;
    public static boolean eventActionPending = false;
    public static boolean autoPip = false;

    /**
     * Path of the recording whose download target is being chosen; read when the picker returns.
     */
    public static String exportPath = "";

    public static ProgressDialog progressDialog;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public MenuItem loadingMenuItem;
    public Spinner profileSpinner;
    public BottomSheetDialogFragment bouquetDialog;

    public boolean profileSwitchPending;
    public boolean bottomChipShown;
    public boolean compactDrawer;
    public boolean drawerHeaderCollapsed;
    public boolean resumed;
    public boolean snackbarShown;
    public boolean themeChanged;

    public ScreenStateReceiver screenStateReceiver;

    /**
     * Number of drawer entries the subclass maps in getMenuIdForTab.
     */
    private static final int DRAWER_ENTRIES = 10;

    /**
     * Handles an options item meant for the given fragment before the common handling. Returns
     * true when the item was handled.
     */
    public abstract boolean onFragmentMenuItem(int itemId, DreamFragment fragment);

    /**
     * Whether a crash log may be sent with the report.
     */
    public abstract boolean isCrashLogAllowed();

    /**
     * Shows the dialog behind the about entry of the options menu.
     */
    public abstract void showFilterDialog(FragmentManager fragmentManager);

    /**
     * Opens the setup for a first start; called from onCreate while the setup is not complete.
     */
    public abstract void showSetupWizard();

    public abstract void downloadMovie(DreamFragment activeFragment);

    /**
     * Refreshes the drawer header (timers, profiles); called while the drawer opens or closes.
     */
    public abstract void refreshPowerState();

    /**
     * Refreshes the branding of the drawer header.
     */
    public abstract void refreshContent();

    public abstract void loadContent();

    /**
     * Opens the drawer entry with the given index; returns the fragment shown, or null when the
     * entry is an action or only the tab was recorded.
     */
    public abstract DreamFragment navigateToFragment(int index, boolean refreshIcons, boolean clearHistory);

    /**
     * Class name of the fragment of currentTab, or null.
     */
    public abstract String getHomeFragmentName();

    public abstract int getMenuIdForTab(int tabIndex);

    public abstract int getTabIndexForFragment(String fragmentName);

    /**
     * Tag of the fragment of currentTab, or null.
     */
    public abstract String getFragmentTag();

    /**
     * Shows the main screen in the language the welcome page and the settings store (language_id).
     */
    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(AppHelper.updateLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before any view is inflated.
        BouquetManager.applyTheme(this);
        super.onCreate(savedInstanceState);

        DreamFragment.activity = this;
        AppHelper.getInstanceForActivity(this);
        AppHelper.getInstance(this).addListener(this);

        // As VideoActivity does: a creation in another theme than the last one is a theme change.
        // The cached pages of tabs 0 and 1 were built in the destroyed activity's theme (its page
        // adapters stopped listening in DreamFragment.onDestroyView); the screens of this activity
        // hear of the change once they are up (onPostCreate).
        String themeName = AppHelper.getInstance(this).getThemeId(this);
        themeChanged = AppHelper.getInstance(this).themeName != null && !themeName.equals(AppHelper.getInstance(this).themeName);
        if (themeChanged)
        {
            BouquetsPagerAdapter.adapterCache.clear();
            EpgSinglePagerAdapter.adapterCache.clear();
        }
        AppHelper.getInstance(this).themeName = themeName;

        // A first start has nothing to show yet; the subclass opens the setup.
        if (!checkSetupMigration())
        {
            showSetupWizard();
            return;
        }

        // With the PIN lock on for the app, the PIN is asked first.
        if (savedInstanceState == null && SettingsStore.getInstance(this).getBoolean2("check_password_protection", false)
                && SettingsStore.getInstance(this).getBoolean2("check_password_protect_app", false))
            startActivity(new Intent(this, PINActivity.class));

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(new DrawerItemSelectedListener(this));

        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // From Android 13 on a receiver registered at runtime must say whether it is exported.
        if (Build.VERSION.SDK_INT >= 33)
            WindowHelpers.registerActionReceiver(this, screenStateReceiver, screenFilter);
        else
            registerReceiver(screenStateReceiver, screenFilter);

        refreshPowerState();

        // A recreated activity keeps its fragments; a fresh start opens the start tab.
        if (savedInstanceState == null)
        {
            fragmentStack.clear();
            currentFragment = null;
            // "starttab" holds the index of the tab to start with, as text.
            try
            {
                startTab = Integer.parseInt(SettingsStore.getInstance(this).getString2("starttab", "0"));
            } catch (NumberFormatException err)
            {
                startTab = 0;
            }
            lastMenuIndex = startTab;
            navigateToFragment(startTab, true, false);
        }

        handleNavigationIntent(getIntent());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null)
            drawerToggle.syncState();
        if (themeChanged)
            AppHelper.getInstance(this).runInBackground(null, "THEME_CHANGED");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNavigationIntent(intent);
    }

    /**
     * Search requests (from the search field, a suggestion or a search notification) open the
     * search; a download notification offers to cancel the downloads.
     */
    public final void handleNavigationIntent(Intent intent)
    {
        if (intent == null || intent.getAction() == null || drawerLayout == null)
            return;

        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            showSearchFragment(SearchPagerAdapter.defaultPage, intent.getStringExtra(SearchManager.QUERY));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString() != null)
        {
            // A suggestion carries the event title as its data.
            showSearchFragment(SearchPagerAdapter.defaultPage, intent.getDataString());
        } else if ("INTENT_SEARCHREQUEST".equals(intent.getAction()))
        {
            showSearchFragment(SearchPagerAdapter.defaultPage, intent.getStringExtra("title"));
        } else if ("DOWNLOAD".equals(intent.getAction()) && intent.getExtras() != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
            builder.setTitle(R.string.dialog_download);
            builder.setMessage(R.string.download_cancel_question);
            builder.setPositiveButton(R.string.button_yes, new app.autotimer2.ActionClickListener2(6, intent, this));
            builder.setNegativeButton(R.string.button_no, null);
            try
            {
                builder.create().show();
            } catch (Exception err)
            {
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
        DreamFragment.activity = this;
        AppHelper.getInstanceForActivity(this);
        AppHelper.getInstance(this).addListener(this);
    }

    @Override
    public void onPause()
    {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        AppHelper.getInstance(this).removeChangeListener(this);
        if (screenStateReceiver != null)
        {
            try
            {
                unregisterReceiver(screenStateReceiver);
            } catch (Exception err)
            {
            }
            screenStateReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Tells whether the setup has been completed. A flag that only the backed-up settings hold
     * (a restored install) counts while automatic backup is off and is copied to the settings
     * that are not backed up.
     */
    public boolean checkSetupMigration()
    {
        SettingsStore store = SettingsStore.getInstance(this);
        boolean setupComplete = SettingsStore.noBackupPrefs != null
                ? SettingsStore.noBackupPrefs.getBoolean("setup_complete", false)
                : store.getBoolean2("setup_complete", false);

        if (!setupComplete && !store.getBoolean2("autoBackup", false) && store.getBoolean2("setup_complete", false))
        {
            if (SettingsStore.noBackupPrefs != null)
                SettingsStore.noBackupPrefs.edit().putBoolean("setup_complete", true).commit();
            setupComplete = true;
        }
        return setupComplete;
    }

    /**
     * The fragment shown on top, or with fallbackToTab the tab's own fragment when nothing is
     * shown on top of it.
     */
    public DreamFragment getCurrentFragment(boolean fallbackToTab)
    {
        if (currentFragment != null || !fallbackToTab || getFragmentTag() == null)
            return currentFragment;
        Fragment fragment = getFragmentManager().findFragmentByTag(getFragmentTag());
        return fragment instanceof DreamFragment ? (DreamFragment) fragment : null;
    }

    public DreamFragment getActiveFragment()
    {
        return getCurrentFragment(true);
    }

    /**
     * Shows the fragment of the given tab in the container and forgets the screens that were
     * opened on top of the previous tab.
     */
    public DreamFragment navigateToTab(int tab, boolean refreshIcons)
    {
        currentTab = tab;
        String fragmentName = getHomeFragmentName();
        if (fragmentName == null)
            return null;

        DreamFragment fragment;
        try
        {
            fragment = (DreamFragment) Fragment.instantiate(this, fragmentName);
        } catch (Exception err)
        {
            AppHelper.logException("Cannot create tab fragment " + fragmentName, err);
            return null;
        }

        fragmentStack.clear();
        currentFragment = null;
        playerShown = false;

        FragmentManager fm = getFragmentManager();
        // Screens of the previous tab leave the back stack together with the stack above.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, getFragmentTag());
        transaction.commitAllowingStateLoss();

        if (navigationView != null && getMenuIdForTab(tab) != 0)
            navigationView.setCheckedItem(getMenuIdForTab(tab));
        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(true);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(fragment.getTitle());
        }
        if (refreshIcons)
            refreshContent();

        invalidateOptionsMenu();
        return fragment;
    }

    /**
     * Goes back to the screen below the current one. On the tab's own fragment it does nothing.
     */
    public void handleBackNavigation()
    {
        if (fragmentStack.isEmpty())
            return;

        DreamFragment previous = fragmentStack.remove(fragmentStack.size() - 1);
        try
        {
            getFragmentManager().popBackStackImmediate();
        } catch (Exception err)
        {
            AppHelper.logException("Back navigation", err);
        }

        // The tab's own fragment stands for "nothing on top", and so does a screen that a tab switch has removed
        // (the pop then shows the tab).
        if (previous != null && (!previous.isAdded() || getFragmentTag() != null && getFragmentTag().equals(previous.getTag())))
            currentFragment = null;
        else
            currentFragment = previous;

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            DreamFragment shown = getCurrentFragment(true);
            getSupportActionBar().setTitle(shown != null ? shown.getTitle() : null);
        }
        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(fragmentStack.isEmpty());

        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed()
    {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawers();
        } else if (!fragmentStack.isEmpty())
        {
            handleBackNavigation();
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Opens the search for a text, starting on the given page of the search results.
     */
    public void showSearchFragment(int page, String query)
    {
        if (query == null)
            return;

        SearchPagerAdapter.selectedPage = page;
        // The result pages kept from the last search belong to its query.
        SearchPagerAdapter.cacheInvalidated = true;
        SettingsTabFragment fragment = new SettingsTabFragment();
        fragment.pageKey = query;

        // A search shown already is replaced instead of stacked: it is closed first, and the screen it covered is
        // covered again.
        popSearchFragment();
        DreamFragment covered = getCurrentFragment(true);
        if (covered != null)
            DreamFragment.pushBackStack(currentFragment, covered);
        currentFragment = fragment;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "SEARCH");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(false);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(query);
        invalidateOptionsMenu();
    }

    public DreamFragment getSearchFragment()
    {
        Fragment fragment = getFragmentManager().findFragmentByTag("SEARCH");
        return fragment instanceof DreamFragment ? (DreamFragment) fragment : null;
    }

    /**
     * Closes the search shown and returns to the screen it covered.
     */
    public void popSearchFragment()
    {
        if (getSearchFragment() == null)
            return;
        if (currentFragment == getSearchFragment() && !fragmentStack.isEmpty())
        {
            handleBackNavigation();
        } else
        {
            getFragmentManager().beginTransaction().remove(getSearchFragment()).commitAllowingStateLoss();
            if (currentFragment == getSearchFragment())
                currentFragment = null;
        }
    }

    /**
     * The search field searches through this activity (its searchable configuration); closing it
     * goes back.
     */
    public void configureSearchView(SearchView searchView)
    {
        if (searchView == null)
            return;
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (searchManager != null)
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    /**
     * Index of the drawer entry with the given menu id, or -1.
     */
    public int getMenuIndexFromResource(int menuId)
    {
        for (int i = 0; i < DRAWER_ENTRIES; i++)
        {
            if (getMenuIdForTab(i) == menuId)
                return i;
        }
        return -1;
    }

    /**
     * Selects the active profile in the drawer spinner, or its last entry while the profile is
     * switched by hand.
     */
    public void selectSpinnerProfile()
    {
        if (profileSpinner == null || profileSpinner.getAdapter() == null)
            return;

        SettingsStore store = SettingsStore.getInstance(this);
        int index = store.getProfileKeys().indexOf(String.valueOf(store.activeProfileId));
        if (store.profileDirty || index < 0)
            index = profileSpinner.getAdapter().getCount() - 1;
        if (index >= 0 && index < profileSpinner.getAdapter().getCount())
        {
            selectedProfileIndex = index;
            profileSpinner.setSelection(index, false);
        }
    }

    /**
     * With several profiles the action bar names the active one.
     */
    public void setupProfileSpinner()
    {
        ArrayList profiles = SettingsStore.getInstance(this).getProfileNames(false);
        runOnUiThread(new ActivityTask(this, profiles != null && profiles.size() > 1 ? 3 : 2));
    }

    /**
     * Lets the user pick the profile to connect to; the last entry switches by hand.
     */
    public void showProfileSelector()
    {
        ArrayList profiles = SettingsStore.getInstance(this).getProfileNames(false);
        if (profiles == null)
            return;

        ArrayList<CharSequence> labels = new ArrayList<>(SettingsStore.getInstance(this).getProfileNames(true));
        labels.add(getString(R.string.switchprofile));
        CharSequence[] items = labels.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder.setTitle(R.string.profiles_select);
        builder.setItems(items, new DialogChoiceListener(this, items, profiles));
        builder.setNegativeButton(R.string.cancel, null);
        try
        {
            builder.create().show();
        } catch (Exception err)
        {
        }
    }

    /**
     * Shown when the profile check found that another profile fits the current network.
     */
    public void showProfileSwitchDialog()
    {
        profileSwitchPending = false;
        showProfileSelector();
    }

    /**
     * Asks before a power or device command (title names it) is sent to the receiver.
     */
    public void showDeviceMessageDialog(final int command, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder.setTitle(title);
        builder.setMessage(R.string.device_command_question);
        builder.setPositiveButton(R.string.button_yes, new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which)
            {
                sendPowerCommand(command);
            }
        });
        builder.setNegativeButton(R.string.button_no, null);
        try
        {
            builder.create().show();
        } catch (Exception err)
        {
        }
    }

    public void sendPowerCommand(Integer command)
    {
        TaskManager.getInstance(this).addTask(new ChangePowerTask(command));
    }

    /**
     * Offers the premium version.
     */
    public void openPremiumStore()
    {
        ActivityDialogFragment dialog = new ActivityDialogFragment(0);
        try
        {
            dialog.show(getFragmentManager(), "fragment_buy_dialog");
        } catch (Exception err)
        {
        }
    }

    /**
     * Opens the help pages.
     */
    public void openWebsite()
    {
        String link = getString(AppHelper.getInstance(this).isAmazonDevice() ? R.string.help_url_amazon : R.string.help_url);
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }

    /**
     * Offers the report of the last crash, with the log when crash logs may be sent. The crash is
     * forgotten once it was offered.
     */
    public void showCrashReportDialog()
    {
        String crash = SettingsStore.getInstance(this).getString2("LAST_CRASH", "");
        SettingsStore.getInstance(this).setString("LAST_CRASH", "");
        if (crash.length() == 0)
            return;

        // Once the user chose to always send, the report goes without asking.
        if (SettingsStore.getInstance(this).getBoolean2("sendCrashLog", false))
        {
            new DialogClickListener(1, this, crash).onClick(null, 0);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder.setTitle(R.string.error_occurred);
        builder.setMessage(R.string.dialog_send_log);
        builder.setPositiveButton(R.string.button_yes, new DialogClickListener(1, this, crash));
        builder.setNeutralButton(R.string.crash_send_always, new DialogClickListener(0, this, crash));
        builder.setNegativeButton(R.string.button_no, null);
        try
        {
            builder.create().show();
        } catch (Exception err)
        {
        }
    }

    /**
     * The cast entry is offered only while casting is enabled.
     */
    public void updateCastMenuItem(Menu menu)
    {
        MenuItem castItem = menu.findItem(R.id.menuChromeCast);
        if (castItem != null)
            castItem.setVisible(SettingsStore.getInstance(this).getBoolean2("use_chromecast", true));
    }

    /**
     * Shows the timer rows of the drawer header that refreshPowerState filled.
     */
    public void updateNavigationHeader()
    {
        if (navigationView == null)
            return;
        View timer1 = navigationView.findViewById(R.id.drawer_header_timer1);
        if (timer1 != null)
            timer1.setVisibility(compactDrawer ? View.VISIBLE : View.GONE);
        View timer2 = navigationView.findViewById(R.id.drawer_header_timer2);
        if (timer2 != null)
            timer2.setVisibility(drawerHeaderCollapsed ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills one timer row of the drawer header; a null timer hides the row.
     */
    public void updateTimerView(TimerItem timer, int nameId, int imageId, int layoutId)
    {
        if (navigationView == null)
            return;
        View layout = navigationView.findViewById(layoutId);
        if (layout == null)
            return;
        if (timer == null)
        {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);

        TextView name = (TextView) navigationView.findViewById(nameId);
        if (name != null)
            name.setText(timer.eventName);

        ImageView image = (ImageView) navigationView.findViewById(imageId);
        if (image != null && timer.serviceRef != null)
        {
            Bitmap picon = AppHelper.getInstance(this).database.getPicon(timer.serviceRef, false);
            if (picon != null)
                image.setImageBitmap(picon);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        DreamFragment fragment = getActiveFragment();

        if (onFragmentMenuItem(itemId, fragment))
            return true;

        if (itemId == android.R.id.home)
        {
            // On a screen above the tab the home button goes back; on the tab it opens the drawer.
            if (!fragmentStack.isEmpty())
            {
                handleBackNavigation();
                return true;
            }
            return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
        } else if (itemId == R.id.menu_about || itemId == R.id.menuAbout)
        {
            showFilterDialog(getFragmentManager());
            return true;
        } else if (itemId == R.id.menuClose)
        {
            handleBackNavigation();
            return true;
        } else if (itemId == R.id.menu_search_event)
        {
            // The saved searches and their results, over the screen shown.
            SearchFragment search = new SearchFragment();
            DreamFragment.pushBackStack(currentFragment, fragment);
            currentFragment = search;
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, search, "SEARCH_EVENTS").addToBackStack(null)
                    .commitAllowingStateLoss();
            if (drawerToggle != null)
                drawerToggle.setDrawerIndicatorEnabled(false);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(search.getTitle());
            invalidateOptionsMenu();
            return true;
        }

        List events = fragment != null ? fragment.getEvents() : null;
        if (fragment != null && events != null && !events.isEmpty())
        {
            if (itemId == R.id.menuTimer)
            {
                confirm(R.string.label_timers, new TimerActionListener(this, events, fragment, 1));
                return true;
            } else if (itemId == R.id.menuCancelTimer)
            {
                confirm(R.string.delete, new TimerBulkListener(this, new ArrayList(events), fragment, 0));
                return true;
            } else if (itemId == R.id.menuDisableTimer)
            {
                confirm(R.string.disable_timer, new TimerBulkListener(this, fragment, new ArrayList(events)));
                return true;
            } else if (itemId == R.id.menuDeleteMovie)
            {
                // Recordings may go to the trash instead of being deleted.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.ask_deleteList);
                builder.setPositiveButton(R.string.delete, new ConfirmDeleteClickListener(this, events, null, fragment, 0));
                builder.setNeutralButton(R.string.recentlydeleted, new ConfirmDeleteClickListener(this, events, null, fragment, 1));
                builder.setNegativeButton(R.string.cancel, null);
                show(builder);
                return true;
            }
        }

        if (itemId == R.id.menu_refresh && fragment != null)
        {
            fragment.refreshOnUiThread();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks "really?" for an action on the selected items and runs the listener on yes.
     */
    private void confirm(int titleId, android.content.DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder.setTitle(titleId);
        builder.setMessage(R.string.ask_deleteList);
        builder.setPositiveButton(R.string.button_yes, listener);
        builder.setNegativeButton(R.string.button_no, null);
        show(builder);
    }

    private void show(AlertDialog.Builder builder)
    {
        Dialog dialog = builder.create();
        try
        {
            dialog.show();
        } catch (Exception err)
        {
        }
    }

    /**
     * Events of the app that concern the whole screen. They may come from any thread, so views
     * are only touched on the UI thread.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        Object value = event.getNewValue();

        if ("DRAWER_ITEM_CLICKED".equals(name))
        {
            final int index = (Integer) value;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    navigateToFragment(index, true, false);
                }
            });
        } else if ("DRAWER_PROFILE_CLICKED".equals(name))
        {
            selectedProfileIndex = (Integer) value;
            runOnUiThread(new UiTask(this, 2));
        } else if ("SHOW_PROFILE_SWITCH_DIALOG".equals(name))
        {
            profileSwitchPending = true;
            runOnUiThread(new UiTask(this, 0));
        } else if ("SHOW_PIN_SETUP_DIALOG".equals(name))
        {
            Intent pinSetup = new Intent(this, PINActivity.class);
            pinSetup.putExtra("setup", true);
            startActivity(pinSetup);
        } else if ("SHOW_MOVIE_PROGRESS_DIALOG".equals(name))
        {
            runOnUiThread(new UiTask(this, 1));
        } else if ("PROFILE_CHANGED".equals(name) || "PROFILE_LIST_CHANGED".equals(name))
        {
            setupProfileSpinner();
        } else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(name))
        {
            runOnUiThread(new ActivityTask(this, 3));
        } else if ("STREAM_AUTOSTART_HINT".equals(name))
        {
            runOnUiThread(new ActivityTask(this, 0));
        } else if ("DATA_UPDATE_START_SERVICE".equals(name))
        {
            runOnUiThread(new ActivityTask(this, 9));
        } else if ("DATA_UPDATE_START_OTHER".equals(name) || "DATA_UPDATE_START_SERVICE_SINGLE".equals(name))
        {
            runOnUiThread(new ActivityTask(this, 8));
        } else if ("REFRESH_FINISHED".equals(name) || "DATA_UPDATE_FINISHED".equals(name))
        {
            // The progress dialog of a movie update ends with it.
            if (progressDialog != null)
            {
                try
                {
                    progressDialog.dismiss();
                } catch (Exception err)
                {
                }
                progressDialog = null;
            }
            runOnUiThread(new ActivityTask(this, 6));
        } else if ("SHOW_SNACKBAR".equals(name) && value instanceof SnackbarAction)
        {
            SnackbarAction action = (SnackbarAction) value;
            TaskManager.getInstance(this).addTask(new SnackbarTask("Snackbar " + UUID.randomUUID().toString(), action.message, getSnackbarAnchor(), action.actionLabel, action.actionTarget));
        } else if ("SNACK_MESSAGE".equals(name) && value != null)
        {
            TaskManager.getInstance(this).addTask(new SnackbarTask("Snackbar " + UUID.randomUUID().toString(), value.toString(), getSnackbarAnchor(), null, null));
        } else if ("SNACKBAR_ACTION_OFFLINE".equals(name))
        {
            // Retry: the next offline state may show the snackbar again.
            snackbarShown = false;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshViews();
                }
            });
        } else if ("SHOW_BOTTOM_CHIP".equals(name))
        {
            final String text = value != null ? value.toString() : "";
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showBottomChip(text);
                }
            });
        } else if ("CLOSE_BOTTOM_CHIP".equals(name))
        {
            bottomChipShown = false;
            runOnUiThread(new ActivityTask(this, 7));
        } else if ("INVALIDATE_OPTIONS_MENU".equals(name) || "CONTROL_STREAM_FINISHED".equals(name))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    invalidateOptionsMenu();
                }
            });
        } else if ("RECREATE_ACTIVITY".equals(name))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    recreate();
                }
            });
        } else if ("RESTART_ACTIVITY".equals(name))
        {
            AppHelper.restartApp(this);
        } else if ("ALARM_CHANGED_CHECK".equals(name) || "ALARM_CHANGED_INTERVAL".equals(name) || "ALARM_CHANGED_TIME".equals(name))
        {
            // The changed setting is not stored yet, so the event's value replaces it.
            SettingsStore store = SettingsStore.getInstance(this);
            boolean enabled = "ALARM_CHANGED_CHECK".equals(name) ? (Boolean) value : store.getBoolean2("check_dataupdate", true);
            String interval = "ALARM_CHANGED_INTERVAL".equals(name) ? String.valueOf(value) : store.getString2("update_interval", "0");
            long time = "ALARM_CHANGED_TIME".equals(name) ? (Long) value : store.getLong2("update_time", 0L);
            AlarmManagerReceiver.scheduleAlarm(this, enabled, interval, time, false, 123);
        }
    }

    /**
     * The view a snackbar is shown on: the shown screen's, else the container.
     */
    private View getSnackbarAnchor()
    {
        DreamFragment shown = getCurrentFragment(true);
        if (shown != null && shown.getView() != null)
            return shown.getView();
        return findViewById(R.id.fragment_container);
    }

    /**
     * Reloads what the shown screen displays.
     */
    public void refreshViews()
    {
        DreamFragment shown = getCurrentFragment(true);
        if (shown != null)
            shown.refreshOnUiThread();
    }

    /**
     * Shows the chip at the bottom with its text; tapping it clears the filter it stands for.
     */
    public final void showBottomChip(String text)
    {
        Button chip = (Button) findViewById(R.id.button_close_menu);
        if (chip == null)
            return;
        bottomChipShown = true;
        chip.setText(text);
        chip.setVisibility(View.VISIBLE);
        chip.setOnClickListener(new ActionClickListener(this, 5));
    }
}
