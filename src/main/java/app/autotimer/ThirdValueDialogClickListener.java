/*
 * Lets the third autotimer default be edited in a themed AlertDialog built on the current
 * DreamFragment activity. The dialog reads the shared ChannelList.autoTimer when opened and hands
 * its EditText to the button handlers, so only those handlers write the value.
 */
package app.autotimer;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.R;

/**
 * Opens a numeric dialog for the third default value, prefilled from thirdValue. Save goes to
 * ActionClickListener action 8. Reset (action 2) clears the third override and also rewrites the
 * fourth.
 */
public final class ThirdValueDialogClickListener implements View.OnClickListener {
    /**
     * Reached through this listener by the reset action, which calls refreshThirdAndFourth to
     * redraw both linked values.
     */
    public final ChannelList settingsFragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseNavigationActivity activity = DreamFragment.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
        builder.setTitle(R.string.timer_default_third);
        BaseNavigationActivity editActivity = DreamFragment.activity;
        EditText editText = new EditText(editActivity);
        editText.setText(String.valueOf(ChannelList.autoTimer.thirdValue));
        editText.setPadding(AppHelper.dpToPx(16), AppHelper.dpToPx(16), AppHelper.dpToPx(16), AppHelper.dpToPx(16));
        // Input type 2 is the numeric input class, so a number keyboard is offered.
        editText.setInputType(2);
        builder.setView(editText);
        builder.setPositiveButton(R.string.save, new ActionClickListener(8, this, editText));
        builder.setNeutralButton(R.string.reset_button, new DialogClickListener(this, 2));
        AlertDialog create = builder.create();
        // Exceptions from show() are ignored, so a failed show leaves no dialog rather than a
        // crash.
        try {
            create.show();
        } catch (Exception unused) {
        }
    }

    public ThirdValueDialogClickListener(ChannelList channelList) {
        this.settingsFragment = channelList;
    }
}
