/*
 * Binds EPG event rows from a database cursor and manages their selection and contextual action
 * bar. Subclasses supply `queryCursor` and `createHolder`. The lookup methods open a fresh cursor
 * on each call, read rows through `readItem`, link each found event to its neighbours, and close
 * the cursor. `toggleSelection` and `refresh` fill `selectedEvents`, start an action mode with the
 * shared callback and pass the selection to the static `updateMenu`, which sets the visibility of
 * each entry. `handleMenuItem` sends a chosen entry to the fragment, and `resetSelection` clears
 * the selection state. The bind helpers set picons, timer status icons, timer buttons and row
 * backgrounds from settings read once in the constructor.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import app.iptv.model.BaseChannelSource;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;

import app.epg.AppHelper;
import app.autotimer.AutoTimer;
import app.autotimer2.TimerItem;
import app.bouquet.ServiceCursorAdapter;
import app.database.IptvDatabase;
import app.detail.DetailFragment;
import app.dialog.CopyFileDialog;
import app.dialog.MoveItemDialogItem;
import app.epg.ui.ChannelListAdapter;
import app.epg4.AutoTimerAdapter;
import app.epg4.SearchEventAdapter;
import app.epg4.EpgSearchAdapter;
import app.epg4.SearchResultsFragment;
import com.bumptech.glide.util.Preconditions;
import app.imaging.PiconTransform;
import app.logging.CommonUtils;
import app.tasks.StandbyCheckTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import epg.single.EpgSingleAdapter;
import ui.epg.EpgNowAdapter;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Created without a cursor. List rows come from whatever cursor is later given to
 * `SimpleCursorAdapter`, while the `ListController` lookups run their own query per call and never
 * touch that cursor.
 */
public abstract class EventListAdapter extends SimpleCursorAdapter implements ListController {
    /**
     * Static, so every adapter instance shares it. `refresh` sets it when it selects all rows in
     * multi-select mode, and `resetSelection` clears it.
     */
    public static boolean inContextMode;
    /**
     * Static: the last row view that `toggleSelection` highlighted, shared across all adapters.
     */
    public static View selectedView;
    public final Context context;
    /**
     * Pager that owns the title label. `getTitleView` looks the label up by `titleViewId` and
     * returns null when this pager is null.
     */
    public final EpgPagerAdapter eventProvider;
    /**
     * Fragment that receives single-EPG, swipe-refresh and bouquet calls. Every use below checks
     * it for null first.
     */
    public final DreamFragment listController;
    public final int colorDefault;
    public final int colorSelected;
    /**
     * True when `getScreenSizeInch` reports 7.0 or more for the activity's screen.
     */
    public final boolean isOsVersionAtLeast7;
    public final Activity activity;
    /**
     * Declared as `View` but cast to `ListView` in `getListView`, `resetSelection` and
     * `handlePicon`. It must therefore be a `ListView` or null.
     */
    public final View listView;
    /**
     * Multi-select list. `getSelectedItems` returns this same list object, so additions made
     * there, or by callers, land here.
     */
    public final ArrayList<ChannelItem> selectedEvents = new ArrayList<ChannelItem>();
    public final boolean usePicons;
    public final boolean showMovies;
    /**
     * Contextual action bar started on the activity. `toggleSelection` sets it to null when the
     * last multi-selected item is removed, and `resetSelection` finishes it.
     */
    public ActionMode actionMode;
    public final boolean useWideIcons;
    /**
     * Rows given the focus background. `resetSelection` clears their backgrounds in multi-select
     * mode and always empties the list.
     */
    public final ArrayList<View> selectedViews = new ArrayList<View>();
    /**
     * The single selected event. `getSelectedItems` also adds it as the sole entry when
     * `selectedEvents` is empty.
     */
    public ChannelItem selectedEvent = null;
    /**
     * Background load that `reload` cancels with interruption.
     */
    public AsyncTask loadTask;
    /**
     * One callback per adapter, reused every time an action mode is started.
     */
    public final EpgActionModeCallback actionModeCallback = new EpgActionModeCallback(this);
    public final int titleViewId;
    /**
     * Filter text passed to the single-EPG view in `handlePicon` and returned by `getFilterText`.
     * It starts empty.
     */
    public String searchText = "";
    /**
     * Picon background mode from settings, default 0. In `bindPicon`, value 2 switches the picon
     * text and title to `textColor`.
     */
    public final int piconBackground;
    public final int textColor;
    /**
     * 20dp added to each picon or text-button width that `bindPicon` sets.
     */
    public final int iconPadding;
    /**
     * 10dp bottom padding under the picon and text button when a title or number is shown.
     */
    public final int padding;

    public EventListAdapter(Context context, int layout, String[] from, int[] to, Activity activity, DreamFragment fragment, View listView, EpgPagerAdapter epgPager, int titleViewId) {
        // A null cursor with flags 0 means `SimpleCursorAdapter` starts with no rows and registers
        // no content observer. Rows appear only after a cursor is swapped in.
        super(context, layout, null, from, to, 0);

        this.activity = activity;

        this.context = context;
        listController = fragment;
        this.listView = listView;
        this.titleViewId = titleViewId;

        this.eventProvider = epgPager;

        // All settings here are read once per adapter. A later change takes effect only for
        // adapters created afterwards.
        usePicons = SettingsStore.requireInstance().getBoolean2("check_usepicons", true);
        showMovies = SettingsStore.getInstance(context).getBoolean2("check_show_movie", true);

        piconBackground = SettingsStore.getInstance(context).getInteger(0, "picon_background");
        // Theme attributes are resolved through the activity, so the colours follow its current
        // theme.
        colorSelected = AppHelper.getInstance(activity).getColor2(R.attr.selectionColor);
        colorDefault = AppHelper.getInstance(activity).getColor2(R.attr.defaultBackground);

        // Captured once. The local-picon branch of `bindPicon` asks `useLargePicons` again on
        // every bind, while the text-button branch uses this field.
        useWideIcons = AppHelper.getInstance(activity).useLargePicons();
        AppHelper.getInstance(activity).getColor2(R.attr.textTypeface);
        textColor = AppHelper.getInstance(activity).getColor2(R.attr.primaryTextColor);
        iconPadding = AppHelper.dpToPx(20);
        AppHelper.getTypeOrDefault();

        isOsVersionAtLeast7 = AppHelper.getScreenSizeInch(activity) >= 7.0;
        padding = AppHelper.dpToPx(10); // 10dp

    }

    /**
     * Static so any holder can reuse it. `dataHolder` is only tested with `instanceof` to tailor
     * entries, `linkedItem` is the event the menu acts on, and a null `selectedItems` counts as a
     * single selection. `toggleSelection` and `refresh` call it with the action mode's menu.
     */
    public static void updateMenu(Object dataHolder, ChannelItem linkedItem, Menu menu, Context context, ArrayList<ChannelItem> selectedItems) {

        // A list with exactly one item still counts as a single selection.
        final boolean isMultiSelect = selectedItems != null && selectedItems.size() > 1;

        // all selected events have a timer?
        boolean canSet = true;
        // any selected event has a timer?
        boolean isSet = false;

        // `canSet` stays true only when every selected item has a current timer, and `isSet`
        // becomes true when at least one does. Example: three items with timers on two gives
        // `canSet` false and `isSet` true. For a single selection they keep their defaults, true
        // and false.
        if (isMultiSelect) {
            for (final ChannelItem m : selectedItems) {
                if (AppHelper.getInstance(context).findCurrentTimer(m) != null) {
                    isSet = true;
                } else {
                    canSet = false;
                }
            }
        }

        // Checked after the timer scan, so a null menu or event still costs those lookups but
        // changes nothing.
        if (menu == null || linkedItem == null) {
            return;
        }

        // IDs of entries hidden in settings. When the setting is absent the set is empty and
        // nothing is hidden by it.
        final Set<String> disabledMenus = SettingsStore.requireInstance().getStringSet2("hidden_menus", new HashSet<String>());
        // A hidden item is also treated as a stream-type event by the play and stream block below.
        final boolean isHidden = linkedItem.hidden;

        // `findItem` returns null for entries missing from the inflated menu. That is why every
        // `setVisible` below is guarded by a null check.
        final MenuItem selectAllMenu = menu.findItem(R.id.menu_refresh);

        final MenuItem menuPlay = menu.findItem(R.id.menu_play);
        final MenuItem menuStream = menu.findItem(R.id.menuStream);
        final MenuItem menuRecord = menu.findItem(R.id.menuRecord);
        final MenuItem menuShareStream = menu.findItem(R.id.menuShareStream);
        final MenuItem menuFavorites = menu.findItem(R.id.menuFavorite);
        final MenuItem menuAddTimer = menu.findItem(R.id.menuTimer);
        final MenuItem menuEditTimer = menu.findItem(R.id.menuEditTimer);
        final MenuItem menuDisableTimer = menu.findItem(R.id.menuDisableTimer);
        final MenuItem menu2Stop = menu.findItem(R.id.menuStop);
        final MenuItem menu2Start = menu.findItem(R.id.menuStart);
        final MenuItem menu2Now = menu.findItem(R.id.menuNowNext);
        final MenuItem menuDetails = menu.findItem(R.id.menuDetails);
        final MenuItem menuCancel = menu.findItem(R.id.menuCancelTimer);
        final MenuItem menuFTP = menu.findItem(R.id.menuVhs);
        final MenuItem menuFtpUpload = menu.findItem(R.id.menuFTPUpload);
        final MenuItem menuFtpDownload = menu.findItem(R.id.menuFTPDownload);
        final MenuItem menuShare = menu.findItem(R.id.menuShare);
        final MenuItem menuImdb = menu.findItem(R.id.menuImdb);
        final MenuItem menuTrailer = menu.findItem(R.id.menuTrailer);
        final MenuItem menuServices = menu.findItem(R.id.menuServices);
        final MenuItem menuSort = menu.findItem(R.id.menu_sort);
        final MenuItem menuChromecast = menu.findItem(R.id.menuChromeCast);
        final MenuItem menuDevice = menu.findItem(R.id.menuDevice);
        final MenuItem menuAutoTimer = menu.findItem(R.id.menuAutoTimer);
        final MenuItem menuEditAutoTimer = menu.findItem(R.id.menuEditAutoTimer);
        final MenuItem menuCopyMovie = menu.findItem(R.id.menuCopyMovie);
        final MenuItem menuMoveMovie = menu.findItem(R.id.menuMoveMovie);
        final MenuItem menuDeleteMovie = menu.findItem(R.id.menuDeleteMovie);
        final MenuItem menuClose = menu.findItem(R.id.menuClose);
        final MenuItem menuAbout = menu.findItem(R.id.menuAbout);
        final MenuItem menuSearch = menu.findItem(R.id.menu_search);
        final MenuItem menuFilter = menu.findItem(R.id.menu_filter);
        final MenuItem menuSearchWeb = menu.findItem(R.id.menu_searchweb);
        final MenuItem menuAddFavorites = menu.findItem(R.id.menu_add_favorites);
        final MenuItem menuAddStartMarker = menu.findItem(R.id.menu_add_start_marker);
        final MenuItem menuAddEndMarker = menu.findItem(R.id.menu_add_end_marker);
        final MenuItem menuAddLink = menu.findItem(R.id.menu_add_link);
        final MenuItem menuPopup = menu.findItem(R.id.menu_more);
        menu.findItem(R.id.menu_more_legacy);
        final MenuItem menuStreamTo = menu.findItem(R.id.menuStreamTo);
        final MenuItem menuDeviceDirect = menu.findItem(R.id.menuDeviceDirect);
        final MenuItem menuRemote = menu.findItem(R.id.menuRemoteStream);
        final MenuItem menuPin = menu.findItem(R.id.menu_pin_event);

        // When the settings profile is flagged dirty, most entries that start, stop, record,
        // stream or change timers are hidden.
        boolean isProfileDirty = SettingsStore.getInstance(context).profileDirty;
        boolean streamingDisabled = SettingsStore.getInstance(context).getBoolean2("streaming_disabled", false);

        if (menu2Now != null) {
            menu2Now.setVisible(dataHolder instanceof EpgNowAdapter && !isMultiSelect);
        }

        // First pass by event state: an ended event shows neither entry, a recording shows only
        // stop, and anything else shows only start. The timer block below sets start again, so its
        // final visibility depends on whether a current timer exists.
        if (menu2Start != null && menu2Stop != null) {
            if (linkedItem.hasEnded()) {
                menu2Start.setVisible(false);
                menu2Stop.setVisible(false);
            } else if (linkedItem.isRecording()) {
                menu2Start.setVisible(false);
                menu2Stop.setVisible(!isProfileDirty);
            } else {
                menu2Start.setVisible(!isProfileDirty);
                menu2Stop.setVisible(false);
            }
        }

        if (selectAllMenu != null) {
            selectAllMenu.setVisible(!disabledMenus.contains("menu_refresh"));
        }

        if (menuDeviceDirect != null) {
            // Hidden in multi-select and whenever `isAnyBuild` reports true.
            menuDeviceDirect.setVisible(!isMultiSelect && !AppHelper.getInstance(context).isAnyBuild());
        }

        if (menuRemote != null) {
            menuRemote.setVisible(!streamingDisabled && !isProfileDirty && !isMultiSelect);
        }

        if (menuPin != null) {
            menuPin.setVisible(!isMultiSelect);
        }

        if (menuSearchWeb != null) {
            menuSearchWeb.setVisible(!isMultiSelect && !isHidden && !disabledMenus.contains("menu_searchweb"));
        }

        if (menuFilter != null) {
            menuFilter.setVisible(!isMultiSelect);
        }

        if (menuRecord != null) {
            menuRecord.setVisible(!isProfileDirty && !isMultiSelect);
        }

        if (menuCopyMovie != null) {
            menuCopyMovie.setVisible(!isProfileDirty && !isMultiSelect);
        }

        if (menuMoveMovie != null) {
            menuMoveMovie.setVisible(!isProfileDirty && !isMultiSelect);
        }

        if (menuDeleteMovie != null) {
            // Delete is the one movie entry shown only when several items are selected. Copy and
            // move are shown only for a single one.
            menuDeleteMovie.setVisible(!isProfileDirty && isMultiSelect);
        }

        if (menuAddTimer != null) {
            menuAddTimer.setVisible(!isProfileDirty && !isMultiSelect);
        }

        if (menuShareStream != null) {
            menuShareStream.setVisible(!isProfileDirty && !streamingDisabled && !isMultiSelect);
        }

        if (menuFavorites != null) {
            menuFavorites.setVisible(!isProfileDirty);
        }

        if (menuClose != null) {
            menuClose.setVisible(!isMultiSelect);
        }

        if (menuSearch != null) {
            // Only a `SearchResultsFragment` holder shows search, whatever the selection.
            menuSearch.setVisible(dataHolder instanceof SearchResultsFragment);
        }

        if (menuAbout != null) {
            menuAbout.setVisible(!isMultiSelect && !disabledMenus.contains("menu_about"));
        }

        if (menuAddFavorites != null) {
            menuAddFavorites.setVisible(!isMultiSelect && !isHidden);
        }

        if (menuAddStartMarker != null) {
            // Both marker entries are always hidden by this method.
            menuAddStartMarker.setVisible(false);
        }

        if (menuAddEndMarker != null) {
            menuAddEndMarker.setVisible(false);
        }

        if (menuAddLink != null) {
            // Shown only for an `AutoTimer` whose link is positive.
            menuAddLink.setVisible(linkedItem instanceof AutoTimer && ((AutoTimer) linkedItem).link > 0);
        }

        // Branch on whether the acted-on event has a current timer.
        if (AppHelper.getInstance(context).findCurrentTimer(linkedItem) != null) {
            if (menuDisableTimer != null) {
                TimerItem timer = AppHelper.getInstance(context).findCurrentTimer(linkedItem);
                // For a finished timer the dirty-profile flag does not hide the disable entry. It
                // still needs a running or future event and, in multi-select, a timer on every
                // item.
                if (timer != null && timer.finished) {
                    menuDisableTimer.setVisible(!linkedItem.hasEnded() && canSet);
                } else {
                    menuDisableTimer.setVisible(!isProfileDirty && !linkedItem.hasEnded() && canSet);
                }
            }
            if (menuCancel != null) {
                menuCancel.setVisible(!isProfileDirty && !linkedItem.hasEnded() && !isMultiSelect && !isHidden);
            }
            if (menu2Start != null) {
                // Overrides the start visibility chosen by event state above. Start needs a clean
                // profile, an event that has not ended, and timers on every selected item.
                menu2Start.setVisible(!isProfileDirty && !linkedItem.hasEnded() && canSet);
            }

            if (menuEditTimer != null) {
                menuEditTimer.setVisible(false);
            }

        } else {
            if (menuDisableTimer != null) {
                // With no timer, disable is shown only while the event is recording.
                if (linkedItem.isRecording()) {
                    menuDisableTimer.setVisible(true);
                } else {
                    menuDisableTimer.setVisible(false);
                }
            }
            if (menu2Start != null) {
                menu2Start.setVisible(false);
            }

            if (menuCancel != null) {
                menuCancel.setVisible(false);
            }

            if (menuEditTimer != null) {
                // Expired means the end time lies before the server date. A null end time never
                // counts as expired.
                boolean expired = linkedItem.endTime != null && linkedItem.endTime.before(AppHelper.getServerDate());
                // Since `&&` binds tighter than `||`, this reads as: not recording, not expired,
                // not hidden, and either a single selection or a multi-select in one of the five
                // listed holder types where no selected item has a timer.
                menuEditTimer.setVisible(!linkedItem.isRecording() && !expired && !isHidden && (!isMultiSelect || dataHolder instanceof EpgSearchAdapter && !isSet ||
                        dataHolder instanceof AutoTimerAdapter && !isSet || dataHolder instanceof SearchEventAdapter && !isSet ||
                        dataHolder instanceof EpgSingleAdapter && !isSet || dataHolder instanceof EpgNowAdapter && !isSet));
            }
        }

        if (menuAutoTimer != null) {
            // Also requires the auto-timer setting, which defaults to on.
            menuAutoTimer.setVisible(!isMultiSelect && !isProfileDirty && !isHidden &&
                    SettingsStore.requireInstance().getBoolean2("check_autotimer", true));
        }

        if (menuEditAutoTimer != null) {
            menuEditAutoTimer.setVisible(!isMultiSelect && !isHidden);
        }

        if (menuShare != null) {
            menuShare.setVisible(!isMultiSelect && !isHidden && !disabledMenus.contains("menu_share"));
        }

        if (menuImdb != null) {
            menuImdb.setVisible(!isMultiSelect && !isHidden && !disabledMenus.contains("menu_imdb"));
        }

        if (menuTrailer != null) {
            menuTrailer.setVisible(!isMultiSelect && !isHidden && !disabledMenus.contains("menu_trailer"));
        }

        if (menuServices != null) {
            menuServices.setVisible(!isMultiSelect && !isHidden);
        }

        if (menuSort != null) {
            menuSort.setVisible(!isMultiSelect && !isHidden);
        }

        if (menuDetails != null) {
            menuDetails.setVisible(!isMultiSelect && !(dataHolder instanceof DetailFragment) && !isHidden);
        }

        if (menuPopup != null) {
            menuPopup.setVisible(!isMultiSelect);
        }

        if (menuPlay != null && menuStream != null) {
            // event is running?
            final Date now = AppHelper.getServerDate();
            // Running means strictly after the start and strictly before the end. At exactly the
            // start instant the event is not yet running.
            boolean isRunning = (linkedItem.startTime != null) && (linkedItem.endTime != null) && (now.after(linkedItem.startTime) && now.before(linkedItem.endTime));

            boolean isStreamType = (isHidden);

            // play event if
            //  a) it is currently running or
            //  b) we have a streaming type event

            if ((isRunning || isStreamType) && !AppHelper.getInstance(context).isLegacyDevice() && !AppHelper.isDebug) {
                menuPlay.setVisible(!isProfileDirty && !isMultiSelect);
                menuStream.setVisible(!streamingDisabled && !isProfileDirty && !isMultiSelect && !disabledMenus.contains("menu_stream"));
            } else {
                menuPlay.setVisible(false);
                menuStream.setVisible(false);
            }
        }

        // The FTP setting defaults to enabled. All three FTP entries also need a clean profile.
        boolean ftpDisabled = SettingsStore.getInstance(context).getBoolean2("ftp_disabled", false);

        if (menuFTP != null) {
            menuFTP.setVisible(!ftpDisabled && !isProfileDirty);
        }

        if (menuFtpUpload != null) {
            menuFtpUpload.setVisible(!ftpDisabled && !isProfileDirty);
        }

        if (menuFtpDownload != null) {
            menuFtpDownload.setVisible(!ftpDisabled && !isProfileDirty);
        }

        if (menuChromecast != null) {
            menuChromecast.setVisible(!isProfileDirty);
        }

        if (menuDevice != null) {
            // The device entry is shown only in TV host mode.
            if (AppHelper.getInstance(context).isTvHostMode()) {
                menuDevice.setVisible(true);
            } else {
                menuDevice.setVisible(false);
            }
        }

        if (menuStreamTo != null) {
            // Hides the generated device entries with IDs 4000, 4001 and so on, stopping at the
            // first missing ID. It then returns, which skips the rebuild below.
            if (isProfileDirty || isMultiSelect || disabledMenus.contains("menu_streamto")) {
                menuStreamTo.setVisible(false);
                // hide the device entries added before
                for (int i = 0; menu.findItem(4000 + i) != null; i++) {
                    menu.findItem(4000 + i).setVisible(false);
                }
                return;
            }
            if (!disabledMenus.contains("menu_streamto")) {
                // Device names are semicolon-separated. An empty setting splits to a single blank
                // name, which shows the generic entry. Example: "Den;Office" gives two names, so
                // entries 4000 and 4001 are rebuilt and the generic entry is hidden.
                String[] installedDevices = SettingsStore.requireInstance().getString2("DEVICES_INSTALLED_NAMES", "").split(";");
                if (installedDevices == null || installedDevices.length == 0 || (installedDevices.length == 1 && installedDevices[0].trim().length() == 0)) {
                    menuStreamTo.setVisible(true);
                } else {
                    menuStreamTo.setVisible(false);
                    for (int i = 0; i < installedDevices.length; i++) {
                        // Removing the ID before adding it keeps repeated calls from stacking
                        // duplicate entries. The label is the `StreamToDevice` string with its
                        // fixed device phrase replaced by the installed name.
                        menu.removeItem(4000 + i);
                        menu.add(0, 4000 + i, 0, context.getString(R.string.StreamToDevice).replace("Android TV", installedDevices[i])).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
            }
        }

    }

    /**
     * Runs the entries of the event action menu that updateMenu fills, with the fragment's own
     * actions on its current event: play zaps to the channel, stream and remote stream start the stream check,
     * record and edit timer open the timer editor for a new timer, autotimer opens the autotimer
     * editor with the event's title, details opens the detail view, services the channel's EPG,
     * IMDb and trailer their searches, share and web search hand the event's title on, download,
     * move and copy take the recordings to the download or to a folder picked in the tree. Returns
     * false for any other entry, which is then left to the activity's options handler.
     */
    public static boolean handleMenuItem(DreamFragment fragment, MenuItem item, View listView, String filter) {
        // Returns false so the caller's own handler can still process the item.
        if (fragment == null || item == null) {
            return false;
        }
        // May be null. Entries that need an event then fail their condition and reach the final
        // `else`, which returns false.
        final ChannelItem event = fragment.getCurrentEvent();
        final int id = item.getItemId();
        if (id == R.id.menu_play) {
            fragment.zapToChannel();
        } else if (id == R.id.menuStream || id == R.id.menuRemoteStream) {
            fragment.addToFavorites();
        } else if ((id == R.id.menuRecord || id == R.id.menuEditTimer) && event != null) {
            // Record and edit timer both open the same editor with the flag set to true for the
            // current event.
            fragment.showTimerEditor(DreamFragment.activity, true, event);
        } else if (id == R.id.menuAutoTimer && event != null) {
            // A fresh `AutoTimer` uses the event name as both its name and its query.
            AutoTimer timer = new AutoTimer();
            timer.setName(event.getName());
            timer.setQuery(event.getName());
            fragment.showAutoTimerEditor(DreamFragment.activity, timer, true, true);
        } else if (id == R.id.menuDetails && event != null) {
            fragment.showDetailEpgView(DreamFragment.activity, event, listView, filter, false);
        } else if (id == R.id.menuServices) {
            fragment.showSingleEpgDefault();
        } else if (id == R.id.menuImdb) {
            fragment.openImdb();
        } else if (id == R.id.menuTrailer || id == R.id.menu_epg_trailer) {
            fragment.openYoutubeTrailer();
        } else if (id == R.id.menuShare && event != null) {
            // The event name becomes the subject and chooser title. The text is the name, a
            // newline, then the display title.
            DreamFragment.activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, event.getName()).putExtra(Intent.EXTRA_TEXT, event.getName() + "\n" + event.getDisplayTitle()), event.getName()));
        } else if (id == R.id.menu_searchweb && event != null) {
            DreamFragment.activity.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, event.getName()));
        } else if (id == R.id.menuFTPDownload) {
            DreamFragment.activity.downloadMovie(fragment);
        } else if (id == R.id.menuMoveMovie) {
            MoveItemDialogItem dialog = new MoveItemDialogItem();
            // The dialog gets its own `ArrayList` copy of the fragment's events, so later changes
            // to the fragment's list do not alter the list the dialog holds.
            dialog.setItems(new ArrayList<ChannelItem>(fragment.getEvents()));
            dialog.show(DreamFragment.activity.getFragmentManager(), "fragment_move_dialog");
        } else if (id == R.id.menuCopyMovie) {
            CopyFileDialog dialog = new CopyFileDialog();
            dialog.setRecordings(new ArrayList<ChannelItem>(fragment.getEvents()));
            dialog.show(DreamFragment.activity.getFragmentManager(), "fragment_copy_dialog");
        } else {
            return false;
        }
        return true;
    }

    /**
     * The base version returns null, so a deselected row loses its background unless a subclass
     * supplies one.
     */
    public Drawable getSelectedBackground(ChannelItem m) {
        return null;
    }

    /**
     * Null when no pager was given. Otherwise returns the pager's label registered under
     * `titleViewId`.
     */
    public final TextView getTitleView() {
        if (this.eventProvider != null) {
            return this.eventProvider.getLabel(titleViewId);
        }

        return null;
    }

    public abstract Cursor queryCursor();

    /**
     * `convertView` must not be null. The holder is created once per row view and cached in its
     * tag. Any non-null tag is cast to `RowHolder`, so another object stored in the tag would fail
     * the cast.
     */
    public final RowHolder holderFor(Cursor cursor, View convertView) {
        RowHolder holder;
        if (convertView.getTag() == null) {
            holder = createHolder(cursor, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * `currentEvent` is passed to `findService` as the service reference. Nothing happens when no
     * service matches.
     */
    public final void handlePicon(ChannelItem m, String currentEvent, boolean isLong) {

        String clickMode = "";

        if (isLong) {
            // A long click defaults to mode "2" and a short click to mode "1". Mode 1 opens the
            // single EPG, 2 queues a zap task, 3 starts a stream check, and any other value does
            // nothing.
            clickMode = SettingsStore.getInstance(activity).getString2("picon_long_click", "2");
        } else {
            clickMode = SettingsStore.getInstance(activity).getString2("picon_short_click", "1");
        }

        if ("1".equals(clickMode)) {
            // Click = Show EPG

            ServiceItem s = AppHelper.getInstance(context).findService(null,
                    currentEvent);
            if (s != null) {
                Bouquet bouquet = null;

                if (listController != null) {
                    bouquet = listController.getCurrentBouquet();
                }

                // Keeps the fragment's current bouquet when it contains the service. Otherwise it
                // searches for a bouquet that does, which may also be null.
                if (bouquet == null || !bouquet.containsService(s)) {
                    bouquet = AppHelper.getInstance(context).findBouquetForService(s);
                }

                if (listController != null)
                    listController.showSingleEpgView(activity, bouquet, s, (ListView) listView, searchText);
            }

        } else if ("2".equals(clickMode)) {
            // Click = Zap

            ServiceItem s = AppHelper.getInstance(context).findService(null,
                    currentEvent);
            if (s != null) {
                // The task is labelled with the service title and given type 2 before it is queued
                // on the task manager.
                StandbyCheckTask check = new StandbyCheckTask("Zap to " + s.serviceTitle, 2, s);
                TaskManager.getInstance(activity).addTask(check);
            }
        } else if ("3".equals(clickMode)) {
            // Click = Remote stream
            ServiceItem s = AppHelper.getInstance(context).findService(null,
                    currentEvent);
            if (s != null) {
                AppHelper.getInstance(activity).startStreamCheck(s, activity);
            }

        }
    }

    /**
     * True only for `ServiceCursorAdapter` subclasses. All other adapters select one event at a
     * time.
     */
    public boolean isMultiSelect() {
        return this instanceof ServiceCursorAdapter;
    }

    /**
     * Returns true on every path. Swipe refresh is turned off while a selection exists, and
     * `resetSelection` turns it back on through `updateSwipeRefresh`.
     */
    public boolean toggleSelection(View view, final ChannelItem m) {

        if (listController != null) {
            listController.setSwipeRefreshEnabled(false);
        }

        if (isMultiSelect()) {
            AppHelper.getInstance(activity).runInBackground(m, "EVENT_SELECTED");

            // select clicked item only if it was not already selected
            ChannelItem toRemove = null;
            // `getSelectedItems` may first add `selectedEvent` to `selectedEvents`, so an earlier
            // single selection joins the list being searched. Items match by `matchesChannel`, not
            // by `equals`.
            for (ChannelItem mm : (ArrayList<ChannelItem>) getSelectedItems()) {
                if (mm.matchesChannel(m)) {
                    toRemove = mm;
                    break;
                }
            }

            if (toRemove != null) {
                if (selectedEvents.indexOf(toRemove) >= 0) {
                    // If event is already selected then unselect it
                    selectedEvents.remove(toRemove);
                }
                // The row drops the focus drawable and takes whatever `getSelectedBackground`
                // supplies, which is null in the base class.
                view.setBackgroundDrawable(getSelectedBackground(m));

                // Removing the last item finishes the action mode and returns before the title and
                // menu are updated.
                if (selectedEvents.size() == 0) {
                    if (actionMode != null)
                        actionMode.finish();
                    actionMode = null;
                    return true;
                }

                // With items left, the first remaining one becomes the single selected event.
                toRemove = selectedEvents.get(0);
                selectedEvent = toRemove;

            } else {
                // If event is not selected, add it to a selected list
                selectedEvent = m;
                selectedEvents.add(m);
                AppHelper.log("Showing contextual actionbar for event: " + m.getName() + " and view " + view.getId() + " and list " + toString(), false, false, false);
                view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.iptv_focus));
                EventListAdapter.selectedView = view;
                selectedViews.add(view);

                // Only the first added item starts the action mode. Later toggles just update its
                // title and menu.
                if (actionMode == null && activity instanceof BaseNavigationActivity) {
                    actionMode = ((BaseNavigationActivity) activity).startSupportActionMode(actionModeCallback);
                }
            }

            final String selectedSToken = activity.getResources().getString(R.string.selected);
            if (actionMode != null) {
                // Example: three selected items give a title of "3 " followed by the localised
                // selected string.
                actionMode.setTitle(String.valueOf(selectedEvents
                        .size() + " " + selectedSToken));
            }

            updateMenu(this, m, actionMode != null ? actionMode.getMenu() : null, context, selectedEvents);

            return true;

        } else {

            // In single mode every tap finishes the old action mode and starts a new one.
            // `selectedEvents` is left unchanged here.
            if (actionMode != null) {
                actionMode.finish();
            }

            selectedEvent = m;
            AppHelper.getInstance(activity).runInBackground(m, "EVENT_SELECTED");
            AppHelper.log("Showing contextual actionbar for event: " + m.getName() + " and view " + view.getId() + " and list " + toString(), false, false, false);
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.iptv_focus));
            view.setActivated(true);
            selectedView = view;
            selectedViews.add(view);

            if (activity instanceof BaseNavigationActivity) {
                actionMode = ((BaseNavigationActivity) activity).startSupportActionMode(actionModeCallback);
            }

            updateMenu(this, m, actionMode != null ? actionMode.getMenu() : null, context, selectedEvents);

            return true;
        }

    }

    /**
     * No-op for a null button. Otherwise the button is shown with the timer icon and an
     * `EpgClickListener` in mode 2, or set to `GONE`.
     */
    public final void setupTimerButton(final ChannelItem m, ImageButton timerButton, boolean showTimer) {
        if (timerButton == null) {
            return;
        }

        if (showTimer) {
            timerButton.setVisibility(View.VISIBLE);
            timerButton.setImageDrawable(AppHelper.getInstance(context).getDrawableResource(R.attr.icon_timer));
            timerButton.setOnClickListener(new EpgClickListener(this, m, 2));
        } else {
            timerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the picon cell of a row and returns false only when there is neither a picon nor a
     * text button to show. The picon is sized from `type` through
     * `PagedEventAdapter.pictureWidth`, plus `iconPadding`.
     */
    public final boolean bindPicon(String ref, String title, ImageButton piconContainer, Button piconTitle, final int position, boolean handleClick, final ChannelItem m, TextView titleContainer, boolean showNumbers, boolean showTitle, int type, boolean force, boolean startLoad) {

        // The second width is the small variant, used when large or wide picons are enabled.
        int picWidth = PagedEventAdapter.pictureWidth(type, false, force);
        int picWidthSmall = PagedEventAdapter.pictureWidth(type, true, force);
        String usedRef = ref;

        // sorted by bouquet: resolve the service reference from the title
        if (ref != null && ref.contains("FROM BOUQUET")) {
            // For rows grouped by bouquet, the reference is looked up by treating the title as an
            // EPG id.
            usedRef = AppHelper.getInstance(context).findServiceRefByEpgId(title);
        }

        if (titleContainer != null) {
            // With neither a title nor a number, the title is hidden and the picon and text button
            // lose their bottom padding.
            if (!showTitle && !showNumbers) {
                titleContainer.setVisibility(View.GONE); // Hide text
                piconContainer.setPadding(0, 0, 0, 0);
                if (piconTitle != null) {
                    piconTitle.setPadding(0, 0, 0, 0);
                }
            } else {
                if (showNumbers && showTitle) {
                    // `position` is zero-based. Example: position 4 with title "News" shows "5 -
                    // News", and a null item or title leaves only "5 - ".
                    titleContainer.setText(position + 1 + " - " + (m != null && m.getTitle() != null ? m.getTitle() : ""));
                } else if (showTitle) {
                    titleContainer.setText(m != null && m.getTitle() != null ? m.getTitle() : "");
                } else {
                    titleContainer.setText("" + (position + 1));
                }

                titleContainer.setVisibility(View.VISIBLE);
                piconContainer.setPadding(0, 0, 0, padding); // 10dp
                if (piconTitle != null) {
                    piconTitle.setPadding(0, 0, 0, padding); // 10dp
                }
            }
        }

        // Three cases in order: picons enabled with no local picon but a service cover image, then
        // an existing local picon, then the text-button fallback. `findService` runs twice in the
        // first condition.
        if (usePicons && !AppHelper.getInstance(context).hasPicon(usedRef) && AppHelper.getInstance(context).findService(null, usedRef) != null && AppHelper.getInstance(context).findService(null, usedRef).cover != null) {
            // No local picon, but the service has a cover image
            if (!startLoad) {
                // When `startLoad` is false a placeholder drawable is shown and no Glide load
                // starts.
                piconContainer.setImageDrawable(activity.getResources().getDrawable(R.drawable.buttonbackground_live));
                piconContainer.setVisibility(View.VISIBLE);
                if (piconTitle != null) {
                    piconTitle.setVisibility(View.GONE);
                }
            } else {
                if (piconTitle != null) {
                    piconTitle.setVisibility(View.GONE);
                }
                piconContainer.setVisibility(View.VISIBLE);
                // Glide needs a non-null context to start a load. This check fails fast with that
                // message otherwise.
                Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                com.bumptech.glide.Glide.with(context)
                        .load(AppHelper.getInstance(context).findService(null, usedRef).cover).transform(new PiconTransform(0))
                        .listener(new ProgramItemHolder(this, usedRef, piconTitle, piconContainer, picWidthSmall, picWidth, handleClick, m, title, titleContainer)).into(piconContainer);
            }
        } else if (usePicons && AppHelper.getInstance(context).hasPicon(usedRef)) {

            // The second flag is true only when this adapter is a `ChannelListAdapter`.
            piconContainer.setImageBitmap(AppHelper.getInstance(context).getPiconBitmap(usedRef, this instanceof ChannelListAdapter, false));

            if (piconTitle != null) {
                piconTitle.setVisibility(View.GONE);
            }
            piconContainer.setVisibility(View.VISIBLE);
            if (handleClick) {
                // On a local picon a click uses mode 0 and a long click mode 1. The text button
                // below uses the reverse.
                piconContainer.setOnClickListener(new ProgramClickListener(this, usedRef, m, 0));
                piconContainer.setOnLongClickListener(new EpgLongClickListener(this, usedRef, m, 1));
            }

            // Picon background mode 2 switches the title to the primary text colour.
            if (titleContainer != null && piconBackground == 2) {
                titleContainer.setTextColor(textColor);
            }

            // Setup view
            if (AppHelper.getInstance(context).useLargePicons()) {
                piconContainer.getLayoutParams().width = picWidthSmall + iconPadding;
                if (titleContainer != null) {
                    titleContainer.getLayoutParams().width = picWidthSmall + iconPadding;
                }
            } else {
                piconContainer.getLayoutParams().width = picWidth + iconPadding;
                if (titleContainer != null) {
                    titleContainer.getLayoutParams().width = picWidth + iconPadding;
                }
            }
        } else {

            // Without a text button the picon view stays visible and is sized, and the method
            // returns false. This is the only path that does.
            if (piconTitle == null) {
                piconContainer.setVisibility(View.VISIBLE);

                if (useWideIcons) {
                    piconContainer.getLayoutParams().width = picWidthSmall + iconPadding;
                } else {
                    piconContainer.getLayoutParams().width = picWidth + iconPadding;
                }
                return false;
            }

            // Text button instead of a picon
            piconContainer.setVisibility(View.GONE);

            // The text button is resized only when picons are enabled. Otherwise it keeps its
            // layout width.
            if (usePicons) {
                if (useWideIcons) {
                    piconTitle.getLayoutParams().width = picWidthSmall + iconPadding;
                } else {
                    piconTitle.getLayoutParams().width = picWidth + iconPadding;
                }
            }

            // Text support
            if (piconBackground == 2) {
                piconTitle.setTextColor(textColor); // Primary text
            }

            piconTitle.setVisibility(View.VISIBLE);

            if (titleContainer != null && piconBackground == 2) {
                titleContainer.setTextColor(textColor);
            }

            if (titleContainer != null) {
                // In text-button mode the name is on the button, so the title container shows only
                // the one-based number or stays empty.
                if (showNumbers) {
                    titleContainer.setText("" + (position + 1));
                } else {
                    titleContainer.setText("");
                }
            }

            piconTitle.setText(title);

            if (handleClick) {
                piconTitle.setOnClickListener(new ProgramClickListener(this, usedRef, m, 1));
                piconTitle.setOnLongClickListener(new EpgLongClickListener(this, usedRef, m, 0));
            }
        }

        return true;
    }

    /**
     * Returns true whenever the event has a current timer and false when it has none or the icon
     * is null. The checks run in order: finished timer, inactive timer, event running now, offset
     * flag, scheduled. The first match wins.
     */
    public final boolean bindStatusIcon(ImageButton statusIcon, ChannelItem m) {
        if (statusIcon != null) {
            final TimerItem timer = AppHelper.getInstance(context).findCurrentTimer(m);

            if (timer != null) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setOnClickListener(new EpgClickListener(this, m, 1));
                if (timer.finished) {
                    statusIcon.setImageDrawable(AppHelper.getInstance(context).getDrawableResource(R.attr.icon_finished));
                    return true;
                }

                if (timer.durationA == 1) { // Inactive
                    statusIcon.setImageDrawable(AppHelper.getInstance(context).getDrawableResource(R.attr.icon_disabled));
                    return true;
                }

                final Date now = AppHelper.getServerDate();

                // While the event is running by server time, only the recording colour filter is
                // applied. The drawable is not replaced.
                if (m.startTime != null && m.startTime.getTime() < now.getTime() && m.endTime != null && m.endTime.getTime() > now.getTime()) { // Active
                    statusIcon.setColorFilter(AppHelper.getInstance(context).getColor2(R.attr.recordingCurrentColor));
                    return true;
                }

                // An offset timer shows the offset icon. Any other pending timer gets the
                // scheduled icon with the event colour filter.
                if (timer.offsetAfter == 1) {
                    statusIcon.setImageDrawable(AppHelper.getInstance(context).getDrawableResource(R.attr.icon_offset));

                } else {
                    statusIcon.setImageDrawable(AppHelper.getInstance(context).getDrawableResource(R.attr.icon_scheduled));
                    statusIcon.setColorFilter(AppHelper.getInstance(context).getColor2(R.attr.recordingEventColor));
                }
                return true;
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }

        return false;
    }


    /**
     * Rows are recycled, so every bind sets the background explicitly, either focused or the
     * unselected one from `getSelectedBackground`.
     */
    public final void updateSelectionBackground(View convertView, ChannelItem m) {
        // Support multiselect
        if (isMultiSelect()) {
            boolean found = false;
            // Calls `getSelectedItems`, which can add `selectedEvent` to the list. Matching uses
            // `matchesChannel`, as in `toggleSelection`.
            for (final ChannelItem item : (ArrayList<ChannelItem>) getSelectedItems()) {
                if (item.matchesChannel(m)) {
                    found = true;
                }
            }

            // Selected -> selected color
            if (found) {
                convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.iptv_focus));
            } else {
                convertView.setBackgroundDrawable(getSelectedBackground(m));
            }

        } else {
            // In single mode only the event equal to `selectedEvent` is highlighted.
            if (m.equals(selectedEvent)) {
                convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.iptv_focus));
            } else {
                convertView.setBackgroundDrawable(getSelectedBackground(m));
            }
        }

    }

    /**
     * Finishes any action mode and clears every selection field. Multi-select rows lose their
     * backgrounds, swipe refresh is re-evaluated, and the shared context-mode flag drops.
     */
    @Override
    public void resetSelection() {

        if (actionMode != null) {
            actionMode.finish();
        }

        selectedEvent = null;
        selectedEvents.clear();

        // Clear highlighted rows in multi-select mode
        if (isMultiSelect()) {
            for (View v : selectedViews) {
                v.setBackgroundDrawable(null);
            }
        }

        selectedViews.clear();

        // With a list view the fragment decides whether swipe refresh is on. Without one it stays
        // off.
        if (listController != null) {
            ListView list = (ListView) listView;
            if (list != null) {
                listController.updateSwipeRefresh(list);
            } else {
                listController.setSwipeRefreshEnabled(false);
            }
        }

        if (EventListAdapter.inContextMode) {
            EventListAdapter.inContextMode = false;
        }
    }

    @Override
    public final void setMultiSelect(boolean multiSelect) {
        // Not implemented
    }

    /**
     * Despite its name, it finds the row whose start equals the given item's start in milliseconds
     * and returns that row with its neighbours linked. It returns null when no row matches or the
     * holder is not a `BaseChannelSource`.
     */
    @Override
    public final ChannelItem getPreviousItem(ChannelItem item) {
        final Cursor cursor = queryCursor();
        RowHolder holder = createHolder(cursor, null);
        if (holder instanceof BaseChannelSource) {
            ChannelItem previous;
            try {
                cursor.moveToFirst();

                int startIndex = cursor.getColumnIndexOrThrow("start");

                while (!cursor.isAfterLast()) {
                    // `parseStart` throws on an empty or null start value. That aborts the whole
                    // scan through the catch below, and the method returns null.
                    Date start = parseStart(cursor.getString(startIndex));

                    if (start != null && start.getTime() == item.getStartMillis()) {
                        previous = readItem(cursor, holder);
                        //set related items
                        linkAdjacentEvents(cursor, previous, (BaseChannelSource) holder);
                        return previous;
                    }

                    cursor.moveToNext();
                }

                return null;
            } catch (ParseException e) {

            } finally {
                // The cursor is closed on every path, including a match and a parse failure.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same scan pattern, matching `index` against each row's channel number. A null index returns
     * null without scanning.
     */
    @Override
    public final ChannelItem getItemAt(Integer index) {
        ChannelItem event;

        final Cursor cursor = queryCursor();
        RowHolder holder = createHolder(cursor, null);
        if (holder instanceof BaseChannelSource && index != null) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    event = readItem(cursor, holder);
                    if (index.equals(event.channelNumber)) {
                        //set related items
                        linkAdjacentEvents(cursor, event, (BaseChannelSource) holder);
                        return event;
                    }
                    cursor.moveToNext();
                }

                return null;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void setCurrentPage(int position) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getQuery() {
        return "";
    }

    /**
     * Any exception from the cursor-backed lookup is logged and the position reports id 0.
     */
    @Override
    public final long getItemId(int position) {
        try {
            return super.getItemId(position);
        } catch (Exception e) {
            AppHelper.logException("Cursoradapter getItemId() " + this.getClass().toString(), e);
        }
        return 0;
    }

    @Override
    public final View getListView() {
        return (ListView) listView;
    }

    /**
     * On an exception while binding, the error is logged and the recycled view, possibly null, is
     * returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            return super.getView(position, convertView, parent);
        } catch (Exception e) {
            AppHelper.logException("Cursoradapter getView " + this.getClass().toString(), e);
            return convertView;
        }
    }

    @Override
    public String getTag() {
        return "";
    }

    /**
     * Acts only in multi-select mode. It replaces the selection with every row of the adapter's
     * cursor, then starts or updates the action mode.
     */
    @Override
    public final void refresh() {

        if (isMultiSelect()) {
            inContextMode = true;

            if (listController != null) {
                listController.setSwipeRefreshEnabled(false);
            }

            ChannelItem m = null;
            Cursor cursor = getCursor();
            cursor.moveToFirst();

            // Add all events to new selection
            RowHolder holder = createHolder(cursor, null);

            selectedEvents.clear();

            while (!cursor.isAfterLast()) {
                // After the loop `m` holds the last row read. An empty cursor leaves `m` null, and
                // `updateMenu` then returns without touching the menu.
                m = readItem(cursor, holder);
                selectedEvents.add(m);
                cursor.moveToNext();
            }

            if (actionMode == null && activity instanceof BaseNavigationActivity) {
                actionMode = ((BaseNavigationActivity) activity).startSupportActionMode(actionModeCallback);
            }

            final String selectedSToken = activity.getResources().getString(R.string.selected);
            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(selectedEvents
                        .size() + " " + selectedSToken));
            }

            updateMenu(this, m, actionMode != null ? actionMode.getMenu() : null, context, selectedEvents);
        }
    }

    /**
     * Finds the first row whose `computeHash` equals `index`, then keeps reading forward while the
     * previously read row still matches the found event's ref. It returns null when no row
     * matches, the index is null, or the holder is not a `BaseChannelSource`.
     */
    @Override
    public final ChannelItem getItem(Integer index) {

        ChannelItem event;

        final Cursor cursor = queryCursor();
        RowHolder holder = createHolder(cursor, null);
        if (holder instanceof BaseChannelSource && index != null) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    event = readItem(cursor, holder);
                    if (event.computeHash() == index) {
                        // skip following rows that belong to the same event
                        cursor.moveToNext();
                        ChannelItem current = event;
                        // Each pass reads the current row and advances. The loop ends after
                        // reading the first row whose ref differs from the found event, or at the
                        // end of the cursor, and that last read row is returned.
                        while (!cursor.isAfterLast() && current.matchesRef(event)) {
                            current = readItem(cursor, holder);
                            cursor.moveToNext();
                        }
                        //set related items
                        linkAdjacentEvents(cursor, current, (BaseChannelSource) holder);
                        return current;
                    }
                    cursor.moveToNext();
                }

                return null;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Mirror of `getItem` that walks backwards from the matching row, reading rows while the
     * previously read one still matches the found event's ref, until it reaches the row before the
     * first.
     */
    @Override
    public final ChannelItem findItem(Integer index) {
        ChannelItem event;

        final Cursor cursor = queryCursor();
        RowHolder holder = createHolder(cursor, null);
        if (holder instanceof BaseChannelSource && index != null) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    event = readItem(cursor, holder);
                    if (event.computeHash() == index) {
                        // skip preceding rows that belong to the same event
                        cursor.moveToPrevious();
                        ChannelItem current = event;
                        while (!cursor.isBeforeFirst() && current.matchesRef(event)) {
                            current = readItem(cursor, holder);
                            cursor.moveToPrevious();
                        }
                        //set related items
                        linkAdjacentEvents(cursor, current, (BaseChannelSource) holder);
                        return current;
                    }
                    cursor.moveToNext();
                }

                return null;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Cancels a running load with interruption and closes the adapter's current cursor. Any
     * exception during either step is swallowed.
     */
    @Override
    public final void reload() {
        try {
            if (loadTask != null && !loadTask.isCancelled()) {
                this.getClass().toString();
                loadTask.cancel(true);
            }

            if (getCursor() != null && !getCursor().isClosed()) {
                getCursor().close();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void setQuery(String query) {
        // Not relevant
    }

    @Override
    public void setPageSize(int range) {
        // Not relevant
    }

    @Override
    public final ChannelItem getSelectedItem() {
        return selectedEvent;
    }

    @Override
    public final String getFilterText() {
        return searchText;
    }

    @Override
    public final void removeItemAt(int position) {
        // The base `setCurrentPage` is empty, so removal has an effect only when a subclass
        // overrides it.
        setCurrentPage(position);
    }

    /**
     * Returns the live `selectedEvents` list, not a copy. When that list is empty and a single
     * event is selected, the event is added to it first. A later call therefore sees a one-item
     * list even after single selection.
     */
    @Override
    public final List getSelectedItems() {
        final ArrayList<ChannelItem> items = selectedEvents;
        if (items.size() == 0 && selectedEvent != null) {
            items.add(selectedEvent);
        }
        return items;
    }

    @Override
    public final void clearCache() {

    }

    /**
     * Only records the item as the single selection. The multi-select list is left untouched.
     */
    @Override
    public final void addItem(ChannelItem item) {
        selectedEvent = item;
    }

    @Override
    public final RowHolder parseRow(Cursor cursor) {
        // Builds a holder for the cursor without a row view, as the lookups above do.
        return createHolder(cursor, null);
    }

    public abstract RowHolder createHolder(final Cursor cursor, final View row);

    /**
     * Expects the cursor on the row of `main`. Example: with `main` at row 3 of 5, row 4 becomes
     * `linkedItem` and row 2 becomes `alternate`. At the last row the step forward passes the end,
     * so no next event is set and the two steps back still land on the row before it. At row 0 the
     * cursor ends before the first row, so no previous event is set.
     */
    public final void linkAdjacentEvents(final Cursor cursor, final ChannelItem main, final BaseChannelSource source) {

        cursor.moveToNext();
        if (!cursor.isAfterLast()) {
            main.linkedItem = readItem(cursor, source); //next event
        }
        cursor.moveToPrevious();
        cursor.moveToPrevious();
        if (!cursor.isBeforeFirst()) {
            main.alternate = readItem(cursor, source);//previous event
        }

    }

    public int getLayoutId() {
        return R.layout.program_row_detail;
    }

    /**
     * Parses with the pattern of `IptvDatabase`'s zoned date-time format. A null or empty text
     * throws a `ParseException` at offset 0 instead of returning null.
     */
    public final Date parseStart(final String text) throws ParseException {
        if (text != null && text.length() > 0) {
            return CommonUtils.parseDate(text, IptvDatabase.getZonedDateTimeFormat().getPattern());
        }

        throw new ParseException("Null value", 0);
    }
}
