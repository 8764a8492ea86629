/*
 * Caches the title text view and the container of a genre row, looked up once per inflated view so
 * binding avoids repeated findViewById calls.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.R;

public final class GenreViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleText;
    public final View container;

    public GenreViewHolder(View view)
    {
        super(view);
        titleText = (TextView)view.findViewById(R.id.genre_title);
        ImageView mIcon = (ImageView)view.findViewById(R.id.icon);
        container = view.findViewById(R.id.container);
    }
}
