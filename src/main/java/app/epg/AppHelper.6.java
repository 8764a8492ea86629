package app.epg;

import app.autotimer.DialogClickListener;
import app.autotimer2.TimerItem;
import app.database.IptvDatabase;
import model.GenreEntry;
import app.iptv.model.LocationList;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import de.zenrotec.dreamepg.NotificationAlarmReceiver;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppHelper {

    public static final ArrayList bouquetList = new ArrayList<>();
    public static String cachedPath;
    public static final HashMap alarmTimers = new HashMap<>();
    public static boolean changed;
    public static HashMap contextCache;
    public static boolean alarmsPaused;
    public static boolean isModelGroupZ;
    public static boolean isExcludeMode;
    public static boolean initialized2;
    public static boolean betaBuild;
    public HashMap extras;

    public List cachedTags;

    public IptvDatabase database;

    public WeakReference activityRef;

    public PowerManager.WakeLock wakeLock;
    public CopyOnWriteArrayList timers;

    public final CopyOnWriteArrayList changeListeners = new CopyOnWriteArrayList<>();
    public final HashMap cacheByKey = new HashMap<>();
    public final HashMap attrCache = new HashMap<>();
    public final HashMap byName = new HashMap<>();
    public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
    public boolean initialized3;

    public final Integer getGenreCategory(String paramString) {
        if (paramString != null && paramString.length() != 0) {
            // The table is filled lazily, once per instance. Keys are matched exactly and
            // case-sensitively.
            if (this.extras == null)
            {
                this.extras = new HashMap<String, Integer>();
                this.extras.put("Information", 32);
                this.extras.put("Magazin", 34);
                this.extras.put("Boulevardmagazin", 34);
                this.extras.put("Reportage", 32);
                this.extras.put("Infotainment", 32);
                this.extras.put("Wetter", 32);
                this.extras.put("Kurznachrichten", 32);
                this.extras.put("Boulevard-Magazin", 34);
                this.extras.put("Dokutainment", 34);
                this.extras.put("Doku-Reihe", 34);
                this.extras.put("Reportagereihe", 34);
                this.extras.put("Service", 34);
                this.extras.put("Scripted", 128);
                this.extras.put("Reality", 128);
                this.extras.put("Scripted Reality", 128);
                this.extras.put("Reality-TV", 128);
                this.extras.put("Reality-Doku", 128);
                this.extras.put("Krankenhaus-Serie", 128);
                this.extras.put("Reality-Dokusoap", 128);
                this.extras.put("Doku-Soap", 128);
                this.extras.put("Doku-Serie", 128);
                this.extras.put("Doku-Experiment", 128);
                this.extras.put("Dokumentation", 128);
                this.extras.put("Arzt-Serie", 128);
                this.extras.put("Telenovela", 128);
                this.extras.put("Late Night Show", 48);
                this.extras.put("Show", 48);
                this.extras.put("Musikshow", 48);
                this.extras.put("Quiz-Show", 48);
                this.extras.put("Clipshow", 48);
                this.extras.put("Casting-Show", 48);
                this.extras.put("Gala", 51);
                this.extras.put("Talk", 51);
                this.extras.put(LMefpwucokIi.BgGuoRlvZy, 17);
                this.extras.put("Fantasy", 19);
                this.extras.put("Fantastisch", 19);
                this.extras.put("Mystery", 19);
                this.extras.put("Science-Fiction", 19);
                this.extras.put("Komödie", 20);
                this.extras.put("Romantic Comedy", 22);
                this.extras.put("Fernsehfilm", 16);
                this.extras.put("Fernsehserie", 16);
                this.extras.put("Spielfilm", 16);
                this.extras.put("Thriller", 17);
                this.extras.put(gcQpmsJQoMKbbr.oHkAKklHCrGr, 17);
                this.extras.put("Comedy", 20);
                this.extras.put("Drama", 21);
                this.extras.put("Dramedy", 21);
                this.extras.put("Action", 17);
                this.extras.put("Action-Serie", 17);
                this.extras.put("Krimi", 17);
                this.extras.put("Krimi-Serie", 17);
                this.extras.put("Abenteuer", 18);
                this.extras.put("Western", 18);
                this.extras.put("Monumentalfilm", 23);
                this.extras.put("Sitcom", 131);
                this.extras.put("Wissensmagazin", 144);
                this.extras.put("Koch-Doku", 165);
                this.extras.put("Kochshow", 165);
                this.extras.put("Sport", 64);
                this.extras.put("Zeichentrick", 80);
                this.extras.put("Animation", 80);
                this.extras.put("Familie", 80);
                this.extras.put("Märchenfilm", 80);
                this.extras.put("Kinderfilm", 80);
                this.extras.put("Familienfilm", 80);
            }

            // If the full name is unknown, only the part after the first hyphen is tried, e.g.
            // "Kriminal-Thriller" gives "Thriller" and so 17. When a hyphen is present, the space
            // rule is never reached: for "Science-Fiction Serie" the suffix "Fiction Serie" misses
            // and the result is null.
            if (!this.extras.containsKey(paramString) && paramString.contains("-"))
                return (Integer) this.extras.get(paramString.substring(paramString.indexOf("-") + 1));
            if (!this.extras.containsKey(paramString) && paramString.contains(" "))
                return (Integer) this.extras.get(paramString.substring(paramString.indexOf(" ") + 1));
            return (Integer) this.extras.get(paramString);
        }

        // Null or empty names give null.
        return null;
    }

    /**
     * Does nothing while alarmsPaused or isExcludeMode is set. A null ignoreId becomes -1. The
     * ignored id is neither cancelled nor given a new notification alarm.
     */
    public final void scheduleNextAlarms(final Integer ignoreId) {
        // Schedule next alarms
        if ((!alarmsPaused) && (!isExcludeMode)) {
            int i = -1;
            if (ignoreId != null)
                i = ignoreId.intValue();

            log("addAlarmForNextTimerEvents() Ignore: " + i, false, false, false);

            // Read active notifications
            List<Integer> activeNotifications = new ArrayList<Integer>();


            try {
                NotificationManager notificationManager = (NotificationManager) getContext(false).getSystemService(Context.NOTIFICATION_SERVICE);
                // First pass: collect ids of notifications still on screen whose timer is still in
                // the timer list. Those alarms are kept. Every other entry in alarmTimers, except
                // ignoreId, gets its notification, its notify alarm and its cancel alarm
                // cancelled.
                for (int x = 0; x < notificationManager.getActiveNotifications().length; x++) {
                    int id2 = notificationManager.getActiveNotifications()[x].getId();

                    if (alarmTimers.containsKey(id2)) {
                        TimerItem timerUpcoming2 = (TimerItem) alarmTimers.get(id2);
                        boolean pastZero = false;

                        // Keep notifications whose timer is still in the timer list
                        Iterator<TimerItem> blockIt2 = timers.iterator();

                        while (blockIt2.hasNext()) {
                            TimerItem timerItem2 = blockIt2.next();
                            if (timerItem2.isSame(timerUpcoming2))
                                pastZero = true;
                        }

                        if (pastZero) {
                            // Ignore that timer
                            activeNotifications.add(id2);
                            log("Active notifications ignored " + notificationManager.getActiveNotifications()[x].getId(), false, false, false);
                        }
                    }
                }

                AlarmManager alarmManager = (AlarmManager) getContext(false).getSystemService(ztvBbuCVEBpZV.HIcaTlz);

                List<Integer> difference = new ArrayList<Integer>();

                for (Integer anAlarmTimers : (Set<Integer>) alarmTimers.keySet()) {
                    if (!activeNotifications.contains(anAlarmTimers) && anAlarmTimers != i) {

                        log("Cancelling timer because it is not active " + anAlarmTimers, false, false, false);

                        Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
                        // A PendingIntent is matched by request code and by Intent.filterEquals,
                        // which ignores extras. A new intent without extras therefore finds the
                        // alarm set earlier with the same timer id. Android S and later require an
                        // explicit mutability flag.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), anAlarmTimers, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationManager.cancel(anAlarmTimers);
                        alarmManager.cancel(pendingIntent);

                        // Also cancel the matching cancel alarm
                        pendingIntent = PendingIntent.getBroadcast(getContext(false), anAlarmTimers + 1000, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);

                        difference.add(anAlarmTimers);
                    }
                }

                // Ids are removed only after the loop, because removing from a HashMap while
                // iterating its keySet throws ConcurrentModificationException.
                for (final Integer id : difference)
                    alarmTimers.remove(id);

            } catch (Exception e) {
                logException("Exception cancelling timers ", e);
            }

            // Notification scheduling is on unless the setting is explicitly turned off.
            if (SettingsStore.getInstance(getContext(false)).getBoolean("check_timer_notification", true)) {
                getTimers();
                CopyOnWriteArrayList timerList = this.timers;
                if (timerList != null && timerList.size() > 0) {
                    Date todayDate = getServerDate();
                    Date lastEndTime;
                    TimerItem upcomingTimer = null;

                    // Iterate timers and add notifications for that timers
                    Iterator thisTimer = timerList.iterator();

                    while (thisTimer.hasNext()) {
                        boolean future = false;
                        // Check if timer is a bouquet timer
                        TimerItem thisTimerItem = (TimerItem) thisTimer.next();
                        // Timers whose id is listed in bouquetList get no notification alarm.
                        Iterator bouquet = bouquetList.iterator();

                        while (bouquet.hasNext()) {
                            future = false;
                            Integer bouquetId = (Integer) bouquet.next();
                            if (thisTimerItem != null && bouquetId != null && thisTimerItem.getId() == bouquetId.intValue()) {
                                future = true;
                                break;
                            }
                        }

                        if (future)
                            continue;

                        // Timers already recorded in alarmTimers are skipped, so repeated calls do
                        // not register the same alarm twice.
                        Iterator alarmTimersIt = alarmTimers.keySet().iterator();
                        boolean skip = false;

                        while (alarmTimersIt.hasNext()) {
                            TimerItem nextTimer = (TimerItem) alarmTimers.get(alarmTimersIt.next());
                            if (nextTimer != null && nextTimer.isSame(thisTimerItem)) {
                                skip = true;
                                break;
                            }
                        }

                        if (skip)
                            continue;

                        // Once one timer has been scheduled, later timers are only taken while
                        // they still end in the future and start strictly before that timer's end;
                        // the first one failing any check stops the whole loop. This relies on the
                        // list being ordered by start time. With an upcoming timer at 20:00–21:00,
                        // a timer from 20:30 is still scheduled, but one from exactly 21:00 ends
                        // the loop.
                        if (upcomingTimer != null) {

                            lastEndTime = thisTimerItem.endTime;
                            if (lastEndTime == null || (!lastEndTime.after(todayDate)))
                                break;
                            lastEndTime = thisTimerItem.startTime;
                            if (lastEndTime == null)
                                break;
                            lastEndTime = upcomingTimer.endTime;
                            if (lastEndTime == null || (!thisTimerItem.startTime.before(lastEndTime)))
                                break;
                        }

                        // Add the alarm
                        lastEndTime = thisTimerItem.endTime;
                        // upcomingTimer is only set for timers that still end after the server
                        // date, so timers already over never limit the ones after them.
                        if (lastEndTime != null && lastEndTime.after(todayDate)) {
                            if (!activeNotifications.contains(Integer.valueOf(thisTimerItem.getId())) && !(thisTimerItem.getId() == i)) {

                                log("Add timer notification " + thisTimerItem.getId(), false, false, false);

                                int id = thisTimerItem.getId();

                                // The alarm fires at the timer start plus getTimeOffset(). If that
                                // moment has already passed, it fires five seconds from now, so a
                                // timer that is already running still notifies.
                                Date timeToSet = new Date(thisTimerItem.startTime.getTime() + getTimeOffset());

                                log("Alarm: Alarm for timer. Used time " + IptvDatabase.getDayLabelFormat1().printer.formatDate(timeToSet), false, false, false);

                                Date currentDate = new Date();
                                if (timeToSet.before(currentDate)) {
                                    // Alarm time already passed, fire in five seconds
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(currentDate);
                                    cal.add(Calendar.SECOND, 5);
                                    timeToSet = cal.getTime();

                                    log("Alarm: Alarm for timer. Used time override " + IptvDatabase.getDayLabelFormat1().printer.formatDate(timeToSet), false, false, false);
                                }

                                Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
                                intent.putExtra("timerid", id);
                                intent.putExtra("action", "NOTIFY");
                                log("Adding title " + thisTimerItem.title, false, false, false);
                                intent.putExtra("title", thisTimerItem.title);
                                String desc = "";

                                // Description merge: if one text is empty the other is used; equal
                                // texts are used once; if one contains the other, the longer one
                                // wins; otherwise both are joined with a space. For example,
                                // "News" and "News at ten" give "News at ten".
                                if (thisTimerItem.description == null || thisTimerItem.description.length() == 0) {
                                    if (thisTimerItem.descriptionExtended != null)
                                        desc = thisTimerItem.descriptionExtended;
                                } else if (thisTimerItem.descriptionExtended == null || thisTimerItem.descriptionExtended.length() == 0) {
                                    if (thisTimerItem.description != null)
                                        desc = thisTimerItem.description;
                                } else {
                                    if (!thisTimerItem.descriptionExtended.equals(thisTimerItem.description)) {
                                        if (thisTimerItem.description.contains(thisTimerItem.descriptionExtended)) {
                                            desc = thisTimerItem.description;
                                        } else {
                                            if (thisTimerItem.descriptionExtended.contains(thisTimerItem.description))
                                                desc = thisTimerItem.descriptionExtended;
                                            else
                                                desc = thisTimerItem.description + " " + thisTimerItem.descriptionExtended;
                                        }
                                    } else {
                                        if (thisTimerItem.description != null)
                                            desc = thisTimerItem.description;
                                    }

                                }

                                intent.putExtra("desc", desc);
                                // "start" holds the adjusted alarm time, not the timer's own
                                // start.
                                intent.putExtra("start", IptvDatabase.getZonedDateTimeFormat().printer.formatMillis(timeToSet.getTime()));
                                if (thisTimerItem.endTime != null)
                                    intent.putExtra("end", IptvDatabase.getZonedDateTimeFormat().printer.formatMillis(thisTimerItem.endTime.getTime()));
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                                // The timer is recorded before the alarm is set, so the next pass
                                // recognises it and keeps it.
                                alarmTimers.put(id, thisTimerItem);
                                AlarmManager manager = (AlarmManager) getContext(false).getSystemService(ztvBbuCVEBpZV.HIcaTlz);

                                log("Adding notification alarm ID " + id + " Timer: " + thisTimerItem.title + " Time: " + IptvDatabase.getZonedDateTimeFormat().printer.formatMillis(timeToSet.getTime()), false, false, false);
                                setAlarm(manager, timeToSet, pendingIntent);
                            }

                            upcomingTimer = thisTimerItem;
                        }


                    }

                }
            }
        }
    }

    /**
     * Resolves a genre id to a string resource. The table is built once per instance and cached.
     * Ids from 16 up that are not in the table fall back to the entry at the start of their block
     * of 16, e.g. 170 behaves like 160. That entry is appended to the cache, so the next lookup
     * hits it directly.
     */
    public final String getGenreName(BaseNavigationActivity activity, Integer genreId, boolean useDefault) {
        if (genreId != null) {
            List genres = this.cachedTags;
            if (genres == null) {
                ArrayList list = new ArrayList<>();
                genres = list;
                list.add(new GenreEntry(1, 2131952681));
                list.add(new GenreEntry(2, 2131952690));
                list.add(new GenreEntry(3, 2131952694));
                list.add(new GenreEntry(4, 2131952699));
                list.add(new GenreEntry(5, 2131952671));
                list.add(new GenreEntry(6, 2131952689));
                list.add(new GenreEntry(7, 2131952669));
                list.add(new GenreEntry(8, 2131952698));
                list.add(new GenreEntry(9, 2131952674));
                list.add(new GenreEntry(10, 2131952678));
                list.add(new GenreEntry(16, 2131952681));
                list.add(new GenreEntry(17, 2131952684));
                list.add(new GenreEntry(18, 2131952682));
                list.add(new GenreEntry(19, 2131952687));
                list.add(new GenreEntry(20, 2131952683));
                list.add(new GenreEntry(21, 2131952688));
                list.add(new GenreEntry(22, 2131952686));
                list.add(new GenreEntry(23, 2131952685));
                list.add(new GenreEntry(24, 2131952681));
                list.add(new GenreEntry(32, 2131952690));
                list.add(new GenreEntry(34, 2131952693));
                list.add(new GenreEntry(35, 2131952692));
                list.add(new GenreEntry(36, 2131952691));
                list.add(new GenreEntry(48, 2131952694));
                list.add(new GenreEntry(50, 2131952696));
                list.add(new GenreEntry(51, 2131952695));
                list.add(new GenreEntry(64, 2131952699));
                list.add(new GenreEntry(66, 2131952700));
                list.add(new GenreEntry(67, 2131952701));
                list.add(new GenreEntry(80, 2131952671));
                list.add(new GenreEntry(81, 2131952673));
                list.add(new GenreEntry(82, 2131952672));
                list.add(new GenreEntry(96, 2131952689));
                list.add(new GenreEntry(112, 2131952669));
                list.add(new GenreEntry(118, 2131952670));
                list.add(new GenreEntry(128, 2131952698));
                list.add(new GenreEntry(130, 2131952698));
                list.add(new GenreEntry(131, 2131952697));
                list.add(new GenreEntry(144, 2131952674));
                list.add(new GenreEntry(145, 2131952676));
                list.add(new GenreEntry(147, 2131952675));
                list.add(new GenreEntry(149, 2131952677));
                list.add(new GenreEntry(150, 2131952674));
                list.add(new GenreEntry(160, 2131952678));
                list.add(new GenreEntry(161, 2131952680));
                list.add(new GenreEntry(165, 2131952679));
                list.add(new GenreEntry(175, 2131952678));
            }
            this.cachedTags = genres;

            GenreEntry match = null;
            for (GenreEntry entry : (List<GenreEntry>) genres) {
                if (entry.id == genreId.intValue()) {
                    match = entry;
                    break;
                }
            }

            // Ids below 16 that are not in the table, and negative ids, get no match. They return
            // the default string when useDefault is set, and null otherwise.
            if (match == null) {
                // Unknown genre: fall back to the main category of its range and remember it
                if (genreId.intValue() >= 160) {
                    match = new GenreEntry(genreId, 2131952678);
                } else if (genreId.intValue() >= 144) {
                    match = new GenreEntry(genreId, 2131952674);
                } else if (genreId.intValue() >= 128) {
                    match = new GenreEntry(genreId, 2131952698);
                } else if (genreId.intValue() >= 112) {
                    match = new GenreEntry(genreId, 2131952669);
                } else if (genreId.intValue() >= 96) {
                    match = new GenreEntry(genreId, 2131952689);
                } else if (genreId.intValue() >= 80) {
                    match = new GenreEntry(genreId, 2131952671);
                } else if (genreId.intValue() >= 64) {
                    match = new GenreEntry(genreId, 2131952699);
                } else if (genreId.intValue() >= 48) {
                    match = new GenreEntry(genreId, 2131952694);
                } else if (genreId.intValue() >= 32) {
                    match = new GenreEntry(genreId, 2131952690);
                } else if (genreId.intValue() >= 16) {
                    match = new GenreEntry(genreId, 2131952681);
                }
                if (match != null) {
                    this.cachedTags.add(match);
                }
            }

            if (match != null) {
                return activity.getString(match.nameResId);
            }
        }
        if (useDefault) {
            return activity.getString(2131952702);
        }
        return null;
    }

    /**
     * Keeps at most one listener per concrete class: a new instance replaces any older ones of the
     * same class. Adding the same instance again changes nothing.
     */
    public final void addListener(PropertyChangeListener changeListener) {
        int s = this.changeListeners.size();
        if (!this.changeListeners.contains(changeListener)) {
            // Only add listener of that type once, remove duplicates first
            for (int i = s - 1; i >= 0; i--) {
                if (this.changeListeners.get(i).getClass().equals(changeListener.getClass()))
                    this.changeListeners.remove(i);
            }

            this.changeListeners.add(changeListener);
        }
    }

    /**
     * Shows the error text as a dialog when chooseX1 is set or the path mentions ENETUNREACH in
     * any case, and as a long Toast otherwise. Any exception, such as a null path, is swallowed
     * and nothing is shown.
     */
    public final void showErrorMessage(Activity paramActivity, String paramString1, String path, boolean chooseX1) {
        try {
            boolean chooseX = chooseX1;
            if (path.toLowerCase().contains("ENETUNREACH".toLowerCase())) {
                chooseX = true;
            }
            String str = errorText(this.getContext(false), path);
            if (chooseX) {
                AlertDialog.Builder builder = new AlertDialog.Builder(paramActivity, this.getThemeResource());
                builder.setTitle(paramString1);
                builder.setMessage(str);
                builder.setPositiveButton(2131952191, new DialogClickListener(this, 4));
                builder.create().show();
                return;
            }
            Toast.makeText(paramActivity, paramString1 + ": " + str, 1).show();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Schedules the alarm that removes a timer's notification at endTime. Its request code id +
     * 1000 must stay in step with the cancellation in scheduleNextAlarms. endTime must not be
     * null.
     */
    public final void scheduleCancelAlarm(int id, final Date endTime) {
        Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
        intent.putExtra("timerid", id);
        intent.putExtra("action", "CANCEL");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), id + 1000, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext(false).getSystemService(Context.ALARM_SERVICE);

        log("Adding notification cancel alarm ID " + id + ": " + IptvDatabase.getZonedDateTimeFormat().printer.formatMillis(endTime.getTime()), false, false, false);
        setAlarm(alarmManager, endTime, pendingIntent);
    }

    public final void showHelpOnce(int helpId, Activity activity, int messageId) {
        int i = 2131952731;

        // The flag is stored before the dialog is shown, so each helpId is shown at most once,
        // even if showing fails.
        if (!SettingsStore.getInstance(activity).getBoolean("help_" + helpId, false)) {
            SettingsStore.getInstance(activity).putBoolean("help_" + helpId, true);
            showMessageDialog(i, messageId, activity, getInstance(getType()).getThemeResource());
        }


    }

    /**
     * The result always ends with "/".
     */
    public final String getTrashDir() {
        String str2 = SettingsStore.getInstance(getContext(false)).getString("edittext_trash_dir", "/hdd/movie/.Trash");
        String str1 = str2;
        if (!str2.endsWith("/")) {
            str1 = str2 + "/";
        }
        return str1;
    }

    /**
     * Adds a trailing "/" first, then strips quotes, so "'/hdd/x'" is stored as "/hdd/x/".
     * Locations already in the list are not added again. Locations are saved only when the list
     * changed. Null or empty input is ignored.
     */
    public final void addTrashDir(String paramString) {
        if (paramString != null && paramString.length() > 0) {
            StringBuilder localStringBuilder;
            if (!paramString.endsWith("/")) {
                localStringBuilder = new StringBuilder();
                localStringBuilder.append(paramString);
                localStringBuilder.append("/");
                paramString = localStringBuilder.toString();
            }
            paramString = paramString.replace("'", "").replace("\"", "");

            LocationList serverList = getLocations(null, false, false);
            if (!serverList.locations.contains(paramString)) {
                serverList.locations.add(paramString);

                this.database.saveLocations(serverList, SettingsStore.getInstance(getContext(false)).getPreferences());
            }
        }
    }

    /**
     * Returns the installing package name. On Android R and later this comes from
     * getInstallSourceInfo, falling back to getInstallerPackageName if that throws. Any other
     * failure, such as a cleared activity reference, gives "".
     */
    public final String getVisibleServices() {
        try {
            Application application = ((Activity) this.activityRef.get()).getApplication();
            Context context = (Context) this.activityRef.get();
            PackageManager packageManager = application.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
                } catch (Exception localException2) {
                    localException2.getMessage();
                }
            }
            return packageManager.getInstallerPackageName(application.getPackageName());
        } catch (Exception localException1) {
            return "";
        }
    }


    /**
     * Compares the given timers against the stored ones. Only timers with state other than 1 that
     * end after the server date are counted, keyed by title, start and end. A different count, or
     * a stored timer without a matching key, means changed. A null or empty list always gives
     * false.
     */
    public final boolean hasTimersChanged(List timerList2) {
        if (timerList2 != null && timerList2.size() > 0) {
            // Convert to string
            ArrayList<TimerItem> timerList1 = IptvDatabase.readTimers(this.database.queryTimers(0));
            ArrayList<String> processedTimers = new ArrayList<String>();
            Date today = getServerDate();
            Iterator<TimerItem> iterator = timerList2.iterator();
            while (iterator.hasNext()) {
                TimerItem next = iterator.next();

                if (next.state != 1 && next.endTime.after(today)) {
                    String itemString = next.title + IptvDatabase.getZonedDateTimeFormat().printer.formatDate(next.startTime) + IptvDatabase.getZonedDateTimeFormat().printer.formatDate(next.endTime);
                    processedTimers.add(itemString);
                }
            }

            if (processedTimers.size() != timerList1.size()) {
                processedTimers.size();
                timerList1.size();
                return true;
            }

            Iterator<TimerItem> oldListIt = timerList1.iterator();
            while (oldListIt.hasNext()) {
                TimerItem timerItem = oldListIt.next();

                String itemString = timerItem.title + IptvDatabase.getLocalDateFormatAlt().printer.formatDate(timerItem.startTime) + IptvDatabase.getLocalDateFormatAlt().printer.formatDate(timerItem.endTime);

                if (!processedTimers.contains(itemString)) {
                    IptvDatabase.getLocalDateFormatAlt().printer.formatDate(timerItem.startTime);
                    IptvDatabase.getLocalDateFormatAlt().printer.formatDate(timerItem.endTime);
                    return true;
                }
            }
        }
        return false;
    }
}
