/*
 * Task that shows disk usage in a dialog. The caller stores a NetworkInfo2 through setSpaceInfo
 * before execution. execute then lists each disk entry or, when that is not possible, shows an
 * error dialog under the same title.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.iptv.model.DiskInfo;
import app.iptv.model.NetworkInfo2;

import java.util.ArrayList;

public final class ShowFreeSpaceTask extends Task {
    /**
     * Null until setSpaceInfo is called; execute treats null the same as an empty route list.
     */
    public NetworkInfo2 spaceInfo;

    /**
     * Task that shows the free space
     */
    public ShowFreeSpaceTask() {
        super("Show free space", 4);
    }

    @Override
    public final void execute(Activity activity) {
        // Any exception while building or showing either dialog is swallowed, so a failure simply
        // leaves no dialog.
        try {
            // Data is listed only for a foreground task with at least one route. A non-foreground
            // task gets the error dialog even when data is present.
            if (isForeground() && spaceInfo != null && spaceInfo.routes.size() > 0) {
                AlertDialog.Builder b = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                b.setTitle(R.string.epg_device_spaceinfo);

                StringBuilder sb = new StringBuilder();
                // routes is cast unchecked to a DiskInfo list. Each non-null entry becomes a line
                // "sizeText / label path". Null entries are skipped, so a list holding only nulls
                // yields an empty message.
                for (DiskInfo diskInfo : (ArrayList<DiskInfo>) spaceInfo.routes) {
                    if (diskInfo != null) {
                        sb.append(diskInfo.sizeText);
                        sb.append(" / ");
                        sb.append(diskInfo.label);
                        sb.append(" ");
                        sb.append(diskInfo.path);
                        sb.append("\n");
                    }
                }

                b.setMessage(sb.toString());
                b.setPositiveButton(activity.getString(R.string.epg_ok), null);

                Dialog dialog = b.create();
                dialog.show();
            } else {
                AlertDialog.Builder b = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                b.setTitle(R.string.epg_device_spaceinfo);
                b.setMessage(R.string.epg_device_spaceinfo_error);
                b.setPositiveButton(activity.getString(R.string.epg_ok), null);

                Dialog dialog = b.create();
                dialog.show();
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    public final void setSpaceInfo(NetworkInfo2 spaceInfo) {
        this.spaceInfo = spaceInfo;
    }
}
