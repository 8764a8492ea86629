/*
 * Caches one row's column indexes and text views; EpgViewHolder is filled by
 * EpgListAdapter.createHolder and read when rows are bound.
 */
package app.epg3;

import app.iptv.model.RowHolder;

import android.widget.TextView;

public final class EpgViewHolder implements RowHolder {
    public int nameColumn;
    public int urlColumn;
    public int enabledColumn;
    public int epgIdColumn;
    public int timezoneColumn;
    public TextView nameView;
    public TextView urlView;
}
