package app.wizard;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseFragment;
import app.epg.DreamEPGConnection;
import app.wrapper.constants.StringConstants;

/**
 * Opens an error dialog showing DreamEPGConnection's status message. The neutral button opens the
 * URL (mode 0) and the negative button contacts support (mode 1).
 */
public final class InfoDialogListener implements DialogInterface.OnClickListener
    {
        public final FtpSettingsFragment fragment;

        public InfoDialogListener(FtpSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface arg0, int arg1) {
            AppCompatActivity activity = BaseFragment.getCurrentActivity();
            androidx.exifinterface.media.a.l();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2132017846);
            builder.setTitle(BaseFragment.getCurrentActivity().getString(2131952233) + StringConstants.ERROR_TITLE_SUFFIX);
            String message = DreamEPGConnection.getInstance().getStatusMessage();
            builder.setMessage(message);
            builder.setPositiveButton(2131952191, null);
            builder.setNeutralButton(2131952717, new ButtonListener(this, 0));
            builder.setNegativeButton(2131954062, new ButtonListener(this, 1));
            AlertDialog alert = builder.create();
            // If showing fails, the error is ignored and no dialog appears.
            try {
                alert.show();
            } catch (Exception e) {
            }
        }
    }
