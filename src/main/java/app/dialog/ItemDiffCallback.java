/*
 * DiffUtil callback that treats two ChannelItem entries as the same item with the same contents
 * when their names are equal; a null name never matches, not even another null name.
 */
package app.dialog;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

public final class ItemDiffCallback extends DiffUtil.ItemCallback
{
    public final boolean areContentsTheSame(Object obj, Object obj1)
    {
        ChannelItem a = (ChannelItem)obj;
        ChannelItem b = (ChannelItem)obj1;
        return a.getName() != null && a.getName().equals(b.getName());
    }

    public final boolean areItemsTheSame(Object obj, Object obj1)
    {
        ChannelItem a = (ChannelItem)obj;
        ChannelItem b = (ChannelItem)obj1;
        return a.getName() != null && a.getName().equals(b.getName());
    }
}
