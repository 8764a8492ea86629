/*
 * Holds one channel row's views: its number and name labels, the edit, delete, move and play
 * buttons, and plain int size and position values.
 */
package app.ui;

import app.iptv.model.RowHolder;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ChannelViewHolder implements RowHolder {

    public TextView numberView;
    public TextView nameView;
    public ImageButton editButton;
    public ImageButton deleteButton;
    public ImageButton moveDownButton;
    public ImageButton moveUpButton;
    public ImageButton playButton;
    public int width, height;
    public int positionX, positionY;
}
