/*
 * Backs a Spinner with bouquet names as plain strings. The constructor starts a BackgroundTask,
 * given this adapter and the player, that runs on AppHelper's thread pool 0. getItem turns an
 * out-of-range position into an empty string and logs it instead of throwing.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.cache.StringUtils;
import app.epg.AppHelper;

import de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetConfigurePlayer;

public final class BouquetSpinnerAdapter
        extends ArrayAdapter<String>
{
    public final Spinner spinner;
    public final StreamButtonsWidgetConfigurePlayer player;
    public final String selection;

    public BouquetSpinnerAdapter(Spinner spinner, StreamButtonsWidgetConfigurePlayer player)
    {
        super(player, android.R.layout.simple_spinner_item);
        this.spinner = spinner;
        this.player = player;
        this.selection = null;
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The task is started last, after the drop-down layout is set, so the adapter is fully
        // configured before the pool thread can touch it.
        new BackgroundTask(this, player).executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new Void[0]);
    }

    public final String getItem(int position)
    {
        String item;
        // For a position such as 5 with getCount() of 3, or -1, this returns "" and logs a message
        // that ends with " size: 3".
        if (position < getCount() && position >= 0)
        {
            item = super.getItem(position);
        }
        else
        {
            item = "";
            // joinNumber builds the message from the position and the two labels, and the current
            // count is then appended after " size: ".
            StringBuilder debugMessageOut = StringUtils.joinNumber(position, "ERROR: BouquetSpinnerAdapter position: ", " size: ");
            debugMessageOut.append(getCount());
            AppHelper.log(debugMessageOut.toString(), false,false, false);
        }
        return item;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getDropDownView(position, convertView, parent);
        if ((this.selection != null) && (spinner != null)) {
            AppHelper.getInstance(getContext()).styleItem(position, spinner.getSelectedItemPosition(), view, this.selection, true);
        }
        return view;
    }
}
