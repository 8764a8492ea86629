/*
 * Runs when the update alarm fires. It resets profile state (the active profile becomes 0 unless
 * in exclude mode), calls AppHelper.autoUpdate, and starts an UpdateTask that holds this receiver.
 */
package de.zenrotec.dreamepg;

import android.content.Context;
import android.content.Intent;

import app.ui5.BaseReceiver;
import app.ui5.SettingsStore;
import app.ui5.UpdateTask;
import app.epg.AppHelper;
import app.wrapper.constants.StringConstants;

public class AlarmReceiverPlayer extends BaseReceiver
{
	/**
	 * Holds the context of the latest onReceive call; the UpdateTask started there gets this
	 * receiver as its receiver.
	 */
	public Context	context;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.context = context;
		AppHelper.getInstance(context);
		AppHelper.log(StringConstants.RECEIVE_LOG_TEXT, false, false, false);
		SettingsStore.getInstance(context);
		AppHelper.getInstance(context);
		if (!AppHelper.isExcludeMode)
			SettingsStore.getInstance(context).setActiveProfileId(0);
		
		SettingsStore.getInstance(context).profileDirty = false;
		AppHelper.getInstance(context).autoUpdate(context, true);
		UpdateTask updateTask = new UpdateTask();
		updateTask.receiver = this;
		updateTask.execute(new String[0]);
	}

}
