/*
 * Caches the child views of one search result row, found once by id when the holder is created, so
 * that EpgSearchAdapter.onBindViewHolder can fill them at each rebind without searching the layout
 * again.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView timeView;
    public final TextView descriptionView;
    public final TextView extraView;
    public final ImageButton recordButton;
    public final ImageButton reminderButton;
    public final Button infoButton;
    public final ImageButton playButton;
    public final LinearLayout containerLayout;
    public final View progressView;
    public final TextView channelView;

    public EventViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.text1);
        this.timeView = (TextView) itemView.findViewById(R.id.text2);
        this.descriptionView = (TextView) itemView.findViewById(R.id.summary);
        // findViewById returns null when the inflated layout has no textView3, and the adapter
        // checks extraView for null before using it.
        this.extraView = (TextView) itemView.findViewById(R.id.textView3);
        this.recordButton = (ImageButton) itemView.findViewById(R.id.record_button);
        this.reminderButton = (ImageButton) itemView.findViewById(R.id.reminder_button);
        // infoButton is the Button with id play_button, and playButton is the ImageButton with id
        // stream_button; the field names do not follow the ids.
        this.infoButton = (Button) itemView.findViewById(R.id.play_button);
        this.playButton = (ImageButton) itemView.findViewById(R.id.stream_button);
        this.containerLayout = (LinearLayout) itemView.findViewById(R.id.parentPanel);
        this.progressView = itemView.findViewById(R.id.progressBar);
        this.channelView = (TextView) itemView.findViewById(R.id.channel_name);
    }
}
