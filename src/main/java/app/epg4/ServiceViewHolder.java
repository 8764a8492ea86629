/*
 * Caches the six views of a service row, looked up once per inflated view, so ServiceSearchAdapter
 * can bind rows without repeated findViewById calls.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ServiceViewHolder extends RecyclerView.ViewHolder {
    public final TextView countView;
    public final Button actionButton;
    public final ImageButton picon;
    public final TextView infoView;
    public final TextView serviceNameView;
    public final TextView titleView;

    public ServiceViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.serviceNameView = (TextView) view.findViewById(R.id.service);
        this.infoView = (TextView) view.findViewById(R.id.description);
        this.picon = (ImageButton) view.findViewById(R.id.picon);
        this.actionButton = (Button) view.findViewById(R.id.button_1);
        // The channelnumber view is hidden for hasArchive rows and passed to bindEventViews for
        // all other rows.
        this.countView = (TextView) view.findViewById(R.id.channelnumber);
    }
}
