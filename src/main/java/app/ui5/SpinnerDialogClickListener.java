package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import adapters.ChecklistAdapter;
import app.autotimer2.ActionClickListener2;
import app.epg.ui.CancelDismissListener;
import app.iptv.model.ServiceEntry;
import app.settings.BouquetManager;

import de.zenrotec.dreamepg.PlayerVideoActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Asks where in the favourites the playing channel goes (a spinner of places); Yes adds it.
 */
public final class SpinnerDialogClickListener implements View.OnClickListener {
    public final PlayerVideoActivity activity;

    public SpinnerDialogClickListener(PlayerVideoActivity playerVideoActivity) {
        this.activity = playerVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerVideoActivity playerActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(playerActivity, R.style.Theme_DreamEPG_Dialog_Light);
        LayoutInflater inflater = playerActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_zap, null);
        builder.setView(dialogView);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.zapping_type);
        ChecklistAdapter chAdapter = new ChecklistAdapter(playerActivity, 17367048, 2);
        chAdapter.setDropDownViewResource(17367049);
        ArrayList<ServiceEntry> bouquets = (ArrayList<ServiceEntry>) BouquetManager.getInstance(playerActivity).getBouquetChannels();
        Iterator<ServiceEntry> it = bouquets.iterator();
        // Entries are numbered from 1 in bouquet-channel order, each with the service label and
        // the entry's key.
        int cnt = 1;
        while (it.hasNext()) {
            ServiceEntry entry = it.next();
            chAdapter.add(cnt + " (" + playerActivity.getString(R.string.service) + " " + entry.key + ")");
            cnt++;
        }
        // One extra entry always follows the channels, so the spinner is never empty. It is the
        // next number ("1") when there are no channels, and the end label otherwise.
        if (bouquets.size() == 0) {
            chAdapter.add(String.valueOf(cnt));
        } else {
            chAdapter.add(playerActivity.getString(R.string.stream));
        }
        chAdapter.notifyDataSetChanged();
        spinner.setAdapter(chAdapter);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(spinner, 1));
        // The extra last entry is preselected. With two channels the items are "1 (…)", "2 (…)"
        // and the end label, and index 2 is selected.
        spinner.setSelection(spinner.getCount() - 1, true);
        builder.setTitle(R.string.zap);
        builder.setMessage(R.string.now_playing);
        builder.setPositiveButton(R.string.yesbutton, new ActionClickListener2(7, this, spinner));
        builder.setNegativeButton(R.string.cancelbutton, new CancelDismissListener(19));
        final Dialog d = builder.create();
        try {
            d.show();
        } catch (Exception ex) {
        }
    }
}
