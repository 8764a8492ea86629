/*
 * Plain holder for one list row: its delete, edit and play buttons, checkbox, name and time views,
 * plus integer count, position, state and flags. It has no behaviour of its own.
 */
package app.bouquet;

import app.iptv.model.RowHolder;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

public final class ChannelRowHolder implements RowHolder {
    public ImageButton deleteButton;
    public TextView nameView;
    public TextView timeView;
    public CheckBox checkBox;
    public ImageButton editButton;
    public ImageButton playButton;
    public int count;
    public int position;
    public int state;
    public int flags;
}
