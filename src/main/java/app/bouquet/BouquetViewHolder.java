/*
 * Looks up the title text, play icon and row layout of one bouquet_item view once, so
 * BouquetAdapter can bind rows without repeated findViewById calls.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BouquetViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final RelativeLayout row;
    public final TextView title;

    public BouquetViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.item1);
        this.icon = (ImageView) view.findViewById(R.id.play_button);
        this.row = (RelativeLayout) view.findViewById(R.id.rel_group);
    }
}
