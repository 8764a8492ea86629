/*
 * Holds a header row's icon, title and summary views so HeaderAdapter can reuse them without
 * looking them up again.
 */
package app.ui5;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView icon;
    public TextView summary;
    public TextView title;
}
