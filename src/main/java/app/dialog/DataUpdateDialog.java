/*
 * Dialog fragment that lets the user choose which data an update run refreshes: timers, movies,
 * movie locations, tags, providers, covers, bouquets and EPG, and for EPG which bouquets.
 * onCreateDialog inflates the layout, restores each box from SettingsStore, builds one checkbox
 * per bouquet and wires CheckAllListener to keep the EPG box and the bouquet boxes consistent.
 * saveSettings writes the boxes back, and UpdateDialogButtonListener calls it before it starts the
 * update or reopens the dialog. The initialRun flag must be set before the dialog is shown,
 * because it selects between two sets of preference keys.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.listeners.ButtonClickListener;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

public class DataUpdateDialog extends BaseDialogFragment
{
    public CheckBox coverBox;
    public CheckBox epgBox;
    public CheckBox movieLocationsBox;
    public CheckBox moviesBox;
    public CheckBox tagsBox;
    public CheckBox timerBox;
    public CheckBox providerBox;
    public CheckBox bouquetsBox;

    /**
     * When true, settings are read and written under the plain DATAUPDATE_CONTENT_* keys, the
     * bouquet selection is saved and the bouquets row is hidden; when false, the *_LAST keys are
     * used and no bouquet selection is saved.
     */
    public boolean initialRun = false;

    /**
     * One checkbox per bouquet, filled in onCreateDialog. Being a HashMap, its iteration order is
     * not the bouquet list order, so the saved title string and the intent extras follow hash
     * order.
     */
    public final HashMap<Bouquet, CheckBox> channelBoxes = new HashMap<Bouquet, CheckBox>();

    public DataUpdateDialog()
    {
        super(0);
    }

    /**
     * Persists the current box states; it reads every box field, so it only works after
     * onCreateDialog has run.
     */
    public final void saveSettings()
    {
        if (initialRun)
        {
            // Save current settings
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_TIMER", timerBox.isChecked());
            // Stored as true regardless of bouquetsBox, whose row is hidden in this mode.
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_BOUQUETS", true);
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_MOVIES", moviesBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_MOVIELOCATIONS", movieLocationsBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_TAGS", tagsBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_PROVIDER", providerBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_COVER", coverBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_EPG", epgBox.isChecked());

            String preferenceKey = kYrFnqAw.DSFnFG;
            if (epgBox.isChecked())
            {
                StringBuilder result = new StringBuilder();
                // Joins the titles of checked bouquet boxes with commas after replacing each comma
                // inside a title with #31#; for example News and Sports, HD give News,Sports#31#
                // HD. With no box checked the result is an empty string.
                for (Bouquet box : channelBoxes.keySet())
                {
                    if (channelBoxes.get(box).isChecked())
                        if (result.length() == 0)
                            result = new StringBuilder(box.bouquetTitle.replace(",", "#31#"));
                        else
                            result.append(",").append(box.bouquetTitle.replace(",", "#31#"));
                }

                SettingsStore.getInstance(findActivity()).setString(preferenceKey, result.toString());
            }
            else
                SettingsStore.getInstance(findActivity()).setString(preferenceKey, "");
        }
        else
        {
            // Save current settings
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_TIMER_LAST", timerBox.isChecked());
            // The *_LAST set also records bouquetsBox, but the per-bouquet selection is not
            // written in this mode.
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_BOUQUETS_LAST", bouquetsBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_MOVIES_LAST", moviesBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_MOVIELOCATIONS_LAST", movieLocationsBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_TAGS_LAST", tagsBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_PROVIDER_LAST", providerBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_COVER_LAST", coverBox.isChecked());
            SettingsStore.getInstance(findActivity()).setBoolean("DATAUPDATE_CONTENT_EPG_LAST", epgBox.isChecked());
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(findActivity());

        View inflatedView = inflater.inflate(R.layout.dialog_data_update, null);

        epgBox = inflatedView.findViewById(R.id.update_data_epg);
        moviesBox = inflatedView.findViewById(R.id.update_data_movies);
        movieLocationsBox = inflatedView.findViewById(R.id.update_data_movielocations);
        tagsBox = inflatedView.findViewById(R.id.update_data_tags);
        timerBox = inflatedView.findViewById(R.id.update_data_timer);
        coverBox = inflatedView.findViewById(R.id.update_data_cover);
        providerBox = inflatedView.findViewById(R.id.update_data_provider);
        bouquetsBox = inflatedView.findViewById(R.id.update_data_bouquets);
        TableRow bouquetsRow = (TableRow)inflatedView.findViewById(R.id.update_data_bouquets_row);
        LinearLayout bouquets = (LinearLayout)inflatedView.findViewById(R.id.update_data_bouquet_box);

        // Restore values from preferences
        ArrayList<String> channelDetails = new ArrayList<String>();

        // Each call pairs a key with a fallback flag and a box; the fallbacks are the same in both
        // branches, and only the key set differs.
        if (initialRun)
        {
            // Restore current settings
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_TIMER", true, timerBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_MOVIES", true, moviesBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_MOVIELOCATIONS", false, movieLocationsBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_TAGS", true, tagsBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_PROVIDER", false, providerBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_COVER", false, coverBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_EPG", true, epgBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_BOUQUETS", true, bouquetsBox);
        }
        else
        {
            // Restore last state
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_TIMER_LAST", true, timerBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_MOVIES_LAST", true, moviesBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_MOVIELOCATIONS_LAST", false, movieLocationsBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_TAGS_LAST", true, tagsBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_PROVIDER_LAST", false, providerBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_COVER_LAST", false, coverBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_EPG_LAST", true, epgBox);
            StringUtils.restoreCheckState(this, "DATAUPDATE_CONTENT_BOUQUETS_LAST", true, bouquetsBox);
        }

        if (initialRun)
        {
            bouquetsBox.setVisibility(View.GONE);
            bouquetsRow.setVisibility(View.GONE);
        }

        // channelDetails is only filled while EPG is checked; otherwise it stays empty and every
        // bouquet box starts unchecked.
        if (epgBox.isChecked())
        {
            String details = SettingsStore.getInstance(findActivity()).getString2("DATAUPDATE_CONTENT_EPG_DETAILS", "ALL");
            // ALL, which is also the value used when nothing is stored, selects every bouquet.
            if (details.equals("ALL"))
            {
                for (Bouquet bouquet : (List<Bouquet>) AppHelper.getInstance(findActivity()).getBouquets())
                {
                    channelDetails.add(bouquet.bouquetTitle);
                }
            }
            else
            {
                // Reverses the encoding in saveSettings: News,Sports#31# HD splits into News and
                // Sports, HD. An empty stored string splits into one empty entry, which leaves
                // every bouquet box unchecked unless a title is empty.
                String[] split = details.split(",");
                for (String item : split)
                {
                    channelDetails.add(item.replace("#31#", ","));
                }
            }
        }

        for (Bouquet box : (List<Bouquet>) AppHelper.getInstance(findActivity()).getBouquets())
        {
            // Setup custom layout
            CheckBox entry = new CheckBox(new ContextThemeWrapper(findActivity(), R.style.CheckBoxAppTheme));
            entry.setText(box.bouquetTitle);
            entry.setTextColor(AppHelper.getInstance(findActivity()).getColor2(R.attr.appTextColorPrimary));
            // Titles are matched exactly, so a renamed bouquet starts unchecked.
            entry.setChecked(channelDetails.contains(box.bouquetTitle));
            AppHelper.getInstance(findActivity());
            findActivity();
            // Attached after setChecked so the restored state does not fire the sync logic.
            entry.setOnCheckedChangeListener(new CheckAllListener(this, entry));
            bouquets.addView(entry);
            channelBoxes.put(box, entry);
        }

        // The EPG listener goes on last: epgBox was restored before any listener existed, so
        // restoring it never checked or cleared every bouquet box.
        epgBox.setOnCheckedChangeListener(new CheckAllListener(this));

        // The positive button runs the update (action 1) and the neutral button resets the boxes
        // and reopens the dialog (action 0), both through UpdateDialogButtonListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.dialog_dataupdate_title)
                .setView(inflatedView)
                .setCancelable(true)
                // Add action buttons
                .setPositiveButton(R.string.data_update_run, new UpdateDialogButtonListener(this, 1))
                .setNegativeButton(R.string.cancel, new ButtonClickListener(10))
                .setNeutralButton(R.string.data_update_view_logs, new UpdateDialogButtonListener(this, 0));

        Dialog dialog = builder.create();

        return dialog;
    }
}
