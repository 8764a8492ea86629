/*
 * Configuration screen for the single-stream widget: a service spinner backed by
 * ServiceSpinnerAdapter, with the Done click handed to ClickHandler with code 15. The result
 * starts as cancelled, so leaving without confirming makes the host drop the widget. The screen
 * finishes when the intent lacks a widget id.
 */
package de.zenrotec.dreamepg.widget.stream;

import adapters.ClickHandler;
import adapters.ServiceSpinnerAdapter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import de.zenrotec.dreamepg.R;

import app.ui5.SettingsStore;

/**
 * Widget configuration
 */
public class StreamWidgetConfigurePlayer extends Activity {
    /**
     * Invalid app widget id
     */
    public final static int INVALID_ID = 0;
    // app widget id
    public int appWidgetId = INVALID_ID;
    //adapter
    public ServiceSpinnerAdapter adapter;

    // spinners
    public Spinner playerSpinner;

    /**
     * OnCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore.getInstance(getBaseContext());

        setTitle(getResources().getString(R.string.widget_configure_title));
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_stream_configure);

        playerSpinner = findViewById(R.id.spinner_player_service);

        adapter = new ServiceSpinnerAdapter(this,this);
        playerSpinner.setAdapter(adapter);

        View done_btn = findViewById(R.id.done_button);
        // clickListener is initialised at construction, before onCreate, so it is not null here.
        done_btn.setOnClickListener(clickListener);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing extra keeps INVALID_ID (0), which the next check treats as a failed
            // launch.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, INVALID_ID);
        }

        if (appWidgetId == INVALID_ID)
            finish();
    }

    /**
     * Click handler
     */
    public final ClickHandler clickListener = new ClickHandler(this, 15);

}
