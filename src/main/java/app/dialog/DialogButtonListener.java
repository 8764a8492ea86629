/*
 * Handles the positive and neutral buttons of ScheduleRulesDialogFragment. Mode 0 reopens the
 * rules dialog as a new instance seeded with the current rules, and that instance gains a fresh
 * empty row. Any other mode hands the collected rules to the owner's callback together with its
 * request code.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ScheduleRulesDialogFragment owner;

    public DialogButtonListener(ScheduleRulesDialogFragment scheduleRulesDialogFragment, int i) {
        this.mode = i;
        this.owner = scheduleRulesDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // AlertDialog dismisses the old dialog after this click. The new fragment
                // therefore copies the request code, callback and title and carries the current
                // rows over as savedRules; its onCreateDialog rebuilds them and appends one empty
                // row.
                ScheduleRulesDialogFragment scheduleRulesDialogFragment = new ScheduleRulesDialogFragment();
                ScheduleRulesDialogFragment scheduleRulesDialogFragment2 = this.owner;
                scheduleRulesDialogFragment.requestCode = scheduleRulesDialogFragment2.requestCode;
                scheduleRulesDialogFragment.callback = scheduleRulesDialogFragment2.callback;
                scheduleRulesDialogFragment.title = scheduleRulesDialogFragment2.title;
                scheduleRulesDialogFragment.savedRules = scheduleRulesDialogFragment2.collectRules();
                scheduleRulesDialogFragment.show(scheduleRulesDialogFragment2.getFragmentManager(), String.valueOf(scheduleRulesDialogFragment2.requestCode));
                return;
            default:
                ScheduleRulesDialogFragment scheduleRulesDialogFragment3 = this.owner;
                ListLoadListener listLoadListener = scheduleRulesDialogFragment3.callback;
                int i2 = scheduleRulesDialogFragment3.requestCode;
                ArrayList collectRules = scheduleRulesDialogFragment3.collectRules();
                // collectRules already drops blank free-text rows, so the callback never sees the
                // trailing empty row.
                listLoadListener.onListLoaded(i2, collectRules);
                return;
        }
    }
}
