/*
 * Keeps the periodic data-update alarm in step with the device clock: it re-arms the alarm after
 * boot, a manual time change or a timezone change. On boot it also decides whether a missed or
 * failed update should be retried. shouldRetryUpdate reads and clears the stored failure flag and
 * compares the stored last and next update times. It then either arms a retry alarm one minute
 * ahead (request code 124) and returns false, or returns true so the caller arms the regular alarm
 * (request code 123). setAlarm cancels the pending alarm for that request code, picks the next
 * trigger day from the time of day and the interval, stores it as next_autoupdate and sets a daily
 * widget refresh.
 */
package de.zenrotec.dreamepg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import app.logging.CommonUtils;
import app.ui5.BaseReceiver;
import app.ui5.ProfileSwitcher;
import app.ui5.SettingsStore;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import widget.BaseWidgetProvider;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class AlarmManagerReceiver extends BroadcastReceiver {
   /**
    * Returns false only when it has already armed a retry alarm. When check_resumeupdate is off,
    * it returns true without reading or changing any stored value.
    */
   public static boolean shouldRetryUpdate(Context context) {

	      if (SettingsStore.getInstance(context).getBoolean2("check_resumeupdate", true))
	      {
	    	  boolean result = false;

	    	  result = SettingsStore.getInstance(context).getBoolean2("lastUpdateFailed", false);

	    	  // The failure flag is cleared as soon as it is read, so a stored failure leads to
	    	  // one retry per call.
	    	  SettingsStore.getInstance(context).setBoolean("lastUpdateFailed", false);
	    	  String lastUpdate = SettingsStore.getInstance(context).getString2("last_autoupdate", null);
	    	  String nextUpdate = SettingsStore.getInstance(context).getString2("next_autoupdate", null);
	    	  AppHelper.log("Last update: " + lastUpdate + " Next update: " + nextUpdate, false, false, false);

		      if (!result)
		      {
			      if (nextUpdate != null && nextUpdate.length() > 0 && lastUpdate != null && lastUpdate.length() > 0)
			      {
			    	  try
			    	  {
			    		  Date nextUpdateDate = IptvDatabase.getZonedDateTimeFormat().parse(nextUpdate);
			    		  Date lastUpdateDate = IptvDatabase.getZonedDateTimeFormat().parse(lastUpdate);
			    		  Date now = new Date();
			    		  // This catches a missed run: the planned next update is in the past but
			    		  // came after the last update. For example, last Mon 03:00, next Tue
			    		  // 03:00 and now Tue 09:00 gives a retry.
			    		  if (lastUpdateDate.before(nextUpdateDate) && nextUpdateDate.before(now))
			    		  {
			    			  AppHelper.log("Skipped update. Retrying.", false, false, false);
			    			  result = true;
			    		  }

			    		  // Update shows as successful, but is older than an interval
					      Calendar nextUpdateCal = Calendar.getInstance();
					      nextUpdateCal.setTime(nextUpdateDate);

					      // The stored interval counts days minus one, so "0" means one day. A
					      // non-numeric value throws NumberFormatException, which the
					      // ParseException handler does not catch.
					      int interval = Integer.parseInt(SettingsStore.getInstance(context).getString2("update_interval", "0")) + 1;

					      // Steps back interval days from the planned run and truncates to
					      // midnight; seconds are left unchanged. For example, next Fri 03:00 with
					      // interval "0" gives Thu 00:00, and a last update before that is too
					      // old.
					      nextUpdateCal.add(Calendar.DAY_OF_YEAR, (interval) * (-1));
					      nextUpdateCal.set(Calendar.MILLISECOND, 0);
					      nextUpdateCal.set(Calendar.HOUR_OF_DAY, 0);
					      nextUpdateCal.set(Calendar.MINUTE, 0);

					      if (lastUpdateDate.getTime() < nextUpdateCal.getTimeInMillis())
					      {
					    	  AppHelper.log("Last update too old. Retrying.", false, false, false);
					    	  result = true;
					      }

			    	  } catch (ParseException e) {
			    		  // Do nothing
			    	  }
			      }

		      }


	    	  if (result)
	    	  {
	    		  AppHelper.log("Last update failed. Trying again", false, false, false);
	    		  Calendar time = Calendar.getInstance();
	    	      // The retry fires one minute from now. setAlarm keeps only the hour and minute
	    	      // and sets seconds to 0, so it lands at the start of the next minute.
	    	      time.add(Calendar.MINUTE, 1);
	    	      SettingsStore.getInstance(context).setBoolean("resumedUpdate", true);
	    	      // Request code 124 gives a different PendingIntent from the regular 123, so
	    	      // cancelling one alarm leaves the other in place. This call also overwrites
	    	      // next_autoupdate with the retry time.
	    	      scheduleAlarm(context, SettingsStore.getInstance(context).getBoolean2("check_dataupdate", false), SettingsStore.getInstance(context).getString2("update_interval", "0"), time.getTimeInMillis(), false, 124);
	    		  return false;
	    	  }
	      }

	      return true;
   }

   /**
    * Only the hour and minute of the stored update_time are used by setAlarm.
    */
   public static void scheduleDataUpdate(Context context) {
	      scheduleAlarm(context, SettingsStore.getInstance(context).getBoolean2("check_dataupdate", false), SettingsStore.getInstance(context).getString2("update_interval", "0"), SettingsStore.getInstance(context).getLong2("update_time", 0L), false, 123);
   }

   public static void scheduleAlarm(Context context, boolean enabled, String updateInterval, long triggerTime, boolean afterUpdate, int requestCode) {
	      setAlarm(context, enabled, updateInterval, triggerTime, afterUpdate, requestCode, AlarmReceiverPlayer.class);
	      AppHelper.getInstance(context).runInBackground(triggerTime, "SET_ALARM");
   }

   /**
    * Cancels first and re-arms only when enabled, so turning updates off removes the pending
    * alarm. With an empty interval no update alarm is set either. The widget refresh below is
    * handled in every case.
    */
   public static void setAlarm(Context context, boolean enabled, String updateInterval, long triggerTime, boolean afterUpdate, int requestCode, Class receiverClass) {
	      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	      Intent intent = new Intent(context, receiverClass);
	      int flag;
	      // From API 31 Android requires a mutability flag on a PendingIntent, so FLAG_IMMUTABLE
	      // is added there.
	      if (Build.VERSION.SDK_INT >= 31) {
	    	  flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
	      } else {
	    	  flag = PendingIntent.FLAG_UPDATE_CURRENT;
	      }

	      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);

	      try {
	    	  alarmManager.cancel(pendingIntent);
	      } catch (Exception e) {
	      }

	      if (enabled)
	      {
		      Calendar startCal = Calendar.getInstance();
		      startCal.setTimeInMillis(triggerTime);
		      if (updateInterval.length() > 0)
		      {
			      Calendar now = Calendar.getInstance();
			      int interval = Integer.parseInt(updateInterval) + 1;
			      Calendar oldUpdateCal = Calendar.getInstance();
			      Calendar time = Calendar.getInstance();
			      // The date starts as today; only the hour and minute are taken from triggerTime.
			      time.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
			      time.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
			      time.set(Calendar.SECOND, 0);
			      String lastUpdate = SettingsStore.getInstance(context).getString2("last_autoupdate", "");
			      if (lastUpdate != null && lastUpdate.length() > 0)
			      {
				      try {
						oldUpdateCal.setTime(CommonUtils.parseDate(lastUpdate, IptvDatabase.getZonedDateTimeFormat().getPattern()));

					      // After an auto update, when last_autoupdate parses, the next run moves
					      // a full interval ahead. For example, update_time 03:00 with interval
					      // "0" gives tomorrow 03:00.
					      if (afterUpdate)
					      {
					    	  time.add(Calendar.DAY_OF_YEAR, interval);
					      }
					} catch (ParseException e) {
						
					}
			      }				      
	
	
			      // A time that is not in the future moves forward by interval days once. For
			      // example, update_time 03:00, now 10:00 and interval "1" gives 03:00 two days
			      // later.
			      if (!time.after(now)) {
			    	  time.add(Calendar.DAY_OF_YEAR, interval);
			      } 
	
			      if (Build.VERSION.SDK_INT >= 31) {
				    	  flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
				      } else {
				    	  flag = PendingIntent.FLAG_UPDATE_CURRENT;
				      }
			      
			      // Uses the same request code and receiver class as the cancelled intent, so it
			      // takes the place of the old alarm.
			      PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiverClass), flag);
			      
			      AppHelper.log("Alarm: Setting up data update alarm to: " + IptvDatabase.getZonedDateTimeFormat().format(time.getTime()) + plmmCQFQJD.sKyK + receiverClass, false, false, false);
			      AppHelper.setAlarm(alarmManager, time.getTime(), alarmIntent);
			      // shouldRetryUpdate reads this value on the next boot to detect a missed run.
			      SettingsStore.getInstance(context).setString("next_autoupdate", IptvDatabase.getZonedDateTimeFormat().format(time.getTime()));
		      }
	      }

	      AppHelper.getInstance(context);
	      // The refresh fires daily at 00:10, starting tomorrow. It always reuses request code 0
	      // with the same intent, so each call replaces the previous repeating alarm rather than
	      // adding one.
	      if (!AppHelper.isExcludeMode) {
	    	  Intent refreshIntent = new Intent(context, BaseWidgetProvider.class);
	    	  refreshIntent.setAction(BaseWidgetProvider.ACTION_REFRESH_WIDGETS);
	    	  PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
	    	  Calendar refreshTime = Calendar.getInstance();
	    	  refreshTime.add(Calendar.DAY_OF_YEAR, 1);
	    	  refreshTime.set(Calendar.HOUR_OF_DAY, 0);
	    	  refreshTime.set(Calendar.MINUTE, 10);
	    	  alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, refreshTime.getTimeInMillis(), 86400000L, refreshPendingIntent);
	      }

   }

   /**
    * The boot path arms the regular alarm only when no retry was scheduled. Time and timezone
    * changes re-arm it because the trigger is computed from wall-clock time. All other actions are
    * ignored.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
	      String action = intent.getAction();
	      if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
	    	  AppHelper.log("Alarm: AlarmManagerReceiver: Received boot complete event", false, false, false);
	    	  ProfileSwitcher.getInstance(context);

		      if (shouldRetryUpdate(context))
		      {
		    	  scheduleDataUpdate(context);
		      }
		      AppHelper.getInstance(context).scheduleNextAlarms(null);
	      } else if ("android.intent.action.TIME_SET".equals(action)) {
	    	  AppHelper.log("Alarm: AlarmManagerReceiver: Received time change event", false, false, false);
	    	  scheduleDataUpdate(context);
	      } else {
	    	  if ("android.intent.action.TIMEZONE_CHANGED".equals(action)) {
	    		  AppHelper.log("AlarmManagerReceiver: Received timezone change event", false, false, false);
	    		  scheduleDataUpdate(context);
	    	  }
	      }

   }
}
