/*
 * Handles a failed consent-info update by logging the error. When showDialogOnError is set and the
 * build is not a debug build, it sets AD_BLOCKER to true and shows an error dialog. The dialog's
 * close button is routed to DialogClickListener with code 21.
 */
package app.ui5;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.settings.ConsentError;
import app.settings.ConsentInfoUpdateListener;
import de.zenrotec.dreamepg.R;

public final class ConsentInfoFailureListener implements ConsentInfoUpdateListener {
    public final boolean showDialogOnError;
    public final AppCompatActivity activity;

    public ConsentInfoFailureListener(boolean z, AppCompatActivity appCompatActivity) {
        this.showDialogOnError = z;
        this.activity = appCompatActivity;
    }

    @Override // app.settings.ConsentInfoUpdateListener
    public final void onConsentInfoUpdateFailure(ConsentError consentErrorcon) {
        StringBuilder stringBuilder = new StringBuilder("Consent: Error 1 ");
        // A null error logs a fixed fallback text from an external constant in place of a message.
        CommonUtils.logMessage(stringBuilder, consentErrorcon != null ? consentErrorcon.message : kYrFnqAw.oxEOzzN, false, false, false);
        if (this.showDialogOnError) {
            AppCompatActivity appCompatActivity = this.activity;
            // In debug builds the method stops after logging, leaving AD_BLOCKER and the UI
            // untouched.
            if (AppHelper.getInstance(appCompatActivity).debugBuild) {
                return;
            }
            SettingsStore.getInstance(appCompatActivity).setBoolean("AD_BLOCKER", true);
            AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity, AppHelper.getInstance(appCompatActivity).getThemeResource());
            builder.setTitle(R.string.err_consent_dialog_title);
            builder.setMessage(R.string.err_consent_dialog_text);
            // OK only dismisses the dialog; the neutral close button is the one that triggers
            // further action.
            builder.setPositiveButton(R.string.ok, null);
            builder.setNeutralButton(R.string.close, new DialogClickListener(this, 21));
            // A failing show is swallowed, but AD_BLOCKER has already been set to true by then.
            try {
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
