/*
 * A broadcast receiver whose onReceive is empty, so any broadcast delivered to it has no effect.
 */
package de.zenrotec.dreamepg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationAlarmReceiver extends BroadcastReceiver
{
	public NotificationAlarmReceiver()
	{
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
	}
}
