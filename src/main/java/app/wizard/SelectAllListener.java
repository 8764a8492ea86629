/*
 * Master-checkbox listener that sets every bouquet checkbox in DataUpdateFragment.channelBoxes to
 * the new checked state. It acts on whatever boxes the last bindView created, and with an empty
 * map it does nothing.
 */
package app.wizard;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.iptv.model.Bouquet;

public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            for (Bouquet bouquet : DataUpdateFragment.channelBoxes.keySet()) {
                ((CheckBox) DataUpdateFragment.channelBoxes.get(bouquet)).setChecked(true);
            }
            return;
        }
        for (Bouquet bouquet2 : DataUpdateFragment.channelBoxes.keySet()) {
            ((CheckBox) DataUpdateFragment.channelBoxes.get(bouquet2)).setChecked(false);
        }
    }
}
