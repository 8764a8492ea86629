package app.epg;

import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ChannelState;
import app.iptv.model.DatedLabel;
import app.iptv.model.ServiceItem;

import app.autotimer2.TimerItem;
import app.cache.StringUtils;
import app.database.IptvDatabase;
import resources.strings.StringTable;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;
import androidx.media3.extractor.wav.VTV.aAcQhyh;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;

import format.DateFormatter;
import util.Clock;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppHelper {

	public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

	public static final DateFormatter dateFormatter;
	
	public static boolean initialized = false;
	
    public static boolean isLoading = false;

    public static final ArrayList bouquetList = new ArrayList<>();
    
	public final CopyOnWriteArrayList<PropertyChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    public boolean fetchInProgress = false;
	
	public static boolean initialized2 = false;
	public boolean initialized3 = false;

    public static int retryCount = 0;
    
    public static boolean isOffline = false;

    public static boolean extendedLogging = false;
    
    public PowerManager.WakeLock wakeLock;
    
    public WifiManager.WifiLock wifiLock;
    
    public CopyOnWriteArrayList timers;

    public Bouquet bouquet;
    
	public final HashMap cacheByKey = new HashMap<>();
	public final HashMap attrCache = new HashMap<>();
	public final HashMap byName = new HashMap<>();

    public Date lastUpdate;

	public ThreadPoolExecutor workerPool;
	public ThreadPoolExecutor backgroundPool;
	public ThreadPoolExecutor executor;

	public final CopyOnWriteArrayList limitedBouquetServices = new CopyOnWriteArrayList<>();

	public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();

    public static boolean excludeEnabled = false;

    public static boolean isFiltered = false;

    public static boolean isExcludeMode = false;

    public static boolean isModelGroupV = false;

    public static boolean isDebug = false;

    public static HashMap contextCache = null;

	public IptvDatabase database;
    
    public Clock clock;

    public WeakReference contextRef;

    public WeakReference activityRef;

    public final void reloadBouquets(boolean allowOfflineFallback) {

        // While a fetch is in progress nothing is cleared or fetched, but BOUQUET_DATA_AVAILABLE
        // is still fired below.
        if (!AppHelper.this.fetchInProgress) {
            // An empty limitedBouquetServices makes the next loadLimitedBouquets call reload it.
            AppHelper.this.limitedBouquetServices.clear();
            database.bouquetCache = null;

            int profile = SettingsStore.getInstance(getContext(false)).getActiveProfile();
            fetchServices(profile, true, allowOfflineFallback);
        }
        AppHelper.getInstance(getContext(false)).firePropertyChange(null, "BOUQUET_DATA_AVAILABLE");
    }

    public final void loadLimitedBouquets(int profile, boolean isOnlineCheck, boolean throwOnUpdateError) {
        // This runs only when the list is empty. A filled list is kept until reloadBouquets or
        // clearBouquetCache empties it.
        if (limitedBouquetServices.size() == 0) {
            log("Limited bq size 0 Refreshing", false, false, false);

            List bouquetList = null;
            try {
                bouquetList = database.loadBouquets(profile, false, throwOnUpdateError);
            } catch(Exception e) {
                logException("ERROR: BQ Update error 1", e);
            }

            try {
                // A refresh is tried only when the database returned no bouquets and isOnlineCheck
                // is set.
                if ((bouquetList == null || bouquetList.size() == 0) && isOnlineCheck) {
                    log("Updating bqs: ", false, false, false);
                    saveBouquetData(profile, false, null);
                }
            } catch(Exception e) {
                logException("ERROR: BQ Update error 2", e);
            }

            // The database result is used only if the list is still empty after the refresh
            // attempt.
            if(limitedBouquetServices.size() == 0 && bouquetList != null) {
                log("Using offline limitedBouquets with size " + bouquetList.size(),false,false,false);
                limitedBouquetServices.clear();
                limitedBouquetServices.addAll(bouquetList);
            }
            // actionListeners is copied before host-mode trimming and exclusion, so it keeps every
            // loaded bouquet. findServiceRefByEpgId searches this full set.
            this.actionListeners.clear();
            this.actionListeners.addAll(limitedBouquetServices);

            if (isTvHostMode()) {
                try {
                    if (limitedBouquetServices.size() > 1) {
                        // only the first bouquet is kept
                        this.limitedBouquetServices.subList(1, this.limitedBouquetServices.size()).clear();
                    }
                } catch(Exception e) {
                }
            }

            if(excludeEnabled || isExcludeMode) {
                try {
                    Set excluded = SettingsStore.getInstance(getContext(false)).getStringSet2("excluded_bouquets", null);
                    if (excluded != null) {
                        if(excluded.size() > 0) {
                            // Walking backwards keeps the indexes of unvisited entries valid
                            // during removal. Exclusion matches on Bouquet.ref, and an error
                            // leaves the list as far as it was filtered.
                            for(int i = limitedBouquetServices.size() - 1; i >= 0; i--) {
                                if(excluded.contains(((Bouquet) limitedBouquetServices.get(i)).ref)) {
                                    limitedBouquetServices.remove(i);
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
        }
    }

    public final ServiceItem findService(Bouquet bouquet, String ref) {
        if (bouquet == null) {
            logWarning("WARN: Avoid, else all services are initialized.");
        }
        if (ref != null) {
            int profile = SettingsStore.getInstance(getContext(false)).getActiveProfile();
            // A null bouquet searches every bouquet of the active profile. The loop runs over a
            // copy, so changes to the source list during the search do not affect it. The first
            // service whose ref or altRef equals ref wins.
            for (Bouquet candidate : new CopyOnWriteArrayList<Bouquet>((List<Bouquet>) fetchServices(profile, true, true))) {
                if (bouquet != null && !candidate.ref.equals(bouquet.ref)) {
                    continue;
                }
                for (ServiceItem service : (ArrayList<ServiceItem>) candidate.getServices()) {
                    if (service != null && (ref.equals(service.getRef()) || ref.equals(service.altRef))) {
                        return service;
                    }
                }
            }
        }
        return null;
    }

    public final void clearBouquetCache() {
        if (!this.fetchInProgress) {
            this.limitedBouquetServices.clear();
            this.database.bouquetCache = null;
        }
    }

    public final String formatDate(Date dateToFormat, boolean time) {
		return formatDateTime(dateToFormat, time, false, false, false, false, false);
	}
	
    public final ThreadPoolExecutor getThreadPool(int where) {
    	    // Only the first matching branch runs, so one call creates or replaces at most one
    	    // pool. A pool with more than 90 active threads is swapped for a new one and is not
    	    // shut down here.
    	    if((where == 0 && workerPool == null) || (workerPool != null && workerPool.getActiveCount() > 90)) {
    	        // With a SynchronousQueue no task waits in a queue: each task needs a free or new
    	        // thread, up to 100 threads. Idle threads above the core count end after 3
    	        // seconds.
    	        workerPool = new ThreadPoolExecutor(1, 100, 3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	    	    log("ThreadPool: Creating new threadpool", false, false, false);
            } else if((where == 1 && backgroundPool == null) || (backgroundPool != null && backgroundPool.getActiveCount() > 90)) {
    	        backgroundPool = new ThreadPoolExecutor(1, 100, 3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                log("ThreadPool: Creating new threadpool for UI", false, false, false);
            } else if((where == 2 && executor == null) || (executor != null && executor.getActiveCount() > 90)) {
    	        // With an unbounded LinkedBlockingQueue this pool never grows past its 5 core
    	        // threads. Extra tasks wait in the queue.
    	        executor = new ThreadPoolExecutor(5, 100, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                log("ThreadPool: Creating new threadpool for Worker", false, false, false);
            }
        if(where == 0) {
            if(workerPool.getActiveCount() > 10) {
                log("ThreadPool: Number of threads: " + workerPool.getActiveCount(), false, false, false);
            }
            if(workerPool.getQueue().size() > 10) {
                log("ThreadPool: Number of queue entries: " + workerPool.getActiveCount(), false, false, false);
            }
            return workerPool;
        } else if(where == 2){
            return executor;
        } else {
            if(backgroundPool != null) {
                if (backgroundPool.getActiveCount() > 10) {
                    log("ThreadPoolUI: Number of threads: " + backgroundPool.getActiveCount(), false, false, false);
                }
                if (backgroundPool.getQueue().size() > 10) {
                    log("ThreadPoolUI: Number of queue entries: " + backgroundPool.getActiveCount(), false, false, false);
                }
            }
            return backgroundPool;
        }
	}

	public final void releaseWakeLocks() {
		try {
			if(wakeLock!=null) {
				log("Removing wakelock",false,false,false);
				wakeLock.release();
				// Each lock is nulled after release, so a repeated call does nothing.
				wakeLock = null;
			}
			if(wifiLock != null) {
				log("Removing wakelock wifi",false,false,false);
				wifiLock.release();
				wifiLock = null;
			}
		} catch (Exception e){
		    androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR removing Wakelock: "), false, false, false);
		}
	}

    public final void clearCaches() {
        this.cacheByKey.clear();
        this.attrCache.clear();
    }

    public final String formatDateTime(Date dateToCompare, boolean time, boolean parseText, boolean shortMonth, boolean covertLocaleDate, boolean isDynamic, boolean isEPG) {
		if (dateToCompare != null) {
            Date testDate = AppHelper.this.getServerDate();
            // "Today" comes from the server date and "tomorrow" from the device clock plus one
            // day. Both compare strings in the day-label pattern, so any two times on the same
            // labelled day match.
            String todayFormated = IptvDatabase.getDayLabelFormat2().delegate.format(testDate);
            String dateFormated = IptvDatabase.getDayLabelFormat2().delegate.format(dateToCompare);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            DateFormatter dayFormat = IptvDatabase.getDayLabelFormat2();
            Date tomorrow = cal.getTime();
            String tomorrowFormated = dayFormat.delegate.format(tomorrow);

			// Today and tomorrow take precedence over every flag. After them, parseText, time,
			// covertLocaleDate and isDynamic are checked in that order.
			if (todayFormated.equals(dateFormated)) { //today
			    if(isEPG) {
                    return AppHelper.this.getStringResource(2131954701);
                } else {
                    return AppHelper.this.getStringResource(2131954700);
                }
            } else if (tomorrowFormated.equals(dateFormated)) { //tomorrow
                if(isEPG) {
                    return AppHelper.this.getStringResource(2131954704);
                } else {
                    return AppHelper.this.getStringResource(2131954703);
                }
            } else if (parseText) {
                // dayLabelFormat8 and autoTimerTask are static fields, created on first use and
                // then shared by every caller.
                if (IptvDatabase.dayLabelFormat8 == null) {
                    IptvDatabase.dayLabelFormat8 = DateFormatter.of(IptvDatabase.getDatePattern(9), IptvDatabase.getLocale());
                }
                return IptvDatabase.dayLabelFormat8.delegate.format(dateToCompare);
            } else if (time) {
			    if(shortMonth) {
                  if(isEPG) {
                      // This takes the first two characters of the first formatter's output. Both
                      // isEPG branches produce the same text.
                      return IptvDatabase.getDayLabelFormat10().delegate.format(dateToCompare).substring(0,2) + " "  +  IptvDatabase.getDayLabelFormat11().delegate.format(dateToCompare);
                  } else {
                      return IptvDatabase.getDayLabelFormat10().delegate.format(dateToCompare).substring(0,2) + " "  +  IptvDatabase.getDayLabelFormat11().delegate.format(dateToCompare);
                  }
              } else {
                  if(IptvDatabase.autoTimerTask == null) {
                      IptvDatabase.autoTimerTask = DateFormatter.of(IptvDatabase.getDatePattern(7), IptvDatabase.getLocale());
                  }
                    return IptvDatabase.autoTimerTask.delegate.format(dateToCompare);
              }
            } else if (covertLocaleDate) {
                if(IptvDatabase.autoTimerTask == null) {
                    IptvDatabase.autoTimerTask = DateFormatter.of(IptvDatabase.getDatePattern(7), IptvDatabase.getLocale());
                }
                return IptvDatabase.autoTimerTask.delegate.format(dateToCompare);
            } else if(isDynamic) {
                return IptvDatabase.getDayLabelFormat4().delegate.format(dateToCompare);
            } else {
                return IptvDatabase.getDayLabelFormat3().delegate.format(dateToCompare);
            }
        } else {
			return "";
		}
	}

	public final ArrayList getTimeSlots(int when,boolean modeADTimer,boolean loadAll, boolean tabSwitch) {
		ArrayList list = (ArrayList) byName.get(when);
		// A stored list for this key is reused only in modeADTimer mode. Otherwise it is rebuilt
		// and replaces the stored one.
		if(!modeADTimer || list == null) {
            list = new ArrayList<>();
            byName.remove(when);
            byName.put(when, list);

            long primeTimeMillis = SettingsStore.getInstance(getContext(false)).getLong("prime_time", 0L);
            boolean showHourPrime = primeTimeMillis > 0L;
            // This local variable shadows the static isFiltered field, and the static is not read
            // here.
            boolean isFiltered = SettingsStore.getInstance(getContext(false)).getBoolean2("check_overview_onlyprime", true) || loadAll;
            // Prime time defaults to 20:15. A positive prime_time setting supplies its own hour
            // and minute instead.
            int curHrs = 20;
            int curMins = 15;

            if (showHourPrime) {
                Calendar xcal = new GregorianCalendar();
                xcal.setTimeInMillis(primeTimeMillis);
                curHrs = xcal.get(Calendar.HOUR_OF_DAY);
                curMins = xcal.get(Calendar.MINUTE);
            }
            Calendar cal = new GregorianCalendar();
            cal.set(Calendar.HOUR_OF_DAY, curHrs);
            cal.set(Calendar.MINUTE, curMins);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

            if (!loadAll) {
                list.add(new DatedLabel(AppHelper.this.getServerDate(), getStringResource(2131954260)));
                list.add(new DatedLabel(cal.getTime(), getStringResource(2131953862)));
            }

            list.add(new DatedLabel(AppHelper.this.getServerDate(), getStringResource(2131953528)));
            TimeZone tz = AppHelper.getAppTimeZone();
            Calendar rightNow = new GregorianCalendar(tz);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            if (tabSwitch) {
                // Calendar.HOUR is the 12-hour field, so this moves to the start of the current
                // half-day rather than always to midnight. At 15:40 the start becomes 12:00; at
                // 09:40 it becomes 00:00.
                rightNow.set(Calendar.HOUR, 0);
            }

            // 24 * 14 = 336 hourly steps cover two weeks. Each step adds the hour first, so the
            // earliest slot is the next full hour. Hourly entries are added only without loadAll.
            // When filtered, they are added only for the prime-time day and for the next day
            // before 04:00.
            for (int i = 0; i < 24 * 14; i++) {
                rightNow.add(Calendar.HOUR_OF_DAY, 1);
                if (i == 0) lastUpdate = rightNow.getTime();

              // the early hours of the next day are included as well
              if ((!isFiltered || rightNow.get(Calendar.DAY_OF_YEAR) == dayOfYear || (rightNow.get(Calendar.DAY_OF_YEAR) == (dayOfYear + 1) && rightNow.get(Calendar.HOUR_OF_DAY) < 4 ) ) && !loadAll) {
                  String datePart = AppHelper.getInstance(getContext(false)).formatDate(rightNow.getTime(), true);
                  if (IptvDatabase.dayLabelFormat12 == null) {
                      String pattern = IptvDatabase.getDatePattern(1);
                      TimeZone patternZone = AppHelper.getAppTimeZone();
                      Locale locale = IptvDatabase.getLocale();
                      IptvDatabase.dayLabelFormat12 = (DateFormatter) DateFormatter.cache.getInstance(patternZone, locale, pattern);
                  }
                  String time1 = datePart + " " + IptvDatabase.dayLabelFormat12.delegate.format(rightNow.getTime());
                  list.add(new DatedLabel(rightNow.getTime(), time1));
              }
              // On later days, or on every day with loadAll, an entry at curHrs:curMins is added;
              // today's prime-time entry was already added above unless loadAll is set. The minute
              // is then reset to 0 so hourly stepping stays on full hours.
              if((rightNow.get(Calendar.HOUR_OF_DAY) == curHrs)) {
                   if((rightNow.get(Calendar.DAY_OF_YEAR) != dayOfYear)||loadAll) {   // add a prime time entry with the prime time minutes
                       rightNow.set(Calendar.MINUTE,curMins);
                       String time1 = AppHelper.getInstance(getContext(false)).formatDate(rightNow.getTime(), true) + " " + getStringResource(2131953862);
                       list.add(new DatedLabel(rightNow.getTime(), time1));
                       rightNow.set(Calendar.MINUTE,0);
                   }
              }
			}
		}
		return list;
	}

    public final int getColor2(int color) {
        Activity context = null;
        if (this.activityRef != null) {
            context = (Activity) this.activityRef.get();
        }
        return resolveColor(context, color);
    }

    public final int getStyleAttrResource(int styleType) {
		// Without a live activity, 0 is returned and nothing is cached.
		if (this.activityRef == null || this.activityRef.get() == null) {
			return 0;
		}
		Integer key = styleType;
		// attrCache is shared with getDrawableResource and keyed by attribute id. An attribute
		// that is not set resolves to 0, and that 0 is cached too.
		if(!this.attrCache.containsKey(key)) {
			this.attrCache.put(styleType,((Activity) this.activityRef.get()).getTheme().obtainStyledAttributes(new int[]{styleType}).getResourceId(0,0));
		}
		return (int) this.attrCache.get(styleType);
	}

	public final Drawable getDrawableResource(int attr) {
		Drawable drawableResource = null;
		if (this.activityRef != null && this.activityRef.get() != null) {
			Integer key = attr;
			if(!this.attrCache.containsKey(key)) {
				this.attrCache.put(attr,((Activity) this.activityRef.get()).getTheme().obtainStyledAttributes(new int[] {attr}).getResourceId(0, 0));
			}
			int background_resource = (int) this.attrCache.get(attr);
			drawableResource = ((Activity) this.activityRef.get()).getResources().getDrawable(background_resource);
		}
		return drawableResource;
	}

    public final int resolveColor(Activity activity, int colorID) {
		try {
			if (activity == null) {
                return ContextCompat.getColor(activity, colorID);
            } else if (!this.cacheByKey.containsKey(colorID)) {
				int color = activity.getResources().getColor(activity.getTheme().obtainStyledAttributes(new int[]{colorID}).getResourceId(0, 0));
				this.cacheByKey.put(colorID, color);
			}
			return (int) this.cacheByKey.get(colorID);
		} catch (Exception e) {
			log(StringUtils.concat(colorID, "EXCEPTION getColorResourceID for id ", StringTable.COLOR_ERROR_SUFFIX), false, false, false);
			try {
				return ContextCompat.getColor(activity, colorID);
			} catch (Exception e2) {
				return 0;
			}
		}
	}

    public final String findServiceRefByEpgId(String titleKey) {
        if (titleKey == null) {
            return null;
        }
        isRecording();
        if (this.actionListeners == null) {
            return null;
        }
        ArrayList<ServiceItem> allChannels;
        for (Object entry : this.actionListeners) {
            Bouquet category = (Bouquet) entry;
            category.getServices();
            allChannels = (ArrayList<ServiceItem>) category.allServices;
            Iterator it = allChannels.iterator();
            while (it.hasNext()) {
                ServiceItem channel = (ServiceItem) it.next();
                // The title is matched ignoring case across the full set in actionListeners, and
                // the first match wins.
                if (titleKey.equalsIgnoreCase(channel.serviceTitle)) {
                    return channel.getRef();
                }
            }
        }
        return null;
    }

    public final void removeChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    public final ArrayList getBouquetServices(Bouquet bouquet) {
        if(bouquet != null) {
            for (Bouquet b : (List<Bouquet>) fetchServices(SettingsStore.getInstance(AppHelper.this.getContext(false)).getActiveProfile(), false, true)) {
                if(bouquet.equals(b)) {
                    b.getServices();
                    // This returns the bouquet's own visibleServices list, not a copy, so callers
                    // share it.
                    ArrayList toReturn = b.visibleServices;
                    return toReturn;
                }
            }
        }
        return null;
    }

    public final ArrayList getBouquetServicesByName(String bouquetRef) {
        if(bouquetRef != null) {
            for (Bouquet b : (List<Bouquet>) fetchServices(SettingsStore.getInstance(AppHelper.this.getContext(false)).getActiveProfile(), false, true)) {

                // Either the ref or the title may match, and the first matching bouquet wins.
                if(bouquetRef.equals(b.ref) || bouquetRef.equals(b.bouquetTitle)) {
                    b.getServices();
                    ArrayList toReturn = b.visibleServices;
                    return toReturn;
                }
            }
        }
        return null;
    }

    public final IptvDatabase getDatabaseHelper() {
        return this.database;
    }

    public final TimerItem findCurrentTimer(ChannelItem info) {
        CopyOnWriteArrayList<TimerItem> timers = getTimers();
        int timerBefore = SettingsStore.requireInstance().getInt2(2, "timer_before");
        int timerAfter = SettingsStore.requireInstance().getInt2(7, "timer_after");
        if (timers == null || info == null) {
            return null;
        }
        TimerItem timerCandidate = null;
        Iterator it = timers.iterator();
        while (it.hasNext()) {
            TimerItem timer = (TimerItem) it.next();
            // Timers with repeatCount 1 are skipped.
            if (timer.repeatCount != 1) {
                String bDescription = timer.getDescription();
                // Only the text up to and including the first colon of "::" is compared. For
                // example, "abc::x" becomes "abc:".
                if (bDescription.contains("::")) {
                    bDescription = bDescription.substring(0, bDescription.indexOf("::") + 1);
                }
                String aDescription = info.getRef();
                if (aDescription.contains("::")) {
                    aDescription = aDescription.substring(0, aDescription.indexOf("::") + 1);
                }
                if (bDescription.equals(aDescription) && info.startTime != null && info.endTime != null && timer.beginDate != null && timer.endDate != null) {
                    // An unset epoch (0) is replaced by the server time.
                    long eventStart = info.startEpoch != 0L ? info.startEpoch : getServerDate().getTime();
                    long eventEnd = info.endEpoch != 0L ? info.endEpoch : getServerDate().getTime();
                    // The timer must cover the whole event. The first covering timer is held; a
                    // second one replaces it and ends the search.
                    if (timer.beginMillis <= eventStart && timer.endMillis >= eventEnd) {
                        if (timerCandidate != null) {
                            timerCandidate = timer;
                            break;
                        }
                        timerCandidate = timer;
                    } else {
                        continue;
                    }
                }
            }
        }
        return timerCandidate;
    }

    public final ArrayList getTags() {
        ArrayList tagList = new ArrayList<>();
        Cursor oCursor = null;
        SQLiteDatabase db = this.database.sqliteDatabase;
        if (db != null) {
            // Rows come sorted by tagname. With no database or no rows, the list is empty.
            oCursor = db.query("tags", null, null, null, null, null, "tagname");
        }
        if (oCursor != null && oCursor.getCount() > 0) {
            int tagnameIndex = oCursor.getColumnIndex("tagname");
            for (oCursor.moveToFirst(); !oCursor.isAfterLast(); oCursor.moveToNext()) {
                AutoTimerName tag = new AutoTimerName(0);
                tag.name = oCursor.getString(tagnameIndex);
                tagList.add(tag);
            }
        }
        if (oCursor != null && !oCursor.isClosed()) {
            oCursor.close();
        }
        return tagList;
    }

    public final CopyOnWriteArrayList getTimers() {
        // Timers are read from the database only once. Later database changes are not seen until
        // timers is set back to null.
        if(this.timers==null) {
            timers = new CopyOnWriteArrayList<>();
            timers.addAll(IptvDatabase.readTimers(this.database.getTimersCursor(0)));
        }
        return this.timers;
    }

    public final Bouquet getDefaultBouquet() {
        // Once found, the first bouquet stays cached. A null result is retried on the next call.
        if (bouquet == null) {
            final List currentInfo = isRecording();
            if (currentInfo != null && currentInfo.size() > 0) {
                bouquet = (Bouquet) currentInfo.get(0);
            }
            if (bouquet == null) {
                log("ERROR: Default bouquet seems to be empty. Size: " + (currentInfo != null ? (Object) currentInfo.size() : "NULL"), false, false, false);
            }
        }
        return bouquet;
    }

    public final String getStringResource(int attr) {
		if (this.contextRef != null && this.contextRef.get() != null) {
			return ((Context) this.contextRef.get()).getString(attr);
		} else if (this.activityRef != null && this.activityRef.get() != null) {
			return ((Activity) this.activityRef.get()).getString(attr);
		} else {
			// Returns "" when no context or activity can be reached.
			return DreamFragment.activity != null ? DreamFragment.activity.getString(attr) : "";
		}
	}

    public final Context getContext(boolean activity) {
        Context context;
        // The activity comes first only when asked for. Otherwise the application context comes
        // first, then the activity, and null is returned when neither is alive.
        if (activity && this.activityRef != null && this.activityRef.get() != null) {
            context = (Context) this.activityRef.get();
        } else if (this.contextRef != null && this.contextRef.get() != null) {
            context = (Context) this.contextRef.get();
        } else if (this.activityRef == null || this.activityRef.get() == null) {
            context = null;
        } else {
            context = (Context) this.activityRef.get();
        }
        return context;
    }

    public final ChannelState setRef(String ref) {
        // contextCache is static and is assigned before the query, so the table is read only once.
        // If the query or a column lookup throws, the empty map stays, and later calls return null
        // without retrying.
        if (contextCache == null) {
            contextCache = new HashMap();
            Cursor cursor = database.sqliteDatabase.query("default_services",null,null,null,null,null,null);
            try {
                cursor.moveToFirst();
                int colIDREF = cursor.getColumnIndexOrThrow("serviceref");
                int colASPECTREF = cursor.getColumnIndexOrThrow("aspect");
                int colAUDIOREF = cursor.getColumnIndexOrThrow("audio");
                int colSUBTITLEREF = cursor.getColumnIndexOrThrow("subtitle");
                int colPLAYERREF = cursor.getColumnIndexOrThrow("player");
                int colHWREF = cursor.getColumnIndexOrThrow("hw");
                int colDELAYREF = cursor.getColumnIndexOrThrow("delay");

                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    contextCache.put(cursor.getString(colIDREF),new ChannelState(cursor.getString(colIDREF),cursor.getInt(colASPECTREF),cursor.getInt(colAUDIOREF),cursor.getInt(colSUBTITLEREF),cursor.getString(colPLAYERREF),cursor.getInt(colHWREF),cursor.getInt(colDELAYREF)));
                }
            } finally {
                cursor.close();
            }
        }
        // Returns null for refs with no row in default_services.
        return (ChannelState) contextCache.get(ref);
    }

    public final int getThemeResource() {
        // Theme ids starting with "light" get the first style; all others get the second.
        return getThemeId(getContext(true)).startsWith("light") ? 2132017846 : 2132017844;
	}
	
	public final String getThemeId(Context context2) {
        if (context2 == null && this.activityRef != null && this.activityRef.get() != null) {
            context2 = (Context) this.activityRef.get();
        }
        if (context2 == null && this.contextRef != null && this.contextRef.get() != null) {
            context2 = (Context) this.contextRef.get();
        }
        String defaultTheme = aAcQhyh.BeAlEHKNftQhnu;
        String theme = SettingsStore.getInstance(context2).getString2("theme_id", defaultTheme);
        if ("auto".equals(SettingsStore.getInstance(context2).getString2("theme_id_type", "auto")) && context2 != null && context2.getResources() != null && context2.getResources().getConfiguration() != null) {
            try {
                // uiMode & 48 keeps the night-mode bits: 16 means night mode is off and 32 means
                // it is on. Any other value falls through to the configured theme.
                int nightMode = context2.getResources().getConfiguration().uiMode & 48;
                if (nightMode == 16) {
                    return SettingsStore.getInstance(context2).getString2("theme_id_light", defaultTheme);
                } if (nightMode == 32) {
                    return SettingsStore.getInstance(context2).getString2("theme_id_dark", "dark");
                }
            } catch (Exception e) {
                // falls back to the configured theme
            }
            return theme;
        }
        return theme;
    }
	
}
