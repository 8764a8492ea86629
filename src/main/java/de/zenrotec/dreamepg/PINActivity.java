/*
 * Gates the app behind a PIN screen that hosts a PinFragment, either to set a new PIN or to check
 * the stored one, depending on the boolean "setup" intent extra. handleFailedAttempt counts
 * failures on the activity and on the third writes a lock end time one minute ahead into
 * SettingsStore under "locked_until". checkLock and showLockDialog share that key: the lock is
 * checked on create and on every key release except back, and a running lock shows a
 * non-cancelable dialog. Back presses are swallowed, so the screen cannot be left by backing out.
 */
package de.zenrotec.dreamepg;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.listeners.DismissListener;
import app.pin.PinFragment;
import app.state.ConfigState;
import app.ui5.PinActivityHolder;
import app.ui5.SettingsStore;

public class PINActivity extends AppCompatActivity {

    /**
     * Failure counter kept only on this instance; a newly created activity starts again at zero,
     * while the lock itself lives on in SettingsStore.
     */
    public int failedAttempts = 0;

    /**
     * An empty override drops the back press, so the default finish never runs.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // Runs before the fragment is built, so an active lock shows its dialog as soon as the
        // screen opens; the boolean result is not used here.
        checkLock();

        // Without an intent or extras, setup stays false and the screen works in verify mode.
        boolean setup = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            setup = getIntent().getExtras().getBoolean("setup", false);
        }

        PinFragment pinFragment = new PinFragment();

        getResources().getString(R.string.menu_pin);
        String strSubtitle = getString(setup ? R.string.enter_new_pin : R.string.enter_pin);

        boolean useFingerprint = SettingsStore.getInstance(this).getBoolean2("check_password_fingerprint", false);
        boolean showFingerprint = SettingsStore.getInstance(this).getBoolean2("check_password_fingerprint", false);
        String strError = getString(R.string.pin_error);
        String strOk = getString(R.string.ok);

        ConfigState config = new ConfigState();
        config.okText = strOk;
        config.useFingerprint = useFingerprint;
        config.showFingerprint = showFingerprint;
        config.subtitle = strSubtitle;
        // verifyMode is the inverse of setup, matching the branch below that either takes a new
        // PIN or loads the stored one.
        config.verifyMode = !setup;
        config.confirmEnabled = true;
        config.clearOnError = true;
        config.errorText = strError;
        pinFragment.config = config;
        pinFragment.setConfig(config);

        if (setup) {
            pinFragment.setupListener = new PinActivityHolder(this);
        }
        else {
            // The stored PIN is handed to the fragment; with none saved it receives an empty
            // string.
            pinFragment.setPin(SettingsStore.getInstance(this).getString2("pin", ""));

            pinFragment.verifyListener = new PinActivityHolder(this);
        }

        // Replacing in main_layout under the tag "PIN" leaves a single PIN fragment in that
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, pinFragment, "PIN").commit();
    }

    public static final int DEFAULT_VALUE = 0;

    public final void showLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
        builder.setTitle(R.string.settings_locked_title).setMessage(R.string.settings_locked_content);
        builder.setPositiveButton(R.string.ok, null);
        try {
            // If locked_until parses, the button text becomes the formatted unlock time instead of
            // OK; a parse failure keeps the OK label.
            Date lD = IptvDatabase.getZonedDateTimeFormat().parse(SettingsStore.getInstance(this).getString2("locked_until", null));
            builder.setPositiveButton(IptvDatabase.getDayLabelFormat1().format(lD), null);
        }
        catch (ParseException e) {
        }

        AlertDialog dialog = builder.create();
        try
        {
            // Not cancelable, so back and outside touches do not close it; any failure while
            // showing is swallowed.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DismissListener(this, 4));
            dialog.show();
        } catch (Exception e) {

        }

    }

    public static void handleFailedAttempt(PINActivity activity) {
        // Pre-increment counts this failure first: the first and second failures show a toast, the
        // third and any later one on the same instance set the lock.
        if (++activity.failedAttempts >= 3) {
            Calendar cal = Calendar.getInstance();
            // Lock end is now plus one minute, stored in the same zoned format that checkLock and
            // showLockDialog parse.
            cal.add(Calendar.MINUTE, 1);
            SettingsStore.getInstance(activity).setString("locked_until", IptvDatabase.getZonedDateTimeFormat().format(cal.getTime()));
            activity.showLockDialog();
        } else {
            AppHelper.getInstance(activity).showToast(1, activity.getString(R.string.settings_pin_error));
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed; any other key re-checks the lock
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            checkLock();
        }

        return super.onKeyUp(keyCode, event);
    }

    // Shows the lock dialog while the lockout is still running and clears an expired lock
    public final boolean checkLock() {
        if (SettingsStore.getInstance(this).getString2("locked_until", null) != null) {
            try {
                long lD = IptvDatabase.getZonedDateTimeFormat().parse(SettingsStore.getInstance(this).getString2("locked_until", null)).getTime();
                long now = System.currentTimeMillis();
                // A difference of zero or more still counts as locked; once the end time has
                // passed, the key is cleared so later checks return false at once.
                if ((lD - now) >= 0) {
                    showLockDialog();
                    return true;
                } else {
                    SettingsStore.getInstance(this).setString("locked_until", null);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
