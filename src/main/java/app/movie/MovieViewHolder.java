/*
 * Holds the subviews of one movie row, looking each one up once by id when the holder is built, so
 * rebinding a row reuses them without further searches. Any id missing from the inflated layout
 * leaves its field null, so code using a field must allow for a layout without that view.
 */
package app.movie;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder extends RecyclerView.ViewHolder {

    public final TextView sizeView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final LinearLayout infoLayout;
    public final TableRow tableRow;
    public final TextView dateView;
    public final Button actionButton;
    public final ImageButton moreButton;
    public final ImageButton menuButton;
    public final View divider;

    public final ImageButton deleteButton;
    public final ProgressBar progressBar;

    public MovieViewHolder(final View itemView) {
        super(itemView);

        this.titleView = itemView.findViewById(R.id.row_movie_name);
        this.subtitleView = itemView.findViewById(R.id.row_movie_subtexts);
        this.sizeView = itemView.findViewById(R.id.movie_size);
        this.durationView = itemView.findViewById(R.id.row_event_duration);
        this.dateView = itemView.findViewById(R.id.row_movie_date);
        // The ids do not follow the field names: moreButton uses button_recording, actionButton
        // uses row_event_title_episode, and menuButton uses orb_menu_button.
        this.moreButton = itemView.findViewById(R.id.button_recording);
        this.actionButton = itemView.findViewById(R.id.row_event_title_episode);
        this.menuButton = itemView.findViewById(R.id.orb_menu_button);
        this.infoLayout = itemView.findViewById(R.id.recording_info);
        this.progressBar = itemView.findViewById(R.id.movie_progressbar);
        this.tableRow = itemView.findViewById(R.id.table_row);
        this.divider = itemView.findViewById(R.id.movie_divider);
        this.deleteButton = itemView.findViewById(R.id.delete_button);
    }
}
