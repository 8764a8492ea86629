/*
 * Turns the custom refresh action into a standard widget update for two provider classes. For each
 * class it asks AppWidgetManager for the placed instance ids and sends ACTION_APPWIDGET_UPDATE
 * with those ids to that class.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetFullProviderPlayer;
import de.zenrotec.dreamepg.widget.stream.StreamWidgetProviderPlayer;

/**
 * Receives the widget refresh (the daily alarm and the refresh task) and passes it on to the
 * app's widgets as an update of all their instances.
 */
public class BaseWidgetProvider extends AppWidgetProvider
{
    public static final String ACTION_REFRESH_WIDGETS = "de.example.dreamepg.widget.prime.REFRESH_WIDGETS";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions keep the base class handling, which dispatches the framework's widget
        // broadcasts; the return keeps them out of the loop below.
        if (!ACTION_REFRESH_WIDGETS.equals(intent.getAction()))
        {
            super.onReceive(context, intent);
            return;
        }

        Class[] providers = {StreamWidgetProviderPlayer.class, StreamButtonsWidgetFullProviderPlayer.class};
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class provider : providers)
        {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            // A provider with no placed instances gets no broadcast, so no update is sent for an
            // empty id list.
            if (ids != null && ids.length > 0)
            {
                Intent update = new Intent(context, provider);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(update);
            }
        }
    }
}
