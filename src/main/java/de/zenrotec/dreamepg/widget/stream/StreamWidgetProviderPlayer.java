/*
 * Widget provider whose empty onReceive leaves every broadcast unhandled, so onUpdate is never
 * called.
 */
package de.zenrotec.dreamepg.widget.stream;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Widget provider
 */
public class StreamWidgetProviderPlayer extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
