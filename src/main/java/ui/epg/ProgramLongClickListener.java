/*
 * Does what ProgramClickListener does on a tap, but on a long press and after setting
 * BaseNavigationActivity.autoPip to true.
 */
package ui.epg;

import android.view.View;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

/**
 * Long-click listener for program items.
 */
public final class ProgramLongClickListener implements View.OnLongClickListener {

    public final EpgNowAdapter adapter;
    public final ChannelItem program;

    public ProgramLongClickListener(EpgNowAdapter adapter, ChannelItem program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set before the lookup, so it stays true even when no service matches.
        BaseNavigationActivity.autoPip = true;
        adapter.host.restoreListPosition();

        AppHelper helper = AppHelper.getInstance(adapter.activity);
        ServiceItem service = helper.findService(null, program.getRef());
        if (service != null) {
            AppHelper.getInstance(DreamFragment.activity).startStreamCheckTask(service, DreamFragment.activity, false, null, program);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
