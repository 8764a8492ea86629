package app.ui5;

import android.content.Intent;
import android.os.AsyncTask;

import app.epg.AppHelper;

import de.zenrotec.dreamepg.AlarmReceiverPlayer;
import de.zenrotec.dreamepg.BackgroundServicePlayer;

/**
 * Started by the update alarm: starts the automatic data update of the background service. The
 * alarm receiver has taken the wake locks before.
 */
public final class UpdateTask extends AsyncTask<String, Void, Void>
{
    public AlarmReceiverPlayer receiver;

    @Override
    public final Void doInBackground(String... params)
    {
        // A running service is stopped first, so the start brings up one carrying AUTO_UPDATE.
        Intent intent = new Intent(receiver.context, BackgroundServicePlayer.class);
        intent.putExtra("AUTO_UPDATE", "true");
        receiver.context.stopService(new Intent(receiver.context, BackgroundServicePlayer.class));
        AppHelper.startServiceCompat(receiver.context, intent);
        return null;
    }
}
