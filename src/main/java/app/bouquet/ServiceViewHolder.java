/*
 * RecyclerView holder for a service row. It looks up the title, logo and highlight views once at
 * construction, so ServicesSelectionAdapter's onBindViewHolder can set text, picon and selection
 * background without repeating findViewById.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ServiceViewHolder extends RecyclerView.ViewHolder {
    
    public final ImageView logoView;
    public final TextView titleView;
    public final View highlightView;

    
    public ServiceViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.channel_title);
        this.logoView = view.findViewById(R.id.ch_icon);
        this.highlightView = view.findViewById(R.id.selection_focus);
    }
}
