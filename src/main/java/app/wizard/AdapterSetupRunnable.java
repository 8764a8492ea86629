/*
 * Runnable that finishes a device scan on DeviceScanPage. It hides the search progress bar if the
 * page view contains one, builds a new ChecklistAdapter over the shared foundDevices list, stores
 * it in the static deviceAdapter and attaches it to the owner's device list. Both mode values run
 * the same steps, and since it touches views it has to run on the UI thread.
 */
package app.wizard;

import android.view.View;

import android.widget.ProgressBar;

import de.zenrotec.dreamepg.R;

import adapters.ChecklistAdapter;
import app.base.BaseFragment;

public final class AdapterSetupRunnable implements Runnable {
    public final int mode;
    public final DeviceScanPage owner;

    public AdapterSetupRunnable(DeviceScanPage deviceScanPage, int i) {
        this.mode = i;
        this.owner = deviceScanPage;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // DeviceScanPage.pageView is static and must already be set when this runs, or the
                // lookup fails.
                ProgressBar progressBar = (ProgressBar) DeviceScanPage.pageView.findViewById(R.id.search_progress);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                this.owner.getClass();
                DeviceScanPage.deviceAdapter = new ChecklistAdapter(BaseFragment.getMainActivity(), DeviceScanPage.foundDevices);
                this.owner.deviceList.setAdapter(DeviceScanPage.deviceAdapter);
                return;
            default:
                ProgressBar progressBar2 = (ProgressBar) DeviceScanPage.pageView.findViewById(R.id.search_progress);
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                }
                this.owner.getClass();
                DeviceScanPage.deviceAdapter = new ChecklistAdapter(BaseFragment.getMainActivity(), DeviceScanPage.foundDevices);
                this.owner.deviceList.setAdapter(DeviceScanPage.deviceAdapter);
        }
    }
}
