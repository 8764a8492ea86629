/*
 * Posts the ChannelItem of a tapped TimeAdapter row to AppHelper.runInBackground under the
 * adapter's resultTag.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public final class TimeItemClickListener implements View.OnClickListener
{
    public final int action;
    public final TimeAdapter adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public TimeItemClickListener(TimeAdapter adapter, RecyclerView.ViewHolder viewHolder, int action)
    {
        this.action = action;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v)
    {
        TimeAdapter timeAdapter = this.adapter;
        // The position is read at click time rather than stored at bind time, so the listener
        // reports the row's current item after the list has changed.
        ChannelItem room = (ChannelItem) timeAdapter.getEventAt(this.viewHolder.getAdapterPosition(), true);

        AppHelper.getInstance(DreamFragment.activity).runInBackground(room, timeAdapter.resultTag);
    }
}
