package app.flags;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import app.autotimer.DialogClickListener;
import app.cache.ConfirmCallback;

/** AlertDialog fragment with title, message and optional positive button **/
public class MessageDialogFragment extends DialogFragment {

    public Activity activity;
    public String title;
    public String message;
    public String positiveText;
    public ConfirmCallback activityRef;

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public MessageDialogFragment() {
    }

    /**
     * Static show helper for convenience.
     *
     * @param activity The parent activity.
     * @param t The dialog title.
     * @param m The dialog message.
     * @param pBTxt The text for the positive button.
     * @param cancelable Whether the dialog is cancelable.
     * @param callb Optional callback checked on dismiss.
     */
    public static void showMessage(Activity activity, String t, String m, String pBTxt, boolean cancelable, ConfirmCallback callb) {
        MessageDialogFragment f = new MessageDialogFragment(0);

        f.activity = activity;
        f.activityRef = callb;
        f.title = t;
        f.message = m;
        f.positiveText = pBTxt;

        // Only false is applied. Otherwise the fragment keeps its default cancelable state.
        if (!cancelable) {
            f.setCancelable(false);
        }

        // Any exception from show is dropped, so the dialog may simply not appear.
        try {
            f.show(activity.getFragmentManager(), kYrFnqAw.pKeRrvfVWOEt);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Build dialog, using the hosting activity when no activity was set
     * @param bundle Bundle
     * @return Dialog instance
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The activity passed to showMessage takes precedence. Otherwise the hosting activity is
        // used.
        Context ctx = activity != null ? activity : (getActivity() != null ? getActivity() : null);
        AlertDialog.Builder b = new AlertDialog.Builder(ctx, R.style.Theme_DreamEPG_Dialog_Message)
                .setTitle(this.title)
                .setMessage(this.message)
                .setCancelable(true);
        // DialogFocusListener relies on this button existing only when positiveText is non-null.
        if (this.positiveText != null) {
            b.setPositiveButton(this.positiveText, new DialogClickListener(this, 19));
        }
        AlertDialog d = b.create();
        d.setOnShowListener(new DialogFocusListener(this, d));
        return d;
    }

    /**
     * Dismiss and finish activity if required
     * @param dlg DialogInterface
     */
    @Override
    public void onDismiss(DialogInterface dlg) {
        super.onDismiss(dlg);
        // The callback's activity is finished on dismiss unless keepAlive is set. Without a
        // callback, nothing is finished.
        if (this.activityRef != null && !this.activityRef.keepOpen) {
            ((Activity) this.activityRef.activity).finish();
        }
    }

    /**
     * Start; silenced exceptions to avoid cascade in lifecycle
     */
    @Override
    public void onStart() {
        // Exceptions from the superclass start are swallowed, so the lifecycle continues.
        try {
            super.onStart();
        } catch (Exception e) {
            // ignore
        }
    }

    public MessageDialogFragment(int i) {
    }
}
