/*
 * Click handler that ServicesSelectionAdapter attaches to each row and to its title. Both action
 * values run identical steps. It fetches the ServiceItem at the holder's adapter position at click
 * time, makes it the parent fragment's current service, and posts it through
 * AppHelper.runInBackground with the adapter's tag as the event name.
 */
package app.bouquet;

import app.iptv.model.ServiceItem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class ServiceClickListener implements View.OnClickListener {
    // Fields initialized from constructor parameters, in order.
    public final int action;
    public final ServicesSelectionAdapter owner;
    public final RecyclerView.ViewHolder holder;
    
    
    public ServiceClickListener(ServicesSelectionAdapter owner, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch(this.action) {
          case 0:
              this.owner.getClass();
              // The position is read when the click happens, not when the row was bound, so the
              // lookup follows later list changes.
              ServiceItem ee = (ServiceItem) this.owner.getEventAt(this.holder.getAdapterPosition(), true);
              String s = ee.serviceTitle;
              // The parent receives the service before the event is posted, so it already holds
              // the new choice at posting time.
              this.owner.parent.setService(ee);
              AppHelper.getInstance(DreamFragment.activity).runInBackground(ee, this.owner.tag);
              break;
          default:
            this.owner.getClass();
            ee = (ServiceItem) this.owner.getEventAt(this.holder.getAdapterPosition(), true);
            s = ee.serviceTitle;
            this.owner.parent.setService(ee);
            AppHelper.getInstance(DreamFragment.activity).runInBackground(ee, this.owner.tag);
            break;
        }
    }
}
