/*
 * Widget provider for the full stream-buttons widget. Its empty onReceive replaces
 * AppWidgetProvider's dispatch, so onUpdate and the other callbacks are never invoked.
 * getButtonResId maps a button index to its view id.
 */
package de.zenrotec.dreamepg.widget.stream;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import de.zenrotec.dreamepg.R;

/**
 * Widget provider
 */
public class StreamButtonsWidgetFullProviderPlayer extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    /**
     * Get resourceId for button index
     */
    public static int getButtonResId(int index) {
        // get button id by index
        if (index == 0) {
            // Indices 0 to 8 give the bouquet button and then service buttons 0 to 7, and 9 to 14
            // give the tv bouquet and then tv services 0 to 4; index 10, for example, gives
            // btn_tv_service0.
            return R.id.btn_bouquet;
        } else if (index == 1) {
            return R.id.btn_service0;
        } else if (index == 2) {
            return R.id.btn_service1;
        } else if (index == 3) {
            return R.id.btn_service2;
        } else if (index == 4) {
            return R.id.btn_service3;
        } else if (index == 5) {
            return R.id.btn_service4;
        } else if (index == 6) {
            return R.id.btn_service5;
        } else if (index == 7) {
            return R.id.btn_service6;
        } else if (index == 8) {
            return R.id.btn_service7;
        } else if (index == 9) {
            return R.id.btn_tv_bouquet;
        } else if (index == 10) {
            return R.id.btn_tv_service0;
        } else if (index == 11) {
            return R.id.btn_tv_service1;
        } else if (index == 12) {
            return R.id.btn_tv_service2;
        } else if (index == 13) {
            return R.id.btn_tv_service3;
        } else if (index == 14) {
            return R.id.btn_tv_service4;
        }

        // Any other index, negatives included, yields 0, which is never a valid resource id.
        return 0;
    }
}
