/*
 * Holds one row's title view, check box, and its group, child and extra indices.
 */
package adapters;

import model.ViewHolder;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ExtendedRowHolder implements ViewHolder {
    public TextView titleView;
    public CheckBox checkBox;
    public int groupPosition;
    public int childPosition;
    public int extraIndex;
}
