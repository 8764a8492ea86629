/*
 * Handles the floating add buttons of the timer tabs. Action 0 opens the timer editor in new mode
 * for a fresh ChannelItem whose start and end are both the current time. Any other code opens the
 * autotimer editor in create mode with no existing autotimer.
 */
package app.autotimer2;

import android.view.View;

import java.util.Date;

import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public final class TimerButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TimerTabsFragment fragment;

    public TimerButtonClickListener(TimerTabsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
	switch (action) {
        case 0:
            ChannelItem si = new ChannelItem();
            si.setStartTime(new Date());
            si.setEndTime(new Date());
            fragment.showTimerEditor(DreamFragment.activity, true, si);
            break;
        default:
            fragment.showAutoTimerEditor(DreamFragment.activity, null, true, false);
            break;
	}
    }
}
