/*
 * Writes a checkbox's new state into the secure flag of the Credentials at the adapter position
 * captured when the row was bound.
 */
package adapters;

import android.widget.CompoundButton;

import app.iptv.model.Credentials;

public final class ItemCheckListener
        implements CompoundButton.OnCheckedChangeListener
{
    public final ChecklistAdapter adapter;
    public final int position;

    public ItemCheckListener(ChecklistAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z)
    {
        Credentials item = (Credentials)this.adapter.getItem(this.position);
        item.secure = z;
    }
}
