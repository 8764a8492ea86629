/*
 * Shows a toast for a PropertyChangeEvent, with mode choosing the message. Mode 0 announces an EPG
 * import with the new value appended, mode 1 reports an EPG download result, and mode 2 announces
 * a list update. Any other mode summarizes a finished list update and can refresh the pages. Each
 * mode expects a different type of new value.
 */
package app.epg.ui;

import de.zenrotec.dreamepg.R;

import android.widget.Toast;

import app.iptv.model.EpgDownloadResult;
import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;
import java.util.List;

public final class PropertyChangeNotifier implements Runnable
{
    public final int mode;
    public final BouquetFragment        BF;
    public final PropertyChangeEvent    event;
    
    public PropertyChangeNotifier(final BouquetFragment bf, final PropertyChangeEvent event, final int mode) {
        this.mode = mode;
        this.BF = bf;
        this.event = event;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The duration argument 1 is Toast.LENGTH_LONG; mode 2 below uses 0,
                // Toast.LENGTH_SHORT.
                Toast.makeText(DreamFragment.activity, (CharSequence)(DreamFragment.activity.getString(R.string.epg_import_start_toast) + " " + this.event.getNewValue()), 1).show();
                return;
            case 1:
                // The new value must be the EpgDownloadResult of TaskManager.downloadEpg. The count
                // is shown only when the error message is null.
                if (((EpgDownloadResult)this.event.getNewValue()).errorMessage != null) {
                    Toast.makeText(DreamFragment.activity, (CharSequence)(DreamFragment.activity.getString(R.string.download_failed) + " " + ((EpgDownloadResult)this.event.getNewValue()).errorMessage), 1).show();
                }
                else {
                    Toast.makeText(DreamFragment.activity, (CharSequence)(DreamFragment.activity.getString(R.string.epg_import_count_toast) + " " + ((EpgDownloadResult)this.event.getNewValue()).count), 1).show();
                }
                return;
            case 2:
                Toast.makeText(this.BF.getActivity(), (CharSequence)(this.BF.getActivity().getString(R.string.list_update_started) + ": " + this.event.getNewValue()), 0).show();
                return;
            default:
                // The new value must be a List with at least four entries, read as changed, new,
                // removed and new groups, and entry 3 must be an Integer for the comparisons.
                // Example: [5, 2, 1, 0] shows the three counts only, while [5, 2, 1, 3] adds the
                // groups part and refreshes the pages.
                final List<Object> list = (List<Object>)this.event.getNewValue();
                Toast.makeText(this.BF.getActivity(), (CharSequence)(this.BF.getActivity().getString(R.string.list_update_changed) + " " + list.get(0) + " " + this.BF.getActivity().getString(R.string.list_update_new) + ": " + list.get(1) + " " + this.BF.getActivity().getString(R.string.list_update_removed) + ": " + list.get(2) + ((int)list.get(3) > 0 ? (" " + this.BF.getActivity().getString(R.string.list_update_new_groups) + ": " + list.get(3)) : "")), 1).show();
                // Pages are rebuilt only when new groups appeared and pageAdapter exists.
                if ((int)list.get(3) > 0 && this.BF.pageAdapter != null) {
                    this.BF.pageAdapter.refreshPage(true, true);
                }
                return;
        }
    }
}
