/*
 * Dispatches popup menu clicks for four menus, chosen by mode, finding the clicked entry by
 * comparing its title with items. Mode 0 is the receiver menu of a BaseNavigationActivity, mode 1
 * switches a DreamFragment's page, mode 2 sets a movie filter from AutoTimerName entries, and any
 * other mode sets or clears the player's sleep timer on a VideoActivity. The type that owner and
 * items must have follows from mode, and the casts fail on a mismatch.
 */
package app.ui5;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.media3.exoplayer.hls.playlist.strings.HlsPlaylistStrings;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.iptv.model.AutoTimerName;
import app.tasks.ChangePowerTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.R;

import java.util.Calendar;
import java.util.Timer;

public final class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final int mode;
    public final Object owner;
    public final Object[] items;

    public OptionsMenuListener(final Activity activity, final Object[] items, final int mode) {
        this.mode = mode;
        this.owner = activity;
        this.items = items;
    }

    /**
     * This constructor always sets mode 1, the fragment page switch.
     */
    public OptionsMenuListener(final String[] items, final DreamFragment owner) {
        this.mode = 1;
        this.items = items;
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        switch (this.mode) {
            case 0: {
                final String[] items = (String[])this.items;
                final int length = items.length;
                int n = 0;
                // n counts entries until the title matches, so it is the clicked position, or
                // items.length when nothing matches.
                for (int i = 0; i < length && !items[i].equals(menuItem.getTitle()); ++i) {
                    ++n;
                }
                final BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity)this.owner;
                // Positions 2, 3 and 4 pass through as message dialog types, position 6 maps to
                // type 5 and position 5 opens the profile selector. Positions 0 and 1, anything
                // from 7 up and an unmatched title all become a ChangePowerTask with that index.
                if (n == 5) {
                    baseNavigationActivity.showProfileSelector();
                }
                else if (n == 2) {
                    baseNavigationActivity.showDeviceMessageDialog(2, menuItem.getTitle().toString());
                }
                else if (n == 3) {
                    baseNavigationActivity.showDeviceMessageDialog(3, menuItem.getTitle().toString());
                }
                else if (n == 4) {
                    baseNavigationActivity.showDeviceMessageDialog(4, menuItem.getTitle().toString());
                }
                else if (n == 6) {
                    baseNavigationActivity.showDeviceMessageDialog(5, menuItem.getTitle().toString());
                }
                else {
                    TaskManager.getInstance(baseNavigationActivity).addTask(new ChangePowerTask(n));
                }
                return false;
            }
            case 2: {
                final AutoTimerName[] array = (AutoTimerName[])this.items;
                final int length2 = array.length;
                int n2 = 0;
                while (true) {
                    final BaseNavigationActivity baseNavigationActivity2 = (BaseNavigationActivity)this.owner;
                    if (n2 >= length2) {
                        // When no AutoTimerName has the clicked title, null is posted with the
                        // same tag, which clears the filter rather than doing nothing.
                        AppHelper.getInstance(baseNavigationActivity2).runInBackground((Object)null, "MOVIE_FILTER_TAG");
                        return true;
                    }
                    if (array[n2].name.equals(menuItem.getTitle())) {
                        AppHelper.getInstance(baseNavigationActivity2).runInBackground(menuItem.getTitle(), "MOVIE_FILTER_TAG");
                        return true;
                    }
                    ++n2;
                }
            }
            case 1: {
                final String[] items2 = (String[])this.items;
                final int length3 = items2.length;
                int n3 = 0;
                for (int j = 0; j < length3 && !items2[j].equals(menuItem.getTitle()); ++j) {
                    ++n3;
                }
                final DreamFragment fragment = (DreamFragment)this.owner;
                // This repeats MenuSelectListener's page switch but has no search fragment
                // handling and leaves swipe refresh unchanged.
                fragment.onPageSelected(n3);
                final EpgPagerAdapter pageHolder = fragment.pageHolder;
                if (pageHolder != null) {
                    pageHolder.refreshPages(null);
                    pageHolder.refreshPage(true, true);
                    return true;
                }
                return true;
            }
            default: {
                AppHelper.log("Sleeptimer menu clicked", false, false, false);
                final String[] items3 = (String[])this.items;
                final int length4 = items3.length;
                int n4 = 0;
                for (int k = 0; k < length4 && !items3[k].equals(menuItem.getTitle()); ++k) {
                    ++n4;
                }
                String minutesValue = "";
                final VideoActivity videoActivity = (VideoActivity)this.owner;
                // Position 0 turns the timer off by cancelling both timers and clearing the stored
                // end time. The setting is cleared again after the try block, so it is reset even
                // if cancelling throws.
                if (n4 == 0) {
                    videoActivity.getClass();
                    try {
                        SettingsStore.getInstance(videoActivity).setString("sleeptimer_manual", "");
                        final Timer sleepTimer = videoActivity.sleepTimer;
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                        }
                        final Timer backgroundTimer = videoActivity.backgroundTimer;
                        if (backgroundTimer != null) {
                            backgroundTimer.cancel();
                        }
                    }
                    catch (Exception ex2) {}
                    videoActivity.sleepTimerActive = false;
                    SettingsStore.getInstance(videoActivity).setString("sleeptimer_manual", "");
                }
                else if (n4 == 1) {
                    // Positions 1 to 8 map to fixed minute counts. Position 9 and up, or an
                    // unmatched title, leaves minutesValue empty and so acts like off without
                    // cancelling the timers.
                    minutesValue = "30";
                }
                else if (n4 == 2) {
                    minutesValue = "45";
                }
                else if (n4 == 3) {
                    minutesValue = "60";
                }
                else if (n4 == 4) {
                    minutesValue = "90";
                }
                else if (n4 == 5) {
                    minutesValue = HlsPlaylistStrings.SLEEP_TIMER_MINUTES;
                }
                else if (n4 == 6) {
                    minutesValue = "180";
                }
                else if (n4 == 7) {
                    minutesValue = "240";
                }
                else if (n4 == 8) {
                    minutesValue = "300";
                }
                AppHelper.log("Sleeptimer menu clicked value ".concat(minutesValue), false, false, false);
                if (minutesValue.length() > 0) {
                    try {
                        final Calendar instance = Calendar.getInstance();
                        // Field 12 is Calendar.MINUTE, so choosing 45 stores the current time plus
                        // 45 minutes in the zoned format under "sleeptimer_manual".
                        instance.add(12, Integer.parseInt(minutesValue));
                        SettingsStore.getInstance(videoActivity).setString("sleeptimer_manual", IptvDatabase.getZonedDateTimeFormat().format(instance));
                        videoActivity.showToast(videoActivity.getString(R.string.pref_sleeptimer_title_short) + ": " + minutesValue);
                        videoActivity.sleepTimerActive = true;
                        // The flag is set before startSleepTimer() so the update loop sees the
                        // timer as active.
                        videoActivity.startSleepTimer();
                    }
                    catch (Exception ex) {
                        // A failure while parsing, formatting or starting is only logged.
                        // sleepTimerActive is left as it was if the failure comes before it is
                        // set.
                        AppHelper.logException("Sleeptimer menu exception", ex);
                    }
                }
                else {
                    // An empty value, including position 0, shows the off message in place of a
                    // minute count.
                    videoActivity.showToast(videoActivity.getString(R.string.pref_sleeptimer_title_short) + ": " + videoActivity.getString(R.string.pref_change_off));
                }
                return false;
            }
        }
    }
}
