package app.autotimer2;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.autotimer.ChannelList;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.R;

/**
 * The editors' save action in the action bar. Mode 0 saves the timer editor (TimerEditFragment):
 * the form is checked, then the tuners, and the timer is saved and the editor left. Any other
 * mode opens the autotimer editor's (ChannelList) preview, whose save button adds or changes the
 * autotimer.
 */
public final class EditorSaveListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final Object editor;

    public EditorSaveListener(Object editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
        case 0:
            TimerEditFragment fragment = (TimerEditFragment) editor;
            // An invalid form stays open and lists what is missing, one line per error.
            if (!fragment.validateInput()) {
                StringBuilder message = new StringBuilder();
                for (String error : (ArrayList<String>) fragment.getErrors()) {
                    if (message.length() > 0) {
                        message.append("\n");
                    }
                    message.append(error);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
                builder.setMessage(message.toString());
                builder.setPositiveButton(R.string.button_ok, null);
                try {
                    builder.create().show();
                } catch (Exception e) {
                }
                return true;
            }
            // A conflict shows its dialog instead; its buttons add the timer and leave the editor.
            if (TimerEditFragment.checkTimerConflict()) {
                fragment.saveTimer();
                DreamFragment.activity.handleBackNavigation();
            }
            return true;
        default:
            ((ChannelList) editor).showSaveDialog();
            return true;
        }
    }
}
