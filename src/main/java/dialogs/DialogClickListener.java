package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

/**
 * The buttons of the exact-alarm notice: mode 1 opens the system screen that grants exact alarms
 * to the app, any other mode only closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public DialogClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.mode == 1) {
            Intent intent = new Intent(MLXDUjM.uWdjQQuTTlZmZAB, Uri.parse("package:" + this.activity.getPackageName()));
            this.activity.startActivityForResult(intent, 12345);
        }
    }
}
