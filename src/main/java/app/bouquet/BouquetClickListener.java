/*
 * Handles a tap on a bouquet row or its title. It reads the bouquet at the holder's current
 * adapter position, hands it to the adapter's listener fragment when there is one, and passes it
 * with the adapter's bouquetName to AppHelper.runInBackground.
 */
package app.bouquet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.ui3.DreamFragment;

public final class BouquetClickListener implements View.OnClickListener {
    /**
     * 0 for the row view and 1 for the title; both values run the same steps.
     */
    public final int action;
    public final BouquetAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public BouquetClickListener(BouquetAdapter bouquetAdapter, RecyclerView.ViewHolder viewHolder, int i) {
        this.action = i;
        this.adapter = bouquetAdapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BouquetAdapter bouquetAdapter = this.adapter;
                bouquetAdapter.getClass();
                // The position is read at click time rather than bind time, so it follows moves
                // made after the row was bound.
                Bouquet bouquet = (Bouquet) bouquetAdapter.getEventAt(this.holder.getAdapterPosition(), true);
                String str = bouquet.bouquetTitle;
                DreamFragment dreamFragment = bouquetAdapter.listener;
                if (dreamFragment != null) {
                    dreamFragment.setBouquet(bouquet);
                }
                AppHelper.getInstance(DreamFragment.activity).runInBackground(bouquet, bouquetAdapter.bouquetName);
                return;
            default:
                BouquetAdapter bouquetAdapter2 = this.adapter;
                bouquetAdapter2.getClass();
                Bouquet bouquet2 = (Bouquet) bouquetAdapter2.getEventAt(this.holder.getAdapterPosition(), true);
                String str2 = bouquet2.bouquetTitle;
                DreamFragment dreamFragment2 = bouquetAdapter2.listener;
                if (dreamFragment2 != null) {
                    dreamFragment2.setBouquet(bouquet2);
                }
                AppHelper.getInstance(DreamFragment.activity).runInBackground(bouquet2, bouquetAdapter2.bouquetName);
                return;
        }
    }
}
