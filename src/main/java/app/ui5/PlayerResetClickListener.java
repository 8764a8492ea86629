/*
 * Builds a reconnect confirmation dialog for the player, themed through AppHelper. Its positive
 * button goes to DialogClickListener with code 23, and its negative button goes to
 * CancelDismissListener with code 18. Before showing it, the seek preview, side panels, controls
 * and toolbar are hidden.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

import de.zenrotec.dreamepg.PlayerVideoActivity;

/**
 * Asks whether to remove the playing channel from the favourites. The positive button is handed
 * to DialogClickListener with code 23.
 */
public final class PlayerResetClickListener implements View.OnClickListener {
    public final PlayerVideoActivity activity;

    public PlayerResetClickListener(PlayerVideoActivity playerVideoActivity) {
        this.activity = playerVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerVideoActivity playerActivity = this.activity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(playerActivity, AppHelper.getInstance(playerActivity).getThemeResource());
        builder.setTitle(R.string.dialog_stream_reconnect_title);
        builder.setMessage(R.string.dialog_stream_reconnect_msg);
        // The positive listener receives this object, which gives it the activity field.
        builder.setPositiveButton(R.string.reconnect, new DialogClickListener(this, 23));
        builder.setNegativeButton(R.string.dialog_no, new CancelDismissListener(18));
        final Dialog dialog2 = builder.create();
        // If any hide call or show throws, the rest of the block is skipped and the exception is
        // swallowed, so the dialog may not appear.
        try {
            int i = PlayerVideoActivity.INITIAL_STATE;
            playerActivity.hideSeekPreview();
            playerActivity.hideSidePanels();
            playerActivity.hideControls(false);
            playerActivity.hideToolbar();
            dialog2.show();
        } catch (Exception ex) {
        }
    }
}
