/*
 * Opens a list of playlist sources when the add-bouquet action button is tapped. It closes the
 * action menu without animation and loads every source from the database. It then builds one label
 * per source, using the unnamed string for blank labels, and shows the labels in a themed dialog.
 * The chosen row goes to a BouquetSelectListener together with the same source list, so the row
 * index selects the matching source.
 */
package app.epg.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.clans.fab.FloatingActionMenu;

import app.epg.AppHelper;
import app.iptv.model.PlaylistSource;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Listener for the bouquet picker FAB click.
 * Shows a list of bouquets/source configurations to choose from.
 */
public final class BouquetPickerListener implements View.OnClickListener {

    /**
     * Supplies rootView here and is read later through owner.fragment when ActionClickListener
     * starts the update.
     */
    public final BouquetFragment fragment;

    public BouquetPickerListener(BouquetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FloatingActionMenu fab = fragment.rootView.findViewById(R.id.fabMenu);
        fab.close(false);

        // Fetch all source configurations
        AppHelper appHelper = AppHelper.getInstance(DreamFragment.activity);
        ArrayList bouquets = (ArrayList) appHelper.database.loadLists(null);

        // Extract bouquet labels
        ArrayList labels = new ArrayList();
        Iterator count = bouquets.iterator();
        while (count.hasNext()) {
            PlaylistSource bouquet = (PlaylistSource) count.next();
            // Trimming makes a label of only spaces count as blank; for example "   " is shown as
            // the unnamed string.
            if (bouquet.label.trim().length() == 0) {
                labels.add(DreamFragment.activity.getString(R.string.unnamed));
            } else {
                labels.add(bouquet.label);
            }
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResource());
        builder.setTitle(R.string.update_options);

        try {
            // labels and bouquets share one order, so the which index reported later is a valid
            // position in bouquets.
            builder.setItems((CharSequence[]) labels.toArray(new CharSequence[labels.size()]), new BouquetSelectListener(this, bouquets));
            builder.setPositiveButton(R.string.close, null);
            // create alert dialog
            AlertDialog alertDialog = builder.create();

            // show it
            alertDialog.show();
        } catch (Exception e) {
        }
    }
}
