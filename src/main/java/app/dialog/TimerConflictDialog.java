/*
 * Lists the timers that clash with a new one and offers to add it anyway. onCreateDialog inflates
 * the view, asks TimerPagerAdapter for a TimerListAdapter tied to the timer field and installs it
 * in a RecyclerView. While the dialog lives, it listens to the app helper and rebuilds the adapter
 * on each TIMER_STATE_CHANGED event once an adapter exists. The registration is undone in
 * onDismiss. Set timer and showNeutral before the dialog is created, since onCreateDialog reads
 * them to build the view.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import app.epg2.DividerItemDecoration2;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.autotimer2.TimerListAdapter;
import app.autotimer2.TimerPagerAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TimerConflictDialog extends BaseDialogFragment implements PropertyChangeListener {

    public static final int defaultMode = 0;

    public ChannelItem timer;
    public View contentView;
    public RecyclerView recyclerView;
    public TimerListAdapter adapter;
    /**
     * When true, the header gets the conflict text and a help button appears as the neutral
     * button; false keeps the layout's header and only two buttons.
     */
    public boolean showNeutral = false;

    public TimerConflictDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppHelper.getInstance(findActivity()).addListener(this);
        LayoutInflater factory = LayoutInflater.from(findActivity());
        contentView = factory.inflate(R.layout.dialog_timer_conflict, null);

        if (showNeutral) {
            TextView header = (TextView) contentView.findViewById(R.id.timer_conflict_header);
            header.setText(R.string.timer_conflict_header);
        }

        recyclerView = (RecyclerView) contentView.findViewById(R.id.timer_conflict_list);
        adapter = TimerPagerAdapter.createTimerAdapter(recyclerView, 0, R.layout.item_timer_conflict, false, getActivity(), null, null, 0, "TimerConflict", true, null, timer, null);

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new StatefulLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(false);
            recyclerView.setItemAnimator(null);

            // Checked so that a RecyclerView which already carries a divider does not get a second
            // one.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration2(recyclerView.getContext()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.timer_conflict_title)
                .setView(contentView)
                .setCancelable(true)
                .setPositiveButton(R.string.timer_conflict_add_anyway, new TimerAddClickListener(this, 0))
                .setNegativeButton(R.string.dialog_cancel, new DialogCancelListener(1));

        if (showNeutral) {
            // The neutral button shares TimerAddClickListener with the positive one, using mode 1.
            builder.setNeutralButton(R.string.button_help, new TimerAddClickListener(this, 1));
        }

        final Dialog d = builder.create();

        return d;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Pairs with the registration in onCreateDialog, so a dismissed dialog no longer receives
        // timer events.
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDismiss(dialogInterface);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if ("TIMER_STATE_CHANGED".equals(evt.getPropertyName())) {
            if (adapter != null) {
                // The new adapter is built with the current recyclerView, which is then looked up
                // again from contentView before the adapter is set; if no view is found, the swap
                // is skipped.
                adapter = TimerPagerAdapter.createTimerAdapter(recyclerView, 0, R.layout.item_timer_conflict, false, getActivity(), null, null, 0, "TimerConflict", true, null, timer, null);
                recyclerView = (contentView != null) ? (RecyclerView) contentView.findViewById(R.id.timer_conflict_list) : null;
                if (recyclerView != null)
                    recyclerView.setAdapter(adapter);
            }
        }
    }
}
