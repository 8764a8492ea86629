/*
 * Click handler that builds and shows a connection error dialog. Its title is the error title plus
 * StringConstants.ERROR_TITLE_SUFFIX, and its message is the current connection status. Its
 * Support and Details buttons are ButtonListener instances with modes 0 and 1.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseFragment;
import app.epg.DreamEPGConnection;
import app.wrapper.constants.StringConstants;

public final class InfoDialogListener implements DialogInterface.OnClickListener
    {
        public final FtpSettingsFragment fragment;

        public InfoDialogListener(FtpSettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface arg0, int arg1) {
            // The dialog is built on BaseFragment's current activity, not on the dialog whose
            // button was clicked.
            AppCompatActivity activity = BaseFragment.getCurrentActivity();
            androidx.exifinterface.media.a.l();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_DreamEPG_Dialog_Light);
            builder.setTitle(BaseFragment.getCurrentActivity().getString(R.string.connection_error_title) + StringConstants.ERROR_TITLE_SUFFIX);
            String message = DreamEPGConnection.getInstance().getStatusMessage();
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dialog_close, null);
            builder.setNeutralButton(R.string.button_support, new ButtonListener(this, 0));
            builder.setNegativeButton(R.string.button_details, new ButtonListener(this, 1));
            AlertDialog alert = builder.create();
            // Any exception from show is swallowed, so the click never propagates an error.
            try {
                alert.show();
            } catch (Exception e) {
            }
        }
    }
