/*
 * Configuration screen for the stream-buttons widget: it shows a bouquet spinner and a
 * stream-quality spinner, and hands the Done click to ClickHandler with code 14. The result is set
 * to cancelled before anything else, so leaving without confirming makes the widget host drop the
 * new widget. The screen finishes when the launching intent carries no widget id.
 */
package de.zenrotec.dreamepg.widget.stream;

import adapters.BouquetSpinnerAdapter;
import adapters.ClickHandler;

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
public class StreamButtonsWidgetConfigurePlayer extends Activity {
    /**
     * Invalid app widget id
     */
    public final static int INVALID_ID = 0;
    // app widget id
    public int appWidgetId = INVALID_ID;
    //adapter
    public BouquetSpinnerAdapter adapter;

    // spinners
    public Spinner playerSpinner;
    public Spinner qualitySpinner;

    /**
     * OnCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore.getInstance(getBaseContext());

        setTitle(getResources().getString(R.string.widget_configure_title));
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_buttons_configure);

        playerSpinner = findViewById(R.id.spinner_player_bouquet);
        qualitySpinner = findViewById(R.id.spinner_stream_quality);

        adapter = new BouquetSpinnerAdapter(playerSpinner, this);
        playerSpinner.setAdapter(adapter);

        View done_btn = findViewById(R.id.done_button);
        // clickListener is a field initializer, so it is already set at construction, before
        // onCreate runs, even though it is declared below.
        done_btn.setOnClickListener(clickListener);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing extra leaves the id at INVALID_ID (0).
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, INVALID_ID);
        }

        if (appWidgetId == INVALID_ID)
            finish();

        // Preselects position 2, the third quality entry; finish only schedules closing, so this
        // still runs.
        qualitySpinner.setSelection(2);
    }

    /**
     * Click handler
     */
    public final ClickHandler clickListener = new ClickHandler(this, 14);

}
