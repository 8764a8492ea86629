/*
 * Adapter listing time slots from AppHelper.getTimeSlots as ChannelItem rows in a selection list.
 * loadPage turns each DatedLabel into a ChannelItem. onBindViewHolder draws each row with a prime
 * or timer icon and highlights the row whose name equals selectedTitle. TimeItemClickListener
 * posts the tapped item under resultTag through AppHelper.runInBackground, and after each load
 * onItemsLoaded posts SPINNER_TIME_AVAILABLE.
 */
package app.dialog;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.CursorListAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.DatedLabel;
import app.paging.PageResult;
import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.R;

import java.util.ArrayList;
import java.util.List;

public final class TimeAdapter extends CursorListAdapter
{
    public final int itemLayoutId;
    /**
     * Event tag under which TimeItemClickListener posts a tapped slot.
     */
    public final String resultTag;
    /**
     * Passed to getTimeSlots as both its third and its fourth argument.
     */
    public final boolean includeHidden;
    /**
     * Title of the slot to highlight; a null argument becomes an empty string, which matches only
     * a slot whose name is empty.
     */
    public final String selectedTitle;
    public final Drawable primeIcon;
    public final Drawable defaultIcon;

    public TimeAdapter(FragmentActivity activity, RecyclerView recyclerView, String resultTag, CharSequence selectedTitle, boolean includeHidden)
    {
        super(activity, null, recyclerView, new ItemDiffCallback(), null, 0);
        this.filterText = "TimeSelection";
        this.resultTag = resultTag;

        primeIcon = AppHelper.getInstance(activity).getDrawableResource(R.attr.appTabIconPrime);
        defaultIcon = AppHelper.getInstance(activity).getDrawableResource(R.attr.appTabIconTimer);

        itemLayoutId = R.layout.listitem_time;

        this.includeHidden = includeHidden;
        if (selectedTitle != null)
            this.selectedTitle = selectedTitle.toString();
        else
            this.selectedTitle = "";

        reloadPage(null, null, false);
    }

    @Override
    public final int getPageSize()
    {
        // All slots fit on one page. loadPage ignores offset and limit and always reports page
        // 0.
        return 10000;
    }

    public final PageResult loadPage(int offset, int limit) {
        PageResult pageResult = new PageResult();
        ArrayList<ChannelItem> result = new ArrayList<>();
        int counter = 0;
        // Each slot becomes a ChannelItem with its name from the label, its start time from the
        // date and its channel number from its position, so three slots get numbers 0, 1 and 2.
        for (DatedLabel slot : (List<DatedLabel>) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(0, false, includeHidden, includeHidden))
        {
            ChannelItem room = new ChannelItem();
            room.setName(slot.label);
            room.setStartTime(slot.date);
            room.setChannelNumber(counter);

            result.add(room);
            counter++;
        }

        pageResult.items = result;
        pageResult.totalCount = result.size();
        pageResult.page = 0;
        return pageResult;
    }

    @Override
    public final boolean isSelectionMode()
    {
        return false;
    }

    @Override
    public final void onItemsLoaded(int page, ArrayList items)
    {
        AppHelper.getInstance(DreamFragment.activity).runInBackground("", "SPINNER_TIME_AVAILABLE");
    }

    @Override
    public final void setCurrentPage(int page)
    {
        reloadPage(null, null, false);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        TimeViewHolder cardHolder = ((TimeViewHolder)holder);
        ChannelItem titleCard = (ChannelItem)getEventAt(position, true);
        cardHolder.titleView.setText(titleCard.getName());

        // A case-sensitive substring test: a name containing Prime gets the prime icon, and every
        // other name gets the timer icon.
        if (titleCard.getName().contains("Prime"))
            cardHolder.iconView.setImageDrawable(primeIcon);
        else
            cardHolder.iconView.setImageDrawable(defaultIcon);

        // Both branches set the background and the typeface because holders are recycled; without
        // the else branch a reused row would keep the highlight from an earlier binding.
        if (selectedTitle.equals(titleCard.getName()))
        {
            // The highlight drawable follows the dark flag of the current theme.
            if (AppHelper.getTypeOrDefault().hasDarkTheme())
                cardHolder.container.setBackgroundResource(R.drawable.rectangle_selected_dark);
            else
                cardHolder.container.setBackgroundResource(R.drawable.rectangle_selected);
            cardHolder.titleView.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            cardHolder.titleView.setTypeface(null, Typeface.NORMAL);
            cardHolder.container.setBackgroundDrawable(null);
        }

        // The row and the title each get a listener, so a tap on either posts the item; a new pair
        // is created on every bind.
        cardHolder.itemView.setOnClickListener(new TimeItemClickListener(this, holder, 0));
        cardHolder.titleView.setOnClickListener(new TimeItemClickListener(this, holder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new TimeViewHolder(view);
    }
}
