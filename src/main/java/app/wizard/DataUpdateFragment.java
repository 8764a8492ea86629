/*
 * Wizard page where the user picks what the data update fetches: timers, movies, tags, covers and
 * EPG, plus one checkbox per bouquet created at runtime. bindView restores the states from
 * SettingsStore and rebuilds the bouquet checkboxes into the static channelBoxes map, which
 * SelectAllListener and onNext both read. onNext writes the states back, always enabling bouquets,
 * and with EPG on saves the checked bouquet titles as an escaped comma-separated list. The
 * fragment registers with AppHelper in bindView and unregisters in onDestroyView; its change
 * callback does nothing.
 */
package app.wizard;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import de.zenrotec.dreamepg.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import adapters.CheckedChangeHandler;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.Bouquet;
import app.ui5.SettingsStore;

public class DataUpdateFragment extends BaseFragment implements PropertyChangeListener {
    /**
     * Static so the listeners can reach the current bouquet checkboxes; cleared and refilled on
     * every bindView.
     */
    public static final HashMap<Bouquet, CheckBox> channelBoxes = new HashMap<>();
    public static View rootView;

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_data;
    }

    @Override
    public final boolean onNext() {
        // rootView must have been set by bindView before this runs.
        boolean isChecked = ((CheckBox) rootView.findViewById(R.id.check_epg)).isChecked();
        boolean isChecked2 = ((CheckBox) rootView.findViewById(R.id.check_movies)).isChecked();
        boolean isChecked3 = ((CheckBox) rootView.findViewById(R.id.check_tags)).isChecked();
        boolean isChecked4 = ((CheckBox) rootView.findViewById(R.id.check_timer)).isChecked();
        boolean isChecked5 = ((CheckBox) rootView.findViewById(R.id.check_cover)).isChecked();
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_TIMER", isChecked4);
        // Bouquets are always saved as enabled, since the page has no checkbox for them.
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_BOUQUETS", true);
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_MOVIES", isChecked2);
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_TAGS", isChecked3);
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_COVER", isChecked5);
        SettingsStore.getInstance(getMainActivity()).setBoolean("DATAUPDATE_CONTENT_EPG", isChecked);
        if (isChecked) {
            // Titles are stored comma separated, so commas inside a title are escaped
            StringBuilder sb = new StringBuilder();
            // Iteration follows HashMap order, so saved titles need not follow the bouquet list.
            // Example: checked 'News, Sport' and 'Kids' give 'News#31# Sport,Kids' or the reverse;
            // with none checked an empty string is saved.
            for (Bouquet bouquet : channelBoxes.keySet()) {
                if (((CheckBox) channelBoxes.get(bouquet)).isChecked()) {
                    if (sb.length() == 0) {
                        sb = new StringBuilder(bouquet.bouquetTitle.replace(",", "#31#"));
                    } else {
                        sb.append(",");
                        sb.append(bouquet.bouquetTitle.replace(",", "#31#"));
                    }
                }
            }
            SettingsStore.getInstance(getMainActivity()).setString("DATAUPDATE_CONTENT_EPG_DETAILS", sb.toString());
        } else {
            androidx.exifinterface.media.a.p("DATAUPDATE_CONTENT_EPG_DETAILS", "");
        }
        return true;
    }

    /**
     * Attaches a new SelectAllListener to the EPG checkbox, so checking or unchecking it sets
     * every bouquet checkbox the same way.
     */
    public static void bindMasterCheckbox(View view) {
        ((CheckBox) view.findViewById(R.id.check_epg)).setOnCheckedChangeListener(new SelectAllListener());
    }

    @Override
    public final void bindView(View view) {
        rootView = view;
        bindMasterCheckbox(view);
        DreamEPGConnection.getInstance().resources = getAppResources();
        AppHelper.getInstance(getMainActivity()).addListener(this);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_epg);
        CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.check_movies);
        CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.check_tags);
        CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.check_timer);
        CheckBox checkBox5 = (CheckBox) view.findViewById(R.id.check_cover);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.check_bouquets_layout);
        ArrayList arrayList = new ArrayList();
        checkBox4.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("DATAUPDATE_CONTENT_TIMER", true));
        checkBox2.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("DATAUPDATE_CONTENT_MOVIES", true));
        checkBox3.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("DATAUPDATE_CONTENT_TAGS", true));
        checkBox5.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("DATAUPDATE_CONTENT_COVER", false));
        // The listener is removed while the stored EPG state is restored, so the restore does not
        // check or uncheck all bouquets, and is reattached right after.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("DATAUPDATE_CONTENT_EPG", true));
        bindMasterCheckbox(view);
        if (checkBox.isChecked()) {
            // A missing details entry defaults to 'ALL', which preselects every known bouquet;
            // otherwise the list is split on commas and '#31#' turns back into a comma. With EPG
            // off the list stays empty and no bouquet starts checked.
            String string2 = SettingsStore.getInstance(getMainActivity()).getString2("DATAUPDATE_CONTENT_EPG_DETAILS", "ALL");
            if (string2.equals("ALL")) {
                for (Bouquet bouquet : AppHelper.getInstance(getMainActivity()).getBouquets()) {
                    arrayList.add(bouquet.bouquetTitle);
                }
            } else {
                for (String entry : string2.split(",")) {
                    arrayList.add(entry.replace("#31#", ","));
                }
            }
        }
        if (AppHelper.getInstance(getMainActivity()).isTvHostMode()) {
            ((TextView) view.findViewById(R.id.bouquet_info)).setText(R.string.bouquet_info_tvhost);
        }
        // Boxes from an earlier bind lose their listener and are removed from the layout before
        // the map is cleared, so rebinding does not stack duplicates.
        for (Bouquet bouquet : channelBoxes.keySet()) {
            CheckBox checkBox6 = (CheckBox) channelBoxes.get(bouquet);
            checkBox6.setOnCheckedChangeListener(null);
            linearLayout.removeView(checkBox6);
        }
        channelBoxes.clear();
        for (Bouquet bouquet2 : AppHelper.getInstance(getMainActivity()).getBouquets()) {
            // Each box gets white text (-1 is the ARGB int 0xFFFFFFFF) and a CheckedChangeHandler
            // built with this fragment, the EPG checkbox, the page view and the box itself.
            AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(new ContextThemeWrapper(getMainActivity(), R.style.MainTheme));
            appCompatCheckBox.setText(bouquet2.bouquetTitle);
            appCompatCheckBox.setTextColor(-1);
            // Matching is by title, so bouquets sharing a title start with the same checked state.
            appCompatCheckBox.setChecked(arrayList.contains(bouquet2.bouquetTitle));
            AppHelper appHelper = AppHelper.getInstance(getMainActivity());
            getMainActivity();
            appHelper.getClass();
            appCompatCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, checkBox, view, appCompatCheckBox));
            linearLayout.addView(appCompatCheckBox);
            channelBoxes.put(bouquet2, appCompatCheckBox);
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    }

    @Override
    public final void onDestroyView() {
        // Matches the addListener call in bindView.
        AppHelper.getInstance(getMainActivity()).removeChangeListener(this);
        super.onDestroyView();
    }
}
