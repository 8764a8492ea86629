/*
 * Runs the data update for the background service. The receiver edition first runs a connection
 * test, while other builds start the update directly. performDataUpdate reads intent extras,
 * queues list reloads on TaskManager2 and EPG loads with progress notifications on TaskManager,
 * then records the auto-update time and re-arms the alarm. A ServiceTask2 is queued last. The work
 * is only queued here, so the "Finished" log lines mark the end of queuing, not of the downloads.
 */
package de.zenrotec.dreamepg;

import android.content.Intent;

import app.ui5.SettingsStore;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.iptv.model.PlaylistSource;
import app.iptv.model.SimpleChannel;
import app.tasks.BouquetReloadTask;
import app.tasks.NotificationBuilderTask;
import app.tasks.NumericTask;
import app.tasks.ServiceTask2;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.wizard.ConnectionTestTask;
import app.cache.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class BackgroundServicePlayer extends BackgroundService
{
	@Override
	public final void startDataUpdateTask(Intent intent)
	{
		// The receiver edition (isAnyBuild() false) first checks the receiver off the main thread;
		// the check calls performDataUpdate with its result.
		if (!AppHelper.isAnyBuild())
			new ConnectionTestTask(this, intent).executeOnExecutor(AppHelper.getInstance(this).getThreadPool(0));
		else
		performDataUpdate(true, true,intent);
	}
	
	@Override
	public final Class getMainActivityClass()
	{
		return MainActivityPlayer.class;
	}
	
	@Override
	public final void performDataUpdate(boolean stopService, boolean forceRefresh, Intent intent)
	{
		AppHelper.log("BackgroundServicePlayer: Starting data update", false, false, false);
        // AUTO_UPDATE is a string extra compared with "true". It is also the default for
        // UPDATE_BOUQUETS and UPDATE_EPG, so an auto update refreshes both unless those extras say
        // otherwise.
        boolean autoUpdate = "true".equals(intent.getStringExtra("AUTO_UPDATE"));
        // The receiver edition updates from the receiver, when it is reachable, instead of the
        // IPTV lists and XMLTV sources.
        boolean receiver = !AppHelper.isAnyBuild();
        boolean updateLists = !receiver && intent.getBooleanExtra("UPDATE_BOUQUETS", autoUpdate);
        boolean updateEpg = !receiver && intent.getBooleanExtra("UPDATE_EPG", autoUpdate);
        String epgId = intent.getStringExtra("EPG_ID");
        // The receiver path is queued only when stopService is true; lists and EPG stay off for
        // that edition.
        if (receiver && stopService)
        	queueReceiverUpdate(intent, autoUpdate);
        
        if (updateLists) {
       	 	AppHelper.log("Start updating list", false, false, false);
        	TaskManager.getInstance(this).addTask(new NotificationBuilderTask("Updating lists", 5, this.getString(R.string.update_lists_notification), this.notificationBuilder, 0));
        	ArrayList<PlaylistSource> lists = AppHelper.getInstance(this).database.loadLists(null);
        	for (PlaylistSource list : lists)
        	{
				// TaskManager2 is created lazily, and its context is set to this service on every
				// iteration.
				if (TaskManager2.instance == null) {
					TaskManager2.instance = new TaskManager2(this);
				}
				TaskManager2 taskManager2 = TaskManager2.instance;
				taskManager2.context = this;
        		BouquetReloadTask task = new BouquetReloadTask("Channel update " + list.label + list.url, list.port, list.label);
        		taskManager2.addTask(task);																    
        	}
 
       	 	AppHelper.log("Finished updating list", false, false, false);
        }

        if (updateEpg) {

        	AppHelper.log("Start updating epg", false, false, false);
        	TaskManager.getInstance(this).addTask(new NotificationBuilderTask("Updating epg", 5, this.getString(R.string.update_epg_notification), this.notificationBuilder, 0));
        	ArrayList<SimpleChannel> epgSources = AppHelper.getInstance(this).database.getEpgSources();
        	
        	int count = 0; 
        	Integer filterEpgList = null;
        	// A null or blank EPG_ID selects every primary source. Otherwise the value goes
        	// through Integer.valueOf, which throws NumberFormatException on non-numeric text, and
        	// is matched against sortKey with equals.
        	if (epgId != null && epgId.trim().length() > 0)
        		filterEpgList = Integer.valueOf(epgId);        	
        	
        	for (SimpleChannel epgSource : epgSources)
        	{
        		if (epgSource.isPrimary && (filterEpgList == null || epgSource.sortKey.equals(filterEpgList)))
        		{
	            	// Progress is count*100/size, and count also grows for skipped sources. For
	            	// example, with 4 sources, the third one reports 2*100/4 = 50.
	            	TaskManager.getInstance(this).addTask(new NotificationBuilderTask(StringUtils.buildWithCount(count, "Updating epg ", " ").append(epgSource.streamRef).append(epgSource.altStreamRef).toString(), 5, this.getString(R.string.update_epg_notification) + ": " + epgSource.streamRef, this.notificationBuilder, count * 100 / epgSources.size()));
		        	TaskManager.getInstance(this).addTask(new NumericTask(epgSource.sortKey, epgSource.altStreamRef, epgSource.altStreamRef, epgSource.note));
		        }
        		count++;
        	}
        	AppHelper.log("Finished updating epg", false, false, false);
        }

    	// last_autoupdate is written before scheduling, so setAlarm (afterUpdate true) pushes the
    	// next run a full interval ahead. Here check_dataupdate defaults to true, unlike in
    	// AlarmManagerReceiver.
    	if (autoUpdate) {
    		SettingsStore.getInstance(this).setString("last_autoupdate", IptvDatabase.getZonedDateTimeFormat().format(new Date()));
    		AlarmManagerReceiver.scheduleAlarm(this, SettingsStore.getInstance(this).getBoolean2("check_dataupdate", true), SettingsStore.requireInstance().getString2("update_interval", "0"), SettingsStore.getInstance(this).getLong2("update_time", 0L), autoUpdate, 123);
        }

	   	// Queued after all TaskManager tasks above; the timestamp makes each task name distinct.
	   	TaskManager.getInstance(this).addTask(new ServiceTask2(new StringBuilder().append("Stop Service ").append(new Date().getTime()).toString(), 5, this));
	   	AppHelper.log("Data update finished", false, false, false);
	}
}
