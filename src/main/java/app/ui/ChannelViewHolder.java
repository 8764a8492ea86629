/*
 * Holds one row of the channel editor: its title and number labels, the lock, enable, disable
 * and move buttons, and the cursor's column indexes for pos, name, url and enabled.
 */
package app.ui;

import app.iptv.model.RowHolder;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ChannelViewHolder implements RowHolder {

    public TextView numberView;
    public TextView titleView;
    public ImageButton enableButton;
    public ImageButton disableButton;
    public ImageButton moveDownButton;
    public ImageButton moveUpButton;
    public ImageButton logoButton;
    public int posColumn, nameColumn;
    public int urlColumn, enabledColumn;
}
