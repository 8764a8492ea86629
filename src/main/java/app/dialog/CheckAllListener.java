/*
 * Keeps the EPG checkbox of a DataUpdateDialog and its per-bouquet checkboxes in step. A mode-0
 * instance on each bouquet box sets the EPG box to whether any bouquet is still checked. A mode-1
 * instance on the EPG box checks or clears every bouquet box. Mode 0 detaches the EPG listener
 * while changing that box, so the change does not fan back out to all bouquets.
 */
package app.dialog;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;

public final class CheckAllListener implements CompoundButton.OnCheckedChangeListener
{
    public final int mode;
    public final DataUpdateDialog dialog;

    public CheckAllListener(DataUpdateDialog dialog)
    {
        mode = 1;
        this.dialog = dialog;
    }

    /**
     * The box argument is not stored; this constructor only selects mode 0.
     */
    public CheckAllListener(DataUpdateDialog dialog, CheckBox box)
    {
        mode = 0;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (mode == 0)
        {
            // A single bouquet changed: sync the EPG box without triggering its own listener
            if (isChecked)
            {
                if (!dialog.epgBox.isChecked())
                {
                    dialog.epgBox.setOnCheckedChangeListener(null);
                    dialog.epgBox.setChecked(true);
                    dialog.epgBox.setOnCheckedChangeListener(new CheckAllListener(dialog));
                }
            }
            else
            {
                // All boxes are checked again because the one just cleared may not have been the
                // last one checked; with two checked, clearing one keeps EPG on.
                boolean anyChecked = false;
                for (Bouquet box : dialog.channelBoxes.keySet())
                {
                    if (dialog.channelBoxes.get(box).isChecked())
                        anyChecked = true;
                }
                dialog.epgBox.setOnCheckedChangeListener(null);
                dialog.epgBox.setChecked(anyChecked);
                dialog.epgBox.setOnCheckedChangeListener(new CheckAllListener(dialog));
            }
            AppHelper.getInstance(dialog.findActivity());
            dialog.findActivity();
            return;
        }

        if (isChecked)
        {
            // Each setChecked here fires that box's mode-0 listener, but the EPG box already
            // matches, so those calls settle without looping.
            for (Bouquet box : dialog.channelBoxes.keySet())
                dialog.channelBoxes.get(box).setChecked(true);
        }
        else
        {
            for (Bouquet box : dialog.channelBoxes.keySet())
                dialog.channelBoxes.get(box).setChecked(false);
        }
    }
}
