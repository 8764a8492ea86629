/*
 * Holds the title, icon and container views of a time-slot row for TimeAdapter to bind.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.R;

public final class TimeViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleView;
    public final ImageView iconView;
    public final RelativeLayout container;

    public TimeViewHolder(View view)
    {
        super(view);
        titleView = (TextView)view.findViewById(R.id.title);
        iconView = (ImageView)view.findViewById(R.id.icon);
        // The cast requires the container view in listitem_time to be a RelativeLayout; any other
        // type throws ClassCastException here.
        container = (RelativeLayout)view.findViewById(R.id.container);
    }
}
