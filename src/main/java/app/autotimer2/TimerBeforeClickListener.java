/*
 * Opens a dialog for the timer's before-event padding when its row is clicked: a number field
 * prefilled from TimerEditFragment.currentTimer, whose OK button hands the field to
 * ActionClickListener2 kind 0, which stores the start padding and refreshes the fragment's labels.
 */
package app.autotimer2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.R;

public final class TimerBeforeClickListener implements View.OnClickListener {

    /**
     * Fragment whose updateTimerLabels runs after OK; ActionClickListener2 reaches it through this
     * field.
     */
    public final TimerSettingsFragment settings;

    public TimerBeforeClickListener(TimerSettingsFragment timerEditFragment) {
        this.settings = timerEditFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseNavigationActivity baseNavigationActivity = DreamFragment.activity;
        // Throws NullPointerException here when the listener was built without a fragment, before
        // any dialog exists.
        settings.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(baseNavigationActivity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
        // The same string is the prefix updateTimerLabels puts before the start padding value.
        builder.setTitle(R.string.next_event);
        EditText editText = new EditText(DreamFragment.activity);
        // A null padding is shown as 0, so pressing OK without editing stores 0 instead of keeping
        // null.
        if (TimerEditFragment.currentTimer.startPadding != null) {
            editText.setText(String.valueOf(TimerEditFragment.currentTimer.startPadding));
        } else {
            editText.setText("0");
        }
        editText.setPadding(AppHelper.dpToPx(16), AppHelper.dpToPx(16), AppHelper.dpToPx(16), AppHelper.dpToPx(16));
        editText.setInputType(2);
        builder.setView(editText);
        builder.setPositiveButton(R.string.ok, new ActionClickListener2(0, this, editText));
        // Cancel goes to DialogClickListener with code 12 instead of to ActionClickListener2.
        builder.setNeutralButton(R.string.cancel, new DialogClickListener(this, 12));
        Dialog dialog = builder.create();
        try {
            // A failure to show the dialog is ignored, and the click then has no effect.
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
