/*
 * Shows and edits the settings page of the timer held in the shared
 * TimerEditFragment.currentTimer. onCreateView inflates the page and stores it as rootView, which
 * setupViews then reads to fill the name, active switch, dates and recording service. New timers
 * take their before and after paddings from stored settings. The padding rows open
 * TimerBeforeClickListener and TimerAfterClickListener dialogs, whose OK handler stores the value
 * and calls updateTimerLabels back on this fragment.
 */
package app.autotimer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import adapters.ClickDispatcher;
import config.KeyValue;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import de.zenrotec.dreamepg.R;

public class TimerSettingsFragment extends TimerEditFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * The row checked in the recording-service choice (ClickDispatcher 14).
     */
    public int selectedIndex;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.pager_timer_settings, viewGroup, false);
        // rootView must be set here because setupViews looks up its rows through it.
        super.rootView = inflate;
        return inflate;
    }

    @Override
    public final void setupServiceField() {
        TextView findTextView = findTextView(R.id.dialog_row_service);
        // The timer's streamId names its recording service; slashes are removed before matching,
        // e.g. "/dvr1/" becomes "dvr1".
        String key = getCurrentTimer().streamId;
        findTextView.setText(R.string.same_channel_as_event);
        if (key != null) {
            key = key.replace("/", "");
        }
        // The first DVR config entry whose key equals the stripped id supplies the label; with no
        // match or a null id the same-channel text stays.
        Iterator<KeyValue> iterator = ((ArrayList<KeyValue>) AppHelper.getInstance(DreamFragment.activity).database.getDvrConfig()).iterator();
        while (iterator.hasNext()) {
            KeyValue next = iterator.next();
            if (next.key.equals(key)) {
                findTextView.setText(next.value);
                break;
            }
        }
        // The click handler receives the stripped key, not the raw streamId.
        findTextView.setOnClickListener(new ClickDispatcher(14, this, key));
    }

    @Override
    public final void setupViews() {
        EditText editText = rootView.findViewById(R.id.dialog_row_name);
        if (getCurrentTimer() != null) {
            editText.setText(getCurrentTimer().name);
        }
        loadCurrentEvent();
        ((Switch) rootView.findViewById(R.id.dialog_row_active)).setChecked(!getCurrentTimer().isFlagged());
        setupDateFields();
        setupNameField();
        setupServiceField();
        // New timers get both paddings from stored settings, overwriting the timer's own values,
        // before the labels are drawn.
        if (TimerEditFragment.isNewTimer) {
            TimerEditFragment.currentTimer.startPadding = SettingsStore.getInstance(DreamFragment.activity).getInt2(2, "timer_before");
            TimerEditFragment.currentTimer.endPadding = SettingsStore.getInstance(DreamFragment.activity).getInt2(7, "timer_after");
        }
        updateTimerLabels();
        findTextView(R.id.dialog_row_before_pad).setOnClickListener(new TimerBeforeClickListener(this));
        findTextView(R.id.dialog_row_after_pad).setOnClickListener(new TimerAfterClickListener(this));

        setupViewPager();
    }

    public final void updateTimerLabels() {
        // A null padding shows the from-begin or to-end text; a number shows the dialog's title
        // string plus the value, e.g. start padding 5 gives the next_event text followed by " 5".
        if (TimerEditFragment.currentTimer.startPadding == null) {
            findTextView(R.id.dialog_row_before_pad).setText(R.string.from_begin);
        } else {
            findTextView(R.id.dialog_row_before_pad).setText(getString(R.string.next_event) + " " + TimerEditFragment.currentTimer.startPadding);
        }
        if (TimerEditFragment.currentTimer.endPadding == null) {
            findTextView(R.id.dialog_row_after_pad).setText(R.string.to_end);
        } else {
            findTextView(R.id.dialog_row_after_pad).setText(getString(R.string.next_title) + " " + TimerEditFragment.currentTimer.endPadding);
        }
    }
}
