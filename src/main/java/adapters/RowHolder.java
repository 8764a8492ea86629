/*
 * Holds one row's title view, check box, and the group and child positions it shows.
 */
package adapters;

import model.ViewHolder;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RowHolder implements ViewHolder {
    public TextView titleView;
    public CheckBox checkBox;
    public int groupPosition;
    public int childPosition;
}
