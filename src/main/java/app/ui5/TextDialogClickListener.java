/*
 * On click, opens a report-error dialog that shows the activity's display title, trimmed. It has a
 * close button and a details button, which is handled by ActionClickListener2 with code 9 and
 * given the untrimmed text. The dialog that was clicked is then dismissed.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.autotimer2.ActionClickListener2;
import app.epg.AppHelper;
import app.flags.BasePlayerActivity;

public final class TextDialogClickListener implements DialogInterface.OnClickListener {
    public final VideoActivity activity;

    public TextDialogClickListener(VideoActivity paramBaseActivity) {
        this.activity = paramBaseActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        BasePlayerActivity localBasePlayerActivity = this.activity;
        String str = localBasePlayerActivity.getDisplayTitle();
        localBasePlayerActivity = this.activity;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(localBasePlayerActivity, AppHelper.getInstance(localBasePlayerActivity).getThemeResource());
        localBuilder.setTitle(R.string.button_report_error);
        // A null display title would throw here, before any dialog is built.
        localBuilder.setMessage(str.trim());
        localBuilder.setPositiveButton(R.string.dialog_close, null);
        localBuilder.setNeutralButton(R.string.button_details, new ActionClickListener2(9, this, str));
        Dialog localDialog = localBuilder.create();

        try {
            localDialog.show();
            // The clicked dialog is dismissed only after the new one shows. If showing fails, the
            // original stays open.
            paramDialogInterface.dismiss();
            return;
        } catch (Exception exception) {
            return;
        }
    }
}
