/*
 * On a tap, restores the host list's position and looks up the service whose ref matches the
 * program. If one is found, AppHelper's stream check task starts for it with the program attached;
 * otherwise nothing more happens.
 */
package ui.epg;

import android.view.View;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import app.ui3.DreamFragment;

/**
 * Click listener for program items.
 */
public final class ProgramClickListener implements View.OnClickListener {

    public final EpgNowAdapter adapter;
    public final ChannelItem program;

    public ProgramClickListener(EpgNowAdapter adapter, ChannelItem program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        adapter.host.restoreListPosition();

        AppHelper helper = AppHelper.getInstance(adapter.activity);
        ServiceItem service = helper.findService(null, program.getRef());
        if (service != null) {
            AppHelper.getInstance(DreamFragment.activity).startStreamCheckTask(service, DreamFragment.activity, false, null, program);
        }
    }
}
