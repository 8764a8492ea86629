/*
 * Tracks screen state in static flags that other code reads. SCREEN_OFF clears screenOn and sets
 * screenOffPending. SCREEN_ON sets screenOn and runs FlagResetTask(1) two seconds later.
 */
package app.ui5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.tasks2.FlagResetTask;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public static boolean screenOn = true;
    public static boolean screenOffPending = false;

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        try {
            // A null action throws here and is swallowed by the catch. Actions other than these
            // two are ignored.
            if (paramIntent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                screenOn = false;
                screenOffPending = true;
                return;
            }

            if (paramIntent.getAction().equals("android.intent.action.SCREEN_ON")) {
                screenOn = true;
                (new Handler()).postDelayed(new FlagResetTask(1), 2000L);
                return;
            }
        } catch (Exception exception) {
        }
    }
}
