/*
 * Main navigation activity: it sets up shared singletons, runs settings migrations guarded by
 * one-time flag keys, queues maintenance work and shows startup prompts, then serves tabbed
 * fragments and their option menus. onCreate drives most of the startup work through loadContent,
 * refreshContent and showLicenseDialog. Tabs are translated between index, drawer menu id,
 * fragment class name and fragment tag by four parallel lookups that must stay in step. Menu
 * actions either queue jobs on TaskManager or TaskManager2, post named work through
 * AppHelper.runInBackground, or restart BackgroundServicePlayer with an extra. Purchase, license
 * and alarm events arrive through propertyChange, and state is shared through the static
 * currentTab, currentFragment and interstitialCooldown fields.
 */
package de.zenrotec.dreamepg;

import app.autotimer.ChannelList;
import app.autotimer.DialogClickListener;

import app.iptv.model.SimpleChannel;

import app.dialog.RatingDialog;

import app.constants.StringConstants;

import app.epg.ui.EpgListAdapter;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.core.net.constants.wOsZJ;
import androidx.core.view.constants.FlPFDGtVJpscNP;
import androidx.media3.exoplayer.hls.playlist.HO.JoWod;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import app.tasks.TaskManager;
import app.tasks.AddFavoriteJob;
import app.tasks.TaskManager2;
import app.tasks.BouquetReloadTask;
import app.tasks.StartupTask;
import app.tasks.SourceTask;
import app.tasks.BouquetDataChangedTask;
import app.tasks.NumericTask;
import app.tasks.LicenseTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.progressindicator.strings.WbDQA;

import app.autotimer2.TimerItem;
import app.autotimer2.ServiceListFragment;
import app.autotimer2.TimerEditFragment;

import app.iptv.model.ChannelItem;
import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceItem;

import java.beans.PropertyChangeEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui5.BaseNavigationActivity;
import app.ui5.SpinnerItemSelectedListener;
import app.ui5.PremiumDialogTask;
import app.ui5.SettingsStore;
import app.ui5.AdManager;
import app.ui5.ActivityDialogFragment;
import app.ui5.InterstitialLoadCallback;
import app.ui5.DialogDismissListener;
import app.ui5.PurchaseManager;
import app.ui5.CommonUtils;
import app.ui3.DreamFragment;
import app.ui.ChannelEditorFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.XtreamClient;
import app.epg2.EventListAdapter;
import app.epg3.EpgListFragment;
import app.epg.ui.BouquetFragment;
import app.channels.BouquetListFragment;
import app.detail.DetailFragment;
import app.dialog.AboutDialog;
import app.dialog.BouquetSelectionSheet;
import app.epg.timeline.EpgTimelineFragment;
import app.epg4.SearchFragment;
import app.epg4.SearchEditorFragment;
import ui.epg.EpgNowFragment;
import org.apache.commons.lang3.time.DateUtils;
import app.database.IptvDatabase;
import app.settings.BouquetManager;
import app.cache.DispatchRunnable;
import bouquet.BouquetDialog;
import adapters.SpinnerSourceAdapter;
import com.bumptech.glide.request.FutureTarget;
import epg.single.EpgSingleFragment;
import epg.loader.EpgMagazineFragment;

/**
 * Haupt-Aktivität mit Tab-Navigation und Fragment-Verwaltung.
 */
public class MainActivityPlayer extends BaseNavigationActivity
{

    /**
     * Static counter shared by every instance and kept across activity recreation while the
     * process lives. loadContent sets it to 5 after an interstitial attempt and lowers it by one
     * on each later call. Traced: 5 becomes 4, 3, 2, 1 and then 0 over five calls, and the sixth
     * call may attempt again. A call where the ad conditions fail also lowers it while it is above
     * 0.
     */
    public static int interstitialCooldown = 0;

    /**
     * Starts with no loading menu item, no pending profile switch and the bottom chip not shown.
     */
    public MainActivityPlayer()
    {
        loadingMenuItem = null;
        profileSwitchPending = false;
        bottomChipShown = false;
    }

    /**
     * Consumes only the two show-confirm item ids and returns false for every other id, so other
     * handlers can still run. autostartInProgress is set before addToFavorites is called, so the
     * flag is already true while the fragment acts.
     */
    @Override
    public final boolean onFragmentMenuItem(int itemId, DreamFragment fragment)
    {
        if (itemId == R.id.menu_epg_showconfirm || itemId == R.id.menu_epg_showconfirm2)
        {
            autostartInProgress = true;
            fragment.addToFavorites();
            return true;
        }
        return false;
    }

    @Override
    public final boolean isCrashLogAllowed()
    {
        // Crash logs are allowed exactly when a.r() returns true.
        return androidx.exifinterface.media.a.r();
    }

    @Override
    public final void showFilterDialog(FragmentManager fm)
    {
        // Mode 0 of AboutDialog is used, and the premium field is filled from a.r() at the moment
        // the dialog is built.
        AboutDialog dialog = new AboutDialog(0);
        dialog.activity = this;
        dialog.premium = androidx.exifinterface.media.a.r();
        try
        {
            // An exception from show, for example when the fragment manager has already saved its
            // state, is swallowed and the dialog is simply not shown.
            dialog.show(fm, "fragment_about_dialog");
        } catch (Exception err)
        {
        }
    }

    /**
     * Marks the profile dirty and writes wizard defaults. It then starts WizardActivityPlayer with
     * NewProfile set and finishes this activity, so Back does not return to the old main screen.
     */
    @Override
    public final void showSetupWizard()
    {
        SettingsStore.getInstance(MainActivityPlayer.this).profileDirty = true;
        SettingsStore.getInstance(this).setBoolean("check_radio_bq", true);
        SettingsStore.getInstance(this).setBoolean("check_showtags", false);
        SettingsStore.getInstance(this).setBoolean("check_dataupdate", true);

        try
        {
            // The "22:00" string is parsed with the pattern of getDayLabelFormat1. If that pattern
            // cannot read the string, the ParseException is ignored and update_time keeps its
            // earlier value.
            Date date = DateUtils.parseDate("22:00", IptvDatabase.getDayLabelFormat1().getPattern());
            SettingsStore.getInstance(this).setLong(date.getTime(), "update_time");
        } catch (ParseException err)
        {
            // Do nothing
        }

        Intent intent = new Intent(MainActivityPlayer.this, WizardActivityPlayer.class);
        intent.putExtra("NewProfile", true);
        startActivity(intent);
        finish();
    }

    @Override
    public final void downloadMovie(DreamFragment activeFragment)
    {
        // When a.r() is false, the buy dialog is shown instead of a download.
        if (!androidx.exifinterface.media.a.r())
        {
            ActivityDialogFragment dialog = new ActivityDialogFragment(0);
            dialog.player = this;
            try
            {
                dialog.show(getFragmentManager(), "fragment_buy_dialog");
            } catch (Exception err)
            {
            }
        } else
        {
            // The current event supplies both the stream id and its timestamp, and nothing is
            // started when the stream id is null.
            Long timestamp = activeFragment.getCurrentEvent().timestamp;
            String streamId = activeFragment.getCurrentEvent().streamId;
            if (streamId != null)
            {
                try
                {
                    // The static export path is either a download query carrying the encoded
                    // stream id or cleared when shouldRewriteUrl is set. It is written before the
                    // picker starts, so it is already in place when the result comes back.
                    if (!AppHelper.getInstance(this).shouldRewriteUrl)
                    {
                        BaseNavigationActivity.exportPath = "/file?action=download&file=" + DreamEPGConnection.encodePath(streamId);
                    } else
                    {
                        BaseNavigationActivity.exportPath = "";
                    }

                    Intent intent = new Intent(ztvBbuCVEBpZV.fzvigFk);
                    intent.setType("video/*");

                    // The suggested file name is the last path segment of the stream id. For
                    // example, "movies/action/film.ts" becomes "film.ts", and an id without a
                    // slash is used whole.
                    String name = streamId;
                    if (streamId.contains("/"))
                        name = streamId.substring(streamId.lastIndexOf("/") + 1);

                    intent.putExtra(Intent.EXTRA_TITLE, name);
                    MainActivityPlayer.this.startActivityForResult(intent, 43);
                } catch (Exception err)
                {
                    androidx.exifinterface.media.a.o(err, new StringBuilder("Download exception: "), false, false, false);
                }
            }
        }
    }

    /**
     * Rebuilds the drawer header: up to two upcoming timers, the collapse flags and the profile
     * spinner. setupProfileSpinner runs at the end of the try block, so an exception earlier in
     * the block skips it and is only logged. refreshContent runs outside the try and so happens
     * even after a failure.
     */
    @Override
    public final void refreshPowerState()
    {
        try
        {
            // The profile row is shown only when getProfileNames(false) holds two or more names.
            // With one name or none, the row is hidden.
            int serverCnt = SettingsStore.getInstance(this).getProfileNames(false).size();
            boolean serverVisible = serverCnt > 1;

            // Update drawer header
            if (navigationView != null && navigationView.findViewById(R.id.drawer_header_game) != null)
            {
                TimerItem lastTimer = null;
                TimerItem nextTimer = null;

                // When check_timer_drawer has never been stored, its default is the opposite of
                // proActive.
                boolean timerCheck = SettingsStore.getInstance(this).getBoolean2("check_timer_drawer", !AppHelper.getInstance(this).proActive);

                if (timerCheck)
                {
                    // Timers are scanned in the order getTimers returns them, and ones whose end
                    // date has passed are skipped. The first still-running timer becomes
                    // lastTimer, the second becomes nextTimer, and the loop stops there. Example:
                    // [ended, A, B, C] gives lastTimer A and nextTimer B.
                    for (TimerItem item : AppHelper.getInstance(this).getTimers())
                    {
                        if (new Date().before(item.endDate))
                        {
                            if (lastTimer != null)
                            {
                                nextTimer = item;
                                break;
                            }
                            lastTimer = item;
                            continue;
                        }
                    }
                }

                // Both timer slots are refreshed on every call, and null is passed when fewer than
                // two timers qualify.
                updateTimerView(lastTimer, R.id.timer1Name, R.id.timer1Image1, R.id.drawer_header_timer1);
                updateTimerView(nextTimer, R.id.timer2Name, R.id.timer2Image, R.id.drawer_header_timer2);

                // compactDrawer is true when at least one upcoming timer exists, and
                // drawerHeaderCollapsed is true when two exist. Both are assigned before
                // updateNavigationHeader is called.
                compactDrawer = lastTimer != null;
                drawerHeaderCollapsed = nextTimer != null;

                // Update dynamic header
                updateNavigationHeader();

                if (!serverVisible)
                {
                    this.navigationView.findViewById(R.id.drawer_header_profile_actual).setVisibility(View.GONE);
                } else
                {
                    this.navigationView.findViewById(R.id.drawer_header_profile_actual).setVisibility(View.VISIBLE);
                    // The adapter is rebuilt on each refresh, and selectSpinnerProfile restores
                    // the selection before the item-selected listener is attached.
                    profileSpinner = (Spinner) this.navigationView.findViewById(R.id.drawer_header_profile_spinner);
                    if (profileSpinner != null)
                    {
                        profileSpinner.setAdapter(new SpinnerSourceAdapter(profileSpinner, this));
                        selectSpinnerProfile();
                    }
                    profileSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 0));
                }
            }

            setupProfileSpinner();
        } catch (Exception err)
        {
            AppHelper.logException("Exception in updateDrawerHeader", err);
        }

        // Branding is reapplied after every drawer refresh, outside the try block.
        refreshContent();
    }

    /**
     * Acts on three action strings only. A null intent or any other action does nothing. BACKUP
     * opens the wizard without the NewProfile extra and closes this activity.
     */
    public final void handleIntent(Intent intent)
    {
        if (intent != null && "INTENT_SALE".equals(intent.getAction()))
        {
            openPremiumStore();
        } else if (intent != null && "BUY".equals(intent.getAction()))
        {
            PurchaseManager.getInstance(this).launchPurchase();
        } else if (intent != null && "BACKUP".equals(intent.getAction()))
        {
            startActivity(new Intent(this, WizardActivityPlayer.class));
            finish();
        }

    }

    /**
     * Looks first at the static currentFragment, then at the fragment registered under the current
     * tab's tag. Only a BouquetFragment has its ad view hidden and destroyed. Any exception,
     * including a failed cast of the tagged fragment, is swallowed.
     */
    public final void destroyCurrentAdView()
    {
        try
        {
            DreamFragment fragment = BaseNavigationActivity.currentFragment;
            if (fragment == null)
                fragment = (DreamFragment) getFragmentManager().findFragmentByTag(getFragmentTag());

            if (fragment != null && fragment instanceof BouquetFragment)
            {
                ((BouquetFragment) fragment).adView.setVisibility(View.GONE);
                ((BouquetFragment) fragment).adView.destroy();
            }
        } catch (Exception err)
        {

        }
    }

    /**
     * Builds a dialog that cannot be cancelled and that shows custom_app_title and the device id.
     * Its single neutral button is handled by DialogClickListener code 22, and dismissal by
     * DialogDismissListener code 1. onCreate calls it for branded builds whose ONLINE_PURCHASE
     * flag is not set.
     */
    public final void showLicenseDialog()
    {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder2.setTitle("Lizenz aktivieren");
        String appname = SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_title", "");
        builder2.setMessage("Diese Version muss separat lizenziert werden für " + appname + "\nID: " + AppHelper.getInstance(this).getDeviceId(this));
        builder2.setNeutralButton("Aktivieren", new DialogClickListener(this, 22));
        builder2.setCancelable(false);
        Dialog dialog = builder2.create();
        try
        {
            dialog.setOnDismissListener(new DialogDismissListener(1));
            dialog.show();
        } catch (Exception err)
        {

        }
    }

    /**
     * Applies branding: the drawer product text comes from custom_app_title, and the icon from the
     * image at custom_app_logo. Each view is touched only if it exists in the current layout.
     */
    @Override
    public final void refreshContent()
    {
        if (SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_title", null) != null && findViewById(R.id.drawer_header_product) != null)
            ((TextView) this.findViewById(R.id.drawer_header_product)).setText(SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_title", null));

        if (SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_logo", null) != null)
        {
            String logoUrl = SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_logo", null);

            try
            {
                // The logo URL is the cache key in the picon store, so the same URL is served from
                // the database while a changed URL is fetched again.
                Bitmap bitmap = AppHelper.getInstance(MainActivityPlayer.this).database.getPicon(logoUrl, false);
                if (bitmap == null)
                {
                    // submit().get() blocks the calling thread until Glide finishes. The fetched
                    // bitmap is cached before it is displayed, and any failure leaves the icon
                    // unchanged because the catch below is empty.
                    com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(this).asBitmap().load(SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_logo", null));
                    FutureTarget<Bitmap> future = builder.submit();
                    bitmap = (Bitmap) future.get();

                    AppHelper.getInstance(MainActivityPlayer.this).database.storePicon(logoUrl, bitmap, false);

                    if (findViewById(R.id.icon) != null)
                        ((ImageView) this.findViewById(R.id.icon)).setImageBitmap(bitmap);

                } else
                {
                    if (findViewById(R.id.icon) != null)
                        ((ImageView) this.findViewById(R.id.icon)).setImageBitmap(bitmap);
                }
            } catch (Exception err)
            {
            }
        }
    }

    /**
     * Runs the startup prompts in a fixed order: a note for TV devices, a rating request, a buy
     * reminder, and then an interstitial ad with a cooldown. Every step is wrapped by the outer
     * catch, so one failure silently skips the steps after it.
     */
    @Override
    public final void loadContent()
    {
        try
        {
            // warning on tv devices
            String model = Build.MODEL;

            // A device counts as a TV when its model name starts with AFT in upper case, when it
            // reports the leanback feature, or when the UI mode is television. An exception from
            // the system checks leaves the result false.
            boolean tvDevice = model != null && model.toUpperCase().startsWith("AFT");
            if (!tvDevice)
            {
                try
                {
                    tvDevice = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                            || ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
                } catch (Exception err)
                {
                }
            }

            if (tvDevice)
            {
                // tv_note is written before the dialog is shown, so the note appears at most once
                // even if show throws.
                if (!SettingsStore.getInstance(this).getBoolean2("tv_note", false))
                {
                    SettingsStore.getInstance(this).setBoolean("tv_note", true);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
                    builder.setTitle(R.string.playerType);
                    builder.setMessage(R.string.tvTypeNote);

                    builder.setPositiveButton(R.string.buttonOk, null);
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    try
                    {
                        dialog.setOnDismissListener(new DialogDismissListener(2));
                        dialog.show();
                    } catch (Exception err)
                    {

                    }
                }
            }

            // The rating request needs consent to be required, an empty custom_app_title and a
            // count of at least 10. rated is stored before the dialog is shown, so a failed show
            // is never retried.
            if (AdManager.getInstance().isConsentRequired())
            {
                if (SettingsStore.requireInstance().getString2("custom_app_title", "").isEmpty())
                {
                    try
                    {
                        if (SettingsStore.getInstance(MainActivityPlayer.this).getInt2(0, "count") >= 10 && !SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("rated", false))
                        {
                            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("rated", true);
                            RatingDialog dialog = new RatingDialog(0);
                            dialog.activity = this;
                            dialog.show(getFragmentManager(), "fragment_rate_dialog");
                        }
                    } catch (Exception err)
                    {
                    }
                }
            }
            // The buy reminder needs a count of at least 5 and consent not being required.
            // nagdialog becomes true only when shouldShowBuyDialog agrees, so a refusal is asked
            // again on later calls.
            if (SettingsStore.getInstance(MainActivityPlayer.this).getInt2(0, "count") >= 5 && !AdManager.getInstance().isConsentRequired())
            {
                boolean showDialog = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("nagdialog", false);

                if (!showDialog)
                {
                    if (AppHelper.getInstance(MainActivityPlayer.this).shouldShowBuyDialog(MainActivityPlayer.this))
                    {
                        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("nagdialog", true);

                        ActivityDialogFragment dialog = new ActivityDialogFragment(0);
                        dialog.player = this;

                        try
                        {
                            dialog.show(getFragmentManager(), "fragment_buy_dialog");
                        } catch (Exception err)
                        {
                        }
                    }
                }
            }

            // Both canShowAds checks must pass, count must be at least 10 and the cooldown must be
            // 0. The Mobile Ads library is initialized and test devices are configured before the
            // interstitial load request, and InterstitialLoadCallback receives the result.
            if (AdManager.getInstance().canShowAds(this)
                    && SettingsStore.getInstance(MainActivityPlayer.this).getInt2(0, "count") >= 10
                    && interstitialCooldown == 0)
            {
                AdManager adManager = AdManager.getInstance();
                if (adManager.canShowAds(this))
                {
                    try
                    {
                        adManager.initializeAds(this);
                        com.google.android.gms.ads.AdRequest.Builder adRequest2 = new AdRequest.Builder();
                        AdManager.configureTestDevices();
                        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                                adRequest2.build(), new InterstitialLoadCallback(this));
                    } catch (Exception err)
                    {

                    }
                }
                // The cooldown restarts at 5 even when the inner check fails or loading throws, so
                // a failed attempt also waits out the next five calls.
                interstitialCooldown = 5;
            } else if (interstitialCooldown > 0)
            {
                interstitialCooldown--;
            }
        } catch (Exception err)
        {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The singletons are created with this activity before super.onCreate, so base class setup
        // and later calls to getInstance(null) find them already built.
        XtreamClient.getInstance(this);
        AppHelper.getInstance(MainActivityPlayer.this);
        BouquetManager.getInstance(this);
        SettingsStore.getInstance(MainActivityPlayer.this);

        // A missing SQLite handle is reopened in writable mode. The log message records whether
        // the database wrapper itself existed.
        if (AppHelper.getInstance(this).database.database == null)
        {
            AppHelper.log("Recreating database " + (AppHelper.getInstance(MainActivityPlayer.this).database != null), false, false, false);
            AppHelper.getInstanceForActivity(this).database.openWritableDatabase();
        }

        // Pre-set data policy acceptance for fully licensed versions
        if (androidx.exifinterface.media.a.r())
        {
            // Only one of the two policy keys is set to true per run: data_policy_consent when
            // proActive is set, otherwise data_policy_checked. Nothing is written when a.r() is
            // false.
            String consentMode = "data_policy_checked";
            if (AppHelper.getInstance(MainActivityPlayer.this).proActive)
                consentMode = "data_policy_consent";
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean(consentMode, true);
        }

        // The setup state is captured before super.onCreate and decides which branch of the
        // migration below runs.
        boolean alreadySetup = checkSetupMigration();

        if (!androidx.exifinterface.media.a.r())
            PurchaseManager.getInstance(this);

        super.onCreate(savedInstanceState);

        // These keys are overwritten on every start, whatever the user chose before. max_services
        // is forced to 100000 unless max_services_changed is set.
        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("check_radio_bq", true);

        if (!SettingsStore.requireInstance().getBoolean2("max_services_changed", false))
            SettingsStore.getInstance(MainActivityPlayer.this).setString("max_services", "100000");

        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("check_showtags", false);
        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("check_dataupdate", true);

        SettingsStore.requireInstance().setBoolean("check_autotimer", false);
        SettingsStore.requireInstance().setBoolean("check_always_zap", false);

        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("check_swiperefresh", false);
        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("smart_update", false);

        // Set dark theme as default for new installations
        if (!SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2(StringConstants.THEME_DEFAULT_KEY, false))
        {
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean(StringConstants.THEME_DEFAULT_KEY, true);
            SettingsStore.getInstance(MainActivityPlayer.this).setString("theme_id", "dark");
        }

        // EXO is stored as the player once. On a fresh install this runs before the
        // theme_auto_default block below, so that block finds EXO rather than SOFTWARE and keeps
        // it.
        if (!SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("default_decoder_set", false))
        {
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("default_decoder_set", true);
            SettingsStore.getInstance(MainActivityPlayer.this).setString("global_player", "EXO");
        }

        if (androidx.exifinterface.media.a.r())
            destroyCurrentAdView();

        // loadContent runs on every creation, so an activity recreation also counts toward the
        // interstitial cooldown.
        handleIntent(getIntent());
        loadContent();

        // All three version flags are read before any of them is written. v9 is stored as true at
        // once, but the block below still uses the value read earlier.
        boolean v200 = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("v200", false);

        boolean v9 = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("v9", false);
        boolean v11 = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("v1360", false);
        SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("v9", true);

        // The whole migration runs once, guarded by v1360. That flag is stored first, so an
        // exception partway through does not run the block again.
        if (!v11)
        {
            SettingsStore.requireInstance().setBoolean("v1360", true);


            // On an existing setup, a bouquet update is queued once, unless upd200, v200 or v6 is
            // already set, and the bouquet dialog is then shown. A new install only marks upd200,
            // so it never gets that update.
            if (alreadySetup)
            {
                if (!SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("upd200", false) && !v200 && !SettingsStore.requireInstance().getBoolean2("v6", false))
                {
                    SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("upd200", true);

                    TaskManager.getInstance(MainActivityPlayer.this).addTask(new BouquetDataChangedTask("Bouquet update", 3, false));
                }

                BouquetDialog bouquetDialog = new BouquetDialog(this);

                try
                {
                    bouquetDialog.createDialog(MainActivityPlayer.this, true).show();
                } catch (Exception err)
                {
                }
            } else
            {
                SettingsStore.requireInstance().setBoolean("upd200", true);
            }

            // The player hardware keys are removed only when none of v6, v75 or v80 is set, and v6
            // is then stored so this happens once.
            if (!SettingsStore.requireInstance().getBoolean2("v6", false) && !SettingsStore.requireInstance().getBoolean2("v75", false) && !SettingsStore.requireInstance().getBoolean2("v80", false))
            {
                AppHelper.log("Resetting hardware setting", false, false, false);
                SettingsStore.requireInstance().setBoolean("v6", true);
                SettingsStore.getInstance(MainActivityPlayer.this).remove("settings_hardware");
                SettingsStore.getInstance(MainActivityPlayer.this).remove("settings_deblocking");
                SettingsStore.getInstance(MainActivityPlayer.this).remove("settings_chroma");
                SettingsStore.getInstance(MainActivityPlayer.this).remove("resampler");
                SettingsStore.getInstance(MainActivityPlayer.this).remove(JoWod.bOHYjV);
                SettingsStore.getInstance(MainActivityPlayer.this).remove("audio_stretch");
            }

            // This second queue can follow the first one. Example: an existing install with
            // upd200, v200, v6 and v75 all unset queues one task above, stores v6, then queues a
            // second task here.
            if (!SettingsStore.requireInstance().getBoolean2("v75", false))
            {
                SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("v75", true);
                TaskManager.getInstance(MainActivityPlayer.this).addTask(new BouquetDataChangedTask("Bouquet update", 3, false));
            }


            // The buffer is forced to 1000, while each other key is rewritten with its own value
            // and so only gains a default when absent. Example: settings_chroma, just removed by
            // the reset above, becomes "2", while a stored "1" stays "1".
            if (!v9)
            {
                SettingsStore.getInstance(MainActivityPlayer.this).setString("settings_buffer", "1000");
                SettingsStore.getInstance(MainActivityPlayer.this).setString("m2hwnew", SettingsStore.getInstance(MainActivityPlayer.this).getString2("m2hwnew", "0"));
                SettingsStore.getInstance(MainActivityPlayer.this).setString("settings_chroma", SettingsStore.getInstance(MainActivityPlayer.this).getString2("settings_chroma", "2"));
                SettingsStore.getInstance(MainActivityPlayer.this).setString("settings_deblocking", SettingsStore.getInstance(MainActivityPlayer.this).getString2("settings_deblocking", "0"));
                SettingsStore.getInstance(MainActivityPlayer.this).setString("opengl", SettingsStore.getInstance(MainActivityPlayer.this).getString2("opengl", "-1"));
                SettingsStore.getInstance(MainActivityPlayer.this).setString(plmmCQFQJD.UGSPcHFtZ, SettingsStore.getInstance(MainActivityPlayer.this).getString2(plmmCQFQJD.UGSPcHFtZ, "2"));

            }
        }
        // "-1" selects the full sensor and "S" selects the user's rotation setting. Any other
        // value leaves the orientation the activity already has.
        String orientation = SettingsStore.getInstance(getApplicationContext()).getString2("orientation", "-1");

        if ("-1".equals(orientation))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        else if ("S".equals(orientation))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        // The date is compared as a dd.MM.yyyy string in the default time zone. The first start on
        // each calendar day logs and stores the day, and no update task is queued here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        String datestring = simpleDateFormat.format(new Date());
        String latestDate = SettingsStore.getInstance(getApplicationContext()).getString2("lastbouquetupdate", "");
        if (!datestring.equals(latestDate))
        {
            AppHelper.log("Daily bouquet update started", false, false, false);

            SettingsStore.getInstance(getApplicationContext()).setString("lastbouquetupdate", simpleDateFormat.format(new Date()));
        }

        String crashLog = SettingsStore.getInstance(getApplicationContext()).getString2("LAST_CRASH", "");
        if (crashLog.length() > 0)
        {
            showCrashReportDialog();
        }

        // Runs once, guarded by tvgNamesUpdated6. A BouquetReloadTask is queued on TaskManager2
        // for every stored playlist. A NumericTask is queued on TaskManager only for EPG sources
        // flagged primary, the flag set by the menu_primary action. Other sources are just logged.
        if (!SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("tvgNamesUpdated6", false))
        {
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("tvgNamesUpdated6", true);

            ArrayList<PlaylistSource> playlists = AppHelper.getInstance(MainActivityPlayer.this).database.loadLists(null);
            for (PlaylistSource playlist : playlists)
            {
                CommonUtils.logMessage(new StringBuilder("LIST: Updating "), playlist.label, false, false, false);
                TaskManager2.getInstance(MainActivityPlayer.this).addTask(new BouquetReloadTask("Channel update " + playlist.label, playlist.port, playlist.label));

            }

            ArrayList<SimpleChannel> epgSources = AppHelper.getInstance(MainActivityPlayer.this).database.getEpgSources();
            for (SimpleChannel channel : epgSources)
            {
                if (channel.isPrimary)
                {
                    AppHelper.log("EPG: Updating epg " + channel.altStreamRef + wOsZJ.uorxdya + channel.isPrimary, false, false, false);
                    // The second argument joins streamRef and altStreamRef with no separator
                    // between them.
                    TaskManager.getInstance(MainActivityPlayer.this).addTask(new NumericTask(channel.sortKey, channel.streamRef + channel.altStreamRef,
                            channel.altStreamRef, channel.note));
                } else
                {
                    AppHelper.log("EPG: Ignoring epg " + channel.altStreamRef + wOsZJ.uorxdya + channel.isPrimary, false, false, false);
                }
            }

        }

        // Runs once, guarded by piconsDeleted4. It empties the whole picons table, and a failure
        // to do so is ignored, then runs DispatchRunnable mode 24 on a new thread.
        if (!SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("piconsDeleted4", false))
        {
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("piconsDeleted4", true);

            // delete picons
            IptvDatabase piconDatabase = AppHelper.getInstance(null).database;
            try
            {
                piconDatabase.database.delete("picons", null, null);
            } catch (Exception err)
            {
            }

            DispatchRunnable deamon;
            deamon = new DispatchRunnable(MainActivityPlayer.this, 24);
            Thread backgroundThread = new Thread(deamon);
            backgroundThread.start();
        }

        // delete picons older than a week
        IptvDatabase iptvDatabase = AppHelper.getInstance(null).database;
        try
        {
            Calendar weekAgo = Calendar.getInstance();
            weekAgo.add(Calendar.DAY_OF_YEAR, -7);
            SQLiteDatabase sqlDatabase = iptvDatabase.database;
            Date time = weekAgo.getTime();
            sqlDatabase.delete("picons", "timestamp < '" + IptvDatabase.getZonedDateTimeFormat().format(time) + "'", null);
        } catch (Exception err)
        {
        }

        // Automatic profile switching is turned off on every start.
        if (SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("check_autoprofileswitch", false))
        {
            // disable auto profile switch
            SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("check_autoprofileswitch", false);
        }


        // Decides whether a missed data update should be retried, unless check_resumeupdate is
        // turned off. The default is on.
        boolean resumeUpdate = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("check_resumeupdate", true);

        if (resumeUpdate)
        {
            // Check if last update failed
            boolean failedLastUpdate = SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("lastUpdateFailed", false);

            String lastUpdate = SettingsStore.getInstance(MainActivityPlayer.this).getString2("last_autoupdate", null);
            String nextUpdate = SettingsStore.getInstance(MainActivityPlayer.this).getString2("next_autoupdate", null);

            AppHelper.log("Last update: " + lastUpdate + " Next update: " + nextUpdate, false, false, false);


            if (!failedLastUpdate && nextUpdate != null && nextUpdate.length() > 0 && lastUpdate != null && lastUpdate.length() > 0)
            {
                try
                {
                    Date nextUpdateDate = IptvDatabase.getZonedDateTimeFormat().parse(nextUpdate);
                    Date lastUpdateDate = IptvDatabase.getZonedDateTimeFormat().parse(lastUpdate);
                    Date currentDate = new Date();

                    // A scheduled run counts as missed when last < next < now. Example: last
                    // 08:00, next 10:00 and now 11:00 means a retry. A last update after the next
                    // one means the run happened. Text that cannot be parsed skips this check.
                    if (lastUpdateDate.before(nextUpdateDate) && nextUpdateDate.before(currentDate))
                    {
                        AppHelper.log("Skipped update. Retrying.", false, false, false);
                        failedLastUpdate = true;
                    }
                } catch (ParseException err)
                {
                    // Ignore
                }
            }

            // A stored failure, or no last update at all, schedules the alarm one minute from now
            // with request code 124. resumedUpdate is set first so the run can tell it was
            // resumed.
            if (failedLastUpdate || lastUpdate == null)
            {
                AppHelper.log("Last update failed. Trying again", false, false, false);
                Calendar today = Calendar.getInstance();
                today.add(Calendar.MINUTE, 1);

                SettingsStore.getInstance(MainActivityPlayer.this).setBoolean("resumedUpdate", true);
                AlarmManagerReceiver.scheduleAlarm(this, SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2("check_dataupdate", false), SettingsStore.getInstance(MainActivityPlayer.this).getString2("update_interval", "0"),
                        today.getTimeInMillis(), false, 124);
            }
        }

        // checkSetupMigration is consulted again here, after all the settings writes above.
        if (checkSetupMigration())
        {
            AdManager.getInstance().requestConsent(this, false, true);
        }

        // only for new installations
        if (!SettingsStore.requireInstance().getBoolean2("theme_auto_default", false))
        {
            SettingsStore.requireInstance().setBoolean("theme_auto_default", true);
            SettingsStore.getInstance(MainActivityPlayer.this).setString("theme_id_type", "dark");

            if (SettingsStore.getInstance(MainActivityPlayer.this).getInteger(-2, "textsize").intValue() == 0)
                SettingsStore.getInstance(MainActivityPlayer.this).setInt(1, "textsize");
            else if (SettingsStore.getInstance(MainActivityPlayer.this).getInteger(-2, "textsize").intValue() == 1)
                SettingsStore.getInstance(MainActivityPlayer.this).setInt(2, "textsize");

            if ("SOFTWARE".equals(SettingsStore.getInstance(MainActivityPlayer.this).getString2("global_player", "Internal")))
            {
                SettingsStore.getInstance(MainActivityPlayer.this).setString("global_player", "Internal");
                SettingsStore.getInstance(MainActivityPlayer.this).setString("settings_hardware", "3");
            }

        }

        // Runs once, guarded by v800. Any running BackgroundServicePlayer is stopped before it is
        // started again with UPDATE_EPG, so the service begins a fresh run.
        if (!SettingsStore.requireInstance().getBoolean2("v800", false))
        {
            SettingsStore.requireInstance().setBoolean("v800", true);

            Intent migrationService = new Intent(this, BackgroundServicePlayer.class);
            migrationService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            migrationService.putExtra("UPDATE_EPG", true);
            stopService(new Intent(this, BackgroundServicePlayer.class));
            startService(migrationService);
        }


        refreshContent();

        // A branded build, meaning a non-empty custom_app_title, is logged. It also gets the
        // license dialog until ONLINE_PURCHASE is stored.
        if (!SettingsStore.requireInstance().getString2("custom_app_title", "").isEmpty())
        {
            AppHelper.log("Branded app: " + SettingsStore.getInstance(MainActivityPlayer.this).getString2("custom_app_title", ""), false, false, false);
            if (!SettingsStore.requireInstance().getBoolean2("ONLINE_PURCHASE", false))
                showLicenseDialog();
        }

    }

    /**
     * The menu is chosen first by the current fragment type, then by currentTab. The common
     * adjustments after that apply to whatever was inflated. Tabs outside 0 to 6 inflate nothing,
     * yet true is still returned. Tab 5 alone gets no cast item.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        if (currentFragment != null && currentFragment instanceof BouquetFragment && (currentFragment.getCurrentEvent() != null))
        {
            getMenuInflater().inflate(R.menu.menu_epg, menu);
            EventListAdapter.updateMenu(BaseNavigationActivity.currentFragment, BaseNavigationActivity.currentFragment.getCurrentEvent(), menu, MainActivityPlayer.this, null);
            updateCastMenuItem(menu);
        } else if (currentFragment != null && currentFragment instanceof ServiceListFragment)
        {
            getMenuInflater().inflate(R.menu.menu_service_actions, menu);
        } else if (currentFragment != null && currentFragment instanceof DetailFragment && currentFragment.getCurrentEvent() != null)
        {
            getMenuInflater().inflate(R.menu.menu_epg, menu);
            EventListAdapter.updateMenu(BaseNavigationActivity.currentFragment, BaseNavigationActivity.currentFragment.getCurrentEvent(), menu, MainActivityPlayer.this, null);
            EpgListAdapter.updateMenuItems(BaseNavigationActivity.currentFragment.getCurrentEvent(), menu, MainActivityPlayer.this, BaseNavigationActivity.currentFragment.getEvents());
        } else
        {
            if (BaseNavigationActivity.currentTab == 0)
            {
                getMenuInflater().inflate(R.menu.menu_main, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 2)
            {
                getMenuInflater().inflate(R.menu.menu_timeline, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 3)
            {
                getMenuInflater().inflate(R.menu.menu_magazine, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 4)
            {
                getMenuInflater().inflate(R.menu.menu_main, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 6)
            {
                getMenuInflater().inflate(R.menu.menu_main, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 1)
            {
                getMenuInflater().inflate(R.menu.menu_single_page, menu);
                updateCastMenuItem(menu);
            } else if (BaseNavigationActivity.currentTab == 5)
            {
                getMenuInflater().inflate(R.menu.menu_channel, menu);
            }

        }

        // Each item is looked up first, because the inflated menu varies and missing items return
        // null.
        MenuItem item = menu.findItem(R.id.menu_error_log);
        if (item != null)
            item.setVisible(AppHelper.isLogCaptureEnabled());

        item = menu.findItem(R.id.menu_upgrade);
        if (item != null)
        {
            // The upgrade item shows only while a.r() is false. The restore item below is always
            // hidden.
            if (androidx.exifinterface.media.a.r())
            {
                item.setVisible(false);
            } else
            {
                item.setVisible(true);
            }
        }

        item = menu.findItem(R.id.menu_restore);
        if (item != null)
        {
            item.setVisible(false);
        }

        if (menu.findItem(R.id.menu_search) != null)
            configureSearchView((SearchView) menu.findItem(R.id.menu_search).getActionView());

        if (menu.findItem(R.id.menu_search2) != null)
            configureSearchView((SearchView) menu.findItem(R.id.menu_search2).getActionView());

        // Each stored key hides one specific item: for example menu_stream hides the show-confirm
        // item, and menu_trailer hides the trailer item. Unknown keys, and keys whose item is not
        // in the current menu, are ignored.
        Set<String> hiddenMenus = SettingsStore.requireInstance().getStringSet2("hidden_menus", new HashSet<>());

        if (!hiddenMenus.isEmpty())
        {
            for (String hiddenMenu : hiddenMenus)
            {
                MenuItem hidden = null;
                if ("menu_update_epg".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_update_epg);
                } else if ("menu_update_lists".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_update_lists);
                } else if (FlPFDGtVJpscNP.jfGwrt.equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_policy);
                } else if ("menu_about".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_about);
                } else if ("menu_trailer".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_epg_trailer);
                } else if ("menu_search".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_search);
                } else if ("menu_view_settings".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_view_settings);
                } else if ("menu_refresh".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_refresh);
                } else if ("menu_stream".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_epg_showconfirm);
                } else if ("menu_zap".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_zap);
                } else if ("menu_dataupdate".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_update_data);
                } else if ("menu_searchevent".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_search_event);
                } else if ("menu_calendar".equals(hiddenMenu))
                {
                    hidden = menu.findItem(R.id.menu_calendar);
                }
                if (hidden != null)
                    hidden.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public final void onDestroy()
    {
        // The banner ad is released before the base class tears the activity down.
        destroyCurrentAdView();

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // Only the action of the newly delivered intent is handled here.
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * Branches that return true consume the item. Search cancel, add bouquet, the two update
     * items, the two primary items, and policy when a.r() is true handle the item and then still
     * reach super.onOptionsItemSelected.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (R.id.menu_upgrade == item.getItemId())
        {
            PurchaseManager.getInstance(this).launchPurchase();
            return true;
        } else if (R.id.menu_restore == item.getItemId())
        {
            // Restoring purchases also queues a LicenseTask. The same stored flag is passed as
            // both of its last two arguments.
            PurchaseManager.getInstance(this).restorePurchases();
            TaskManager.getInstance(this).addTask(new LicenseTask(tUxbneNUlcsTAn.ARPXmLxYSLReLx, 3, "R_v1350", (AppHelper.getInstance(this).getVisibleServices()),
                    androidx.exifinterface.media.a.r(), SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false),
                    SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false)));
            return true;
        } else if (R.id.menu_policy == item.getItemId())
        {
            if (!androidx.exifinterface.media.a.r())
            {
                AdManager.getInstance().requestConsent(this, true, true);
                return true;
            }
        } else if (item.getItemId() == R.id.menu_search_cancel)
        {

            // After the fragment is reset and navigation goes back, invalidateOptionsMenu rebuilds
            // the menu for whichever fragment is now current.
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setTitle(null);
                getActiveFragment().resetState();
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            handleBackNavigation();
            invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.menu_search_cancel2)
        {

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setTitle(null);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        } else if (item.getItemId() == R.id.menu_add_bouquet && getActiveFragment() instanceof ChannelEditorFragment)
        {
            ChannelEditorFragment fragment = ((ChannelEditorFragment) getActiveFragment());

            // The sheet and the editor fragment reference each other: the fragment keeps the
            // sheet, and the sheet calls back into the fragment.
            BouquetSelectionSheet sheet = new BouquetSelectionSheet();
            fragment.bouquetSheet = sheet;
            sheet.callback = fragment;
            // The sheet reports to the editor fragment with event CHANNELEDITOR_BOUQUET_SELECTED
            // and starts with selection -1.
            sheet.selectionEvent = "CHANNELEDITOR_BOUQUET_SELECTED";
            sheet.initialSelection = -1;
            fragment.bouquetSheet.show(DreamFragment.activity.getSupportFragmentManager(), fragment.bouquetSheet.getTag());
        } else if (item.getItemId() == R.id.menu_update_epg)
        {
            // The running service is stopped first, so the new start carries UPDATE_EPG into a
            // fresh run. UPDATE_BOUQUETS below follows the same pattern.
            Intent backgroundIntent = new Intent(MainActivityPlayer.this, BackgroundServicePlayer.class);
            backgroundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backgroundIntent.putExtra("UPDATE_EPG", true);
            stopService(new Intent(MainActivityPlayer.this, BackgroundServicePlayer.class));
            AppHelper.getInstance(this).startServiceCompat(MainActivityPlayer.this, backgroundIntent);
        } else if (item.getItemId() == R.id.menu_update_lists)
        {
            Intent backgroundIntent = new Intent(MainActivityPlayer.this, BackgroundServicePlayer.class);
            backgroundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backgroundIntent.putExtra("UPDATE_BOUQUETS", true);
            stopService(new Intent(MainActivityPlayer.this, BackgroundServicePlayer.class));
            AppHelper.getInstance(this).startServiceCompat(MainActivityPlayer.this, backgroundIntent);
        } else if (R.id.menu_epg_recedit == item.getItemId())
        {
            // Editing needs exactly one selected item in an EpgListFragment. The fragment is reset
            // and the EPG list refreshed in every case.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null && events.size() == 1 && getActiveFragment() instanceof EpgListFragment)
            {
                ChannelItem event = events.get(0);
                AppHelper.getInstance(MainActivityPlayer.this).runInBackground(event, "EDIT_EPG_LIST");
            }
            getActiveFragment().resetState();
            AppHelper.getInstance(MainActivityPlayer.this).runInBackground(null, "REFRESH_EPG_LIST");
            return true;

        } else if (R.id.menu_add_fav_action == item.getItemId() || R.id.item_favorite == item.getItemId())
        {
            // One AddFavoriteJob is queued per selected item, with a running index of 0, 1, 2 and
            // so on. The StartupTask refresh is queued after them on the same TaskManager2.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null)
            {
                int cnt = 0;
                for (ChannelItem event : events)
                {
                    TaskManager2.getInstance(this).addTask(new AddFavoriteJob("Add fav " + event.getTitle(), event.getTitle(),
                            event.getRef(), event.genre, true, -1, cnt));
                    cnt++;
                }

                TaskManager2.getInstance(this).addTask(new StartupTask("Refresh favs", 4));

                getActiveFragment().resetState();
            }
            getActiveFragment().resetState();
            return true;

        } else if (R.id.menu_remove_fav_action == item.getItemId() || R.id.item_unfavorite == item.getItemId())
        {
            // One SourceTask per selected item removes it, and a single favourites refresh is
            // queued after all of them.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null)
            {
                for (ChannelItem event : events)
                {
                    TaskManager2.getInstance(this).addTask(new SourceTask("Remove fav " + event.getTitle(), event.getTitle(),
                            event.getRef(), true));
                }

                TaskManager2.getInstance(this).addTask(new StartupTask("Refresh favs", 4));

                getActiveFragment().resetState();
            }
            getActiveFragment().resetState();
            return true;
        } else if (R.id.menu_primary == item.getItemId())
        {
            // Needs exactly one selection in an EpgListFragment. Every stored EPG source whose
            // Integer sortKey equals the selection's key is flagged primary, then the full list is
            // written back. Example: a selection with key 12 flags every row with key 12.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null && events.size() == 1 && getActiveFragment() instanceof EpgListFragment)
            {
                ArrayList<SimpleChannel> records = AppHelper.getInstance(MainActivityPlayer.this).database.getEpgSources();
                for (SimpleChannel channel : records)
                {
                    if (channel.sortKey.equals(((SimpleChannel) events.get(0)).sortKey))
                        channel.isPrimary = true;
                }
                AppHelper.getInstance(MainActivityPlayer.this).database.replaceEpgSources(records);
            }
            getActiveFragment().resetState();
            AppHelper.getInstance(MainActivityPlayer.this).runInBackground(null, "REFRESH_EPG_LIST");
        } else if (R.id.menu_primary_disable == item.getItemId())
        {
            // The same as menu_primary, but it clears the primary flag, so onCreate's one-time
            // reload no longer queues that source.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null && events.size() == 1 && getActiveFragment() instanceof EpgListFragment)
            {
                ArrayList<SimpleChannel> records = AppHelper.getInstance(MainActivityPlayer.this).database.getEpgSources();
                for (SimpleChannel channel : records)
                {
                    if (channel.sortKey.equals(((SimpleChannel) events.get(0)).sortKey))
                        channel.isPrimary = false;
                }
                AppHelper.getInstance(MainActivityPlayer.this).database.replaceEpgSources(records);
            }
            getActiveFragment().resetState();
            AppHelper.getInstance(MainActivityPlayer.this).runInBackground(null, "REFRESH_EPG_LIST");
        } else if (R.id.menu_epg_delete == item.getItemId())
        {
            // Each selected EPG list item is removed in its own transaction. Every iptv_epg row
            // whose epg_id equals that item's sortKey is deleted.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null && events.size() > 0 && getActiveFragment() instanceof EpgListFragment)
            {

                for (ChannelItem event : events)
                {
                    IptvDatabase database = AppHelper.getInstance(MainActivityPlayer.this).database;
                    Integer epgId = ((SimpleChannel) event).sortKey;
                    database.database.beginTransactionNonExclusive();
                    database.database.delete("iptv_epg", "epg_id = " + epgId, null);
                    database.database.setTransactionSuccessful();
                    database.database.endTransaction();
                }
            }
            getActiveFragment().resetState();
            AppHelper.getInstance(MainActivityPlayer.this).runInBackground(null, "REFRESH_EPG_LIST");
            return true;
        } else if (R.id.menu_channel_delete == item.getItemId())
        {
            // Works only in a BouquetListFragment, where the selected items are cast to
            // ServiceItem and removed by title and reference.
            List<? extends ChannelItem> events = getActiveFragment().getEvents();
            if (getActiveFragment() != null && events != null && events.size() > 0 && getActiveFragment() instanceof BouquetListFragment)
            {
                for (ChannelItem event : events)
                {
                    TaskManager2.getInstance(this).addTask(new SourceTask("Remove fav " + ((ServiceItem) event).serviceTitle,
                            ((ServiceItem) event).serviceTitle, ((ServiceItem) event).getRef(), true));
                }


                TaskManager2.getInstance(this).addTask(new StartupTask("Refresh favs", 4));
            }
            getActiveFragment().resetState();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume()
    {

        // The base class resumes first, and then the sale action of the current intent is checked.
        super.onResume();

        if (getIntent() != null && "INTENT_SALE".equals(getIntent().getAction()))
        {
            openPremiumStore();
        }

        if (!androidx.exifinterface.media.a.r())
            PurchaseManager.getInstance(this);

        // A stored IPTV_LIST_STARTED id other than -1 marks a playlist that was never saved.
        // Example: 7 calls removeList(7), then the marker goes back to -1 so the removal happens
        // once.
        if (SettingsStore.getInstance(MainActivityPlayer.this).getInt2(-1, "IPTV_LIST_STARTED") != -1)
        {
            AppHelper.log("Deleting unsaved list with id " + SettingsStore.getInstance(MainActivityPlayer.this).getInt2(-1, "IPTV_LIST_STARTED"), false, false, false);
            AppHelper.getInstance(MainActivityPlayer.this).database.removeList(SettingsStore.getInstance(MainActivityPlayer.this).getInt2(-1, "IPTV_LIST_STARTED"));
            SettingsStore.getInstance(MainActivityPlayer.this).setInt(-1, "IPTV_LIST_STARTED");
        }

    }

    /**
     * Indices 7 to 9 and 16 to 18 are drawer actions rather than fragments. navigateToFragment
     * handles them without changing startTab, and getMenuIdForTab gives 16 to 18 no menu id (0).
     */
    private static final int TAB_SETTINGS = 7;
    private static final int TAB_FEEDBACK = 8;
    private static final int TAB_FORUM = 9;
    private static final int TAB_SETTINGS2 = 16;
    private static final int TAB_FEEDBACK2 = 17;
    private static final int TAB_FORUM2 = 18;

    /**
     * Action indices open an activity or a browser and return null. Any other index records the
     * previous tab in lastMenuIndex, checks its drawer item and clears the static reload flags of
     * the fragment classes. It then shows the tab, or with clearHistory only resets currentTab and
     * currentFragment and returns null.
     */
    @Override
    public final DreamFragment navigateToFragment(int index, boolean refreshIcons, boolean clearHistory)
    {
        DreamFragment fragment = null;

        if (index == TAB_SETTINGS)
        {
            Intent settingsIntent = new Intent(MainActivityPlayer.this, PlayerSettingsActivity.class);
            startActivity(settingsIntent);
            drawerLayout.closeDrawers();
        } else if (index == TAB_FEEDBACK)
        {
            try
            {
                openWebsite();
            } catch (Exception err)
            {
            }
            drawerLayout.closeDrawers();
        } else if (index == TAB_FORUM)
        {
            try
            {
                String url = this.getResources().getString(R.string.mnuUrlForum);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception err)
            {
            }
            drawerLayout.closeDrawers();
        } else if (index == TAB_SETTINGS2)
        {
            Intent settingsIntent = new Intent(MainActivityPlayer.this, PlayerSettingsActivity.class);
            startActivity(settingsIntent);
            drawerLayout.closeDrawers();
        } else if (index == TAB_FEEDBACK2)
        {
            openWebsite();
            drawerLayout.closeDrawers();
        } else if (index == TAB_FORUM2)
        {
            try
            {
                // The partners URL is used unless proActive is set, in which case the forum URL
                // replaces it.
                String url = this.getResources().getString(R.string.mnuUrlPartners);
                if (AppHelper.getInstance(this).proActive)
                    url = this.getResources().getString(R.string.mnuUrlForum);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception err)
            {
            }
            drawerLayout.closeDrawers();
        } else
        {
            lastMenuIndex = startTab;
            startTab = index;
            navigationView.setCheckedItem(getMenuIdForTab(index));
            // The static flags are cleared before navigateToTab runs, so the target fragment
            // starts without leftover reload or edit state.
            EpgNowFragment.reloadOnCreate = false;
            EpgNowFragment.restoreBouquet = false;
            EpgTimelineFragment.pendingReload = false;
            EpgMagazineFragment.startMagazineDetailView = false;
            SearchFragment.suppressRestore = false;
            TimerEditFragment.conflictChecked = false;
            ChannelList.autoTimerPending = false;
            EpgSingleFragment.reloadPending = false;
            SearchEditorFragment.editing = false;

            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.closeDrawers();

            if (!clearHistory)
            {
                fragment = navigateToTab(startTab, refreshIcons);
            } else
            {
                currentTab = startTab;
                currentFragment = null;
                if (getSearchFragment() != null)
                    popSearchFragment();

                invalidateOptionsMenu();
            }
        }
        return fragment;
    }

    /**
     * The base class handles the event first. Events that may arrive off the main thread reach the
     * UI through runOnUiThread or background posts. CONSENT_ACCEPTED and RECREATE_ACTIVITY take no
     * further action here.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);

        if ("BUY_COMPLETE".equals(event.getPropertyName()))
        {
            this.runOnUiThread(new PremiumDialogTask(this));
        } else if ("LICENSED_VERSION".equals(event.getPropertyName()))
        {
            if (!androidx.exifinterface.media.a.r())
            {
                // Runs only while a.r() is false. The device id is stored as the purchase token,
                // and RESTART_ACTIVITY is posted last so the new state is already stored when the
                // activity restarts.
                SettingsStore.requireInstance().setBoolean("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", true);
                SettingsStore.requireInstance().setString("PURCHASE_TOKEN", AppHelper.getInstance(this).getDeviceId(this));

                SettingsStore.requireInstance().setBoolean("onlinePurchase", true);

                AppHelper.getTypeOrDefault()
                        .runInBackground((Object) null, "RESTART_ACTIVITY");
            }
        } else if ("PURCHASE_CANCELLED".equals(event.getPropertyName()))
        {
            AppHelper.getInstance(this).showDataDialog(this, AdManager.getInstance().isConsentRequired());
        } else if ("PURCHASE_REQUESTED".equals(event.getPropertyName()))
        {
            PurchaseManager.getInstance(this).launchPurchase();
        } else if ("CONSENT_ACCEPTED".equals(event.getPropertyName()))
        {
        } else if ("SET_ALARM".equals(event.getPropertyName()))
        {
            // The event's new value must be a Long holding the alarm time. The alarm uses request
            // code 125 and AlarmReceiverPlayer.
            AlarmManagerReceiver.setAlarm(this, SettingsStore.getInstance(MainActivityPlayer.this).getBoolean2(WbDQA.FIsRRLEGxXnL, false),
                    SettingsStore.getInstance(MainActivityPlayer.this).getString2("update_interval", "0"), (Long) event.getNewValue(),
                    false, 125, AlarmReceiverPlayer.class);

        } else if ("RECREATE_ACTIVITY".equals(event.getPropertyName()))
        {
        }
    }

    @Override
    public final String getHomeFragmentName()
    {
        // Tabs 0 to 6 each map to one fragment class name, with 5 the channel editor and 6 the EPG
        // list. Other indices give null. This must match getTabIndexForFragment, getMenuIdForTab
        // and getFragmentTag.
        if (BaseNavigationActivity.currentTab == 0)
            return BouquetFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 1)
            return EpgSingleFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 2)
            return EpgTimelineFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 3)
            return EpgMagazineFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 4)
            return BouquetListFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 6)
            return EpgListFragment.class.getName();
        else if (BaseNavigationActivity.currentTab == 5)
            return ChannelEditorFragment.class.getName();
        else
            return null;
    }

    @Override
    public final int getMenuIdForTab(int tabIndex)
    {
        // Indices 0 to 9 have drawer ids and everything else gives 0. Example: 6 gives
        // nav_epglist, the same tab that getFragmentTag calls EPG.
        switch (tabIndex)
        {
            case 0:
                return R.id.nav_home;
            case 1:
                return R.id.nav_single;
            case 2:
                return R.id.nav_timeline;
            case 3:
                return R.id.nav_magazine;
            case 4:
                return R.id.nav_bouquetlist;
            case 5:
                return R.id.nav_channeleditor;
            case 6:
                return R.id.nav_epglist;
            case 7:
                return R.id.nav_settings;
            case 8:
                return R.id.nav_feedback;
            case 9:
                return R.id.nav_forum;
            default:
                return 0;
        }
    }

    @Override
    public final int getTabIndexForFragment(String fragmentName)
    {
        // The reverse of getHomeFragmentName. Unknown names, including null, give -1.
        if (BouquetFragment.class.getName().equals(fragmentName))
            return 0;
        else if (EpgSingleFragment.class.getName().equals(fragmentName))
            return 1;
        else if (EpgTimelineFragment.class.getName().equals(fragmentName))
            return 2;
        else if (EpgMagazineFragment.class.getName().equals(fragmentName))
            return 3;
        else if (BouquetListFragment.class.getName().equals(fragmentName))
            return 4;
        else if (EpgListFragment.class.getName().equals(fragmentName))
            return 6;
        else if (ChannelEditorFragment.class.getName().equals(fragmentName))
            return 5;
        else
            return -1;
    }

    @Override
    public final String getFragmentTag()
    {
        // Tags let destroyCurrentAdView and other lookups find the fragment of the current tab.
        // Example: tab 4 uses FAVORITE. Tabs outside 0 to 6 give null.
        if (BaseNavigationActivity.currentTab == 0)
            return "STREAM";
        else if (BaseNavigationActivity.currentTab == 1)
            return "SINGLE";
        else if (BaseNavigationActivity.currentTab == 2)
            return "TIMELINE";
        else if (BaseNavigationActivity.currentTab == 3)
            return "MAGAZINE";
        else if (BaseNavigationActivity.currentTab == 4)
            return "FAVORITE";
        else if (BaseNavigationActivity.currentTab == 6)
            return "EPG";
        else if (BaseNavigationActivity.currentTab == 5)
            return "CHANNELEDITOR";
        else
            return null;
    }

}
